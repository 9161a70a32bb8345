/*
 * Shows the client version, the bridge version read from AppConf and a build type on the about
 * screen. onCreateView inflates the layout, binds the views and only then calls setupUI, because
 * the fields are null until they are bound. onDestroyView clears the fields again. Each time the
 * fragment becomes visible, an app view named About is reported.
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
import hu.belsarel.waiter.helpers.ButterKnifeHelper;
import hu.belsarel.waiter.utils.AppConf;
import hu.belsarel.waiter.widget.EditTextPlus;
import hu.belsarel.waiter.widget.TextViewPlus;

public class AboutFragment extends BaseFragment {

    public static final String TAG = "fragment.AboutFragment";

    @InjectView(R.id.Build_Type_Label)
    TextViewPlus mBuildTypeLabel;

    @InjectView(R.id.Build_Type_Label_ETP)
    EditTextPlus mBuildTypeETP;

    @InjectView(R.id.Show_Bridge_Version_ETP)
    EditTextPlus mBridgeVersion;

    @InjectView(R.id.Show_Client_Version_ETP)
    EditTextPlus mClientVersion;

    public AboutFragment() {
    }

    public static AboutFragment newInstance() {

        AboutFragment fragment = new AboutFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    public static AboutFragment newInstance(Bundle args) {

        return newInstance();
    }

    private void setupUI() {

        mClientVersion.setText("2.1.15");

        mBridgeVersion.setText(AppConf.getBridgeVersion());

        // This sets RELEASE, but the next two lines hide both this field and its label, so the
        // value is not seen while they stay GONE.
        mBuildTypeETP.setText("release".toUpperCase());

        mBuildTypeETP.setVisibility(View.GONE);
        mBuildTypeLabel.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a parent container no view is built, setupUI does not run, and the fragment has
        // no UI.
        if (container == null) {
            return null;
        }

        View rootView = inflater.inflate(R.layout.fragment_about, container, false);

        ButterKnifeHelper.Inject(this, rootView);

        setupUI();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulls the bound fields so they no longer point into the destroyed view hierarchy;
        // setupUI must not run after this.
        ButterKnife.reset(this);
    }

    /*****************************************************************************
     *
     *      Public functions
     *
     *****************************************************************************/

    @Override
    public void onFragmentComeToVisible() {
        AnalyticsHelper.ReportAppView("About");
    }


}
