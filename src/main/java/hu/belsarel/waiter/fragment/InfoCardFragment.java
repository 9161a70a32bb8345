/*
 * Fragment that shows the client and bridge versions on an info card. onCreateView inflates the
 * layout, binds the views with ButterKnife and then fills them through setupUI, so binding must
 * come first. onDestroyView undoes the binding, and each time the fragment becomes visible it
 * reports an app view named "InfoCard".
 */
package hu.belsarel.waiter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.helpers.AnalyticsHelper;
import hu.belsarel.waiter.utils.AppConf;
import hu.belsarel.waiter.widget.EditTextPlus;
import hu.belsarel.waiter.widget.TextViewPlus;

public class InfoCardFragment extends BaseFragment {
	@InjectView(R.id.Show_Bridge_Version_ETP)
	EditTextPlus mBridgeVersion;
	@InjectView(R.id.Show_Client_Version_ETP)
	EditTextPlus mClientVersion;
	@InjectView(R.id.Build_Type_Label)
	TextViewPlus mBuildTypeLabel;
	@InjectView(R.id.Build_Type_Label_ETP)
	EditTextPlus mBuildTypeETP;

	public static final String TAG = "fragment.InfoCardFragment";

	/**
	 * The arguments bundle is always empty; it exists only so getArguments() is non-null.
	 */
	public static InfoCardFragment newInstance() {

		InfoCardFragment fragment = new InfoCardFragment();

		Bundle args = new Bundle();
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * The passed bundle is ignored, so this gives the same result as the no-argument factory.
	 */
	public static InfoCardFragment newInstance(Bundle args) {
		return newInstance();
	}

	/**
	 * The build type fields get the text "RELEASE" but are then set to GONE, so only the two
	 * version fields are visible.
	 */
	private void setupUI() {
		mClientVersion.setText("2.1.13");
		mBridgeVersion.setText(AppConf.getBridgeVersion());
		mBuildTypeETP.setText("release".toUpperCase());
		mBuildTypeETP.setVisibility(View.GONE);
		mBuildTypeLabel.setVisibility(View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no parent to attach to, no view is built and setupUI never runs.
		if (container == null) {
			return null;
		}
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View contentView = inflater.inflate(R.layout.fragment_infocard,
				container, false);
		ButterKnife.inject(this, contentView);
		setupUI();
		return contentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulls the bound fields so the fragment keeps no references into the destroyed view
		// hierarchy.
		ButterKnife.reset(this);
	}

	@Override
	public void onFragmentComeToVisible() {
		AnalyticsHelper.ReportAppView("InfoCard");
	}

}
