/*
 * Shows payment, split and send-message buttons for one table group passed in the fragment
 * arguments. onCreateView inflates the layout, injects the buttons and shows or hides each one
 * according to AppConf feature flags. Each click asks the host BaseFragmentActivity to open
 * another fragment by tag with the group item; payment and a successful split also close this
 * fragment. The buttons are injected in onCreateView and cleared in onDestroyView.
 */
package hu.belsarel.waiter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.WaiterApplication;
import hu.belsarel.waiter.activity.BaseFragmentActivity;
import hu.belsarel.waiter.helpers.AnalyticsHelper;
import hu.belsarel.waiter.helpers.ButterKnifeHelper;
import hu.belsarel.waiter.helpers.EventBusHelper;
import hu.belsarel.waiter.pojo.GroupItem;
import hu.belsarel.waiter.utils.AppConf;
import hu.belsarel.waiter.widget.ButtonPlus;

import java.util.ArrayList;

public class OptionsFragment extends BaseFragment {

	public static final String TAG = "fragment." + OptionsFragment.class.getSimpleName();
	/**
	 * Key shared by newInstance, which stores the group item, and onCreateView, which reads it
	 * back.
	 */
	private static final String BUNDLE_GROUPITEM = "BundleItem";

	// ////////////////////////////////////////////////////////////////////////////////
	// Buttons
	// ////////////////////////////////////////////////////////////////////////////////
	@InjectView(R.id.bpPayment)
	ButtonPlus bpPayment;
	@InjectView(R.id.bpSplit)
	ButtonPlus bpSplit;
	@InjectView(R.id.bpSendMessage)
	ButtonPlus bpSendMessage;

	/**
	 * Stays null if the arguments hold no group item, so every click handler must cope with null.
	 */
	private GroupItem mGroupItem;

	/**
	 * Casts the host, so the fragment only works inside a BaseFragmentActivity; it closes itself
	 * by its own TAG.
	 */
	private void closeFragment() {
		((BaseFragmentActivity) getActivity()).closeFragment(TAG);
	}

	public static OptionsFragment newInstance(GroupItem groupItem) {
		OptionsFragment fragment = new OptionsFragment();
		Bundle args = new Bundle();
		args.putParcelable(BUNDLE_GROUPITEM, groupItem);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Delegates to the host activity, which picks the fragment to open from the tag string.
	 */
	private void openFragment(String tag, Object object) {
		((BaseFragmentActivity) getActivity()).openFragment(tag, object);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no parent container, no view is built and no button listener is attached.
		if (container == null) {
			return null;
		}

		View view = inflater.inflate(R.layout.fragment_table_options, container, false);
		// Must run before any button field is touched, because the fields are null until
		// injection.
		ButterKnifeHelper.Inject(this, view);

		// Assumes arguments exist, meaning the fragment was built through newInstance.
		if (getArguments().getParcelable(BUNDLE_GROUPITEM) != null) {
			mGroupItem = getArguments().getParcelable(BUNDLE_GROUPITEM);
		}

		bpSplit.setVisibility(AppConf.isFeatureSplitConsumptionIsOn() ? View.VISIBLE : View.GONE);
		
		ArrayList<GroupItem> openTables = WaiterApplication.getDataUtil().getOpenTables();
		
		if(AppConf.isFeatureInboundMessagesIsOn()){
			bpSendMessage.setVisibility(View.VISIBLE);
			// Uses GroupItem equality, so the button is enabled only when this group is among the
			// current open tables.
			if(openTables.contains(mGroupItem)){
				bpSendMessage.setEnabled(true);
			}else{
				bpSendMessage.setEnabled(false);
			}
		} else {
			bpSendMessage.setVisibility(View.GONE);
		}
		
		bpPayment.setVisibility(AppConf.isFeaturePaymentIsOn() ? View.VISIBLE : View.GONE);

		// ////////////////////////////////////////////////////////////////////////////////
		// Click listeners
		// ////////////////////////////////////////////////////////////////////////////////

		bpSendMessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike payment, the options fragment stays open underneath the message screen.
				launchFragment(OptionsFragment.this,
						"fragment.InboundMessageFragment", 
						getGroupItem(OptionsFragment.this));

			}

			
		});
		
		bpPayment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				launchFragment(OptionsFragment.this, "fragment.PaymentFragment",
						getGroupItem(OptionsFragment.this));
				// Opens payment first, then closes this fragment.
				dismissFragment(OptionsFragment.this);
			}
		});
		

		bpSplit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Splitting needs at least one consumption entry; a null group, a null list or an
				// empty list shows a toast instead.
				if (getGroupItem(OptionsFragment.this) != null && getGroupItem(OptionsFragment.this).getConsumption() != null
						&& getGroupItem(OptionsFragment.this).getConsumption().size() > 0) {
					launchFragment(OptionsFragment.this,
							".fragment.OrderSplitFragment", getGroupItem(OptionsFragment.this));
					dismissFragment(OptionsFragment.this);
				} else {
					Toast.makeText(getActivity(),
							getString(R.string.toast_nothingtosplit),
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		return view;
	}

	/**
	 * Unregisters this fragment from the default event bus when it is destroyed.
	 */
	public void onDestroy() {
		super.onDestroy();
		EventBusHelper.UnregisterDefault(this);
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the injected button fields so they do not keep the destroyed view alive.
		ButterKnife.reset(this);
	}

	@Override
	public void onFragmentComeToVisible() {
		// Reports the screen view under the name "Options" each time the fragment becomes visible.
		AnalyticsHelper.ReportAppView("Options");
	}
	
	/**
	 * Static helpers like this one let the anonymous listeners reach private members through an
	 * explicit instance.
	 */
	public static void launchFragment(OptionsFragment currentFragment,
			String fragmentToLaunchTAG, GroupItem groupItem) {

		currentFragment.openFragment(fragmentToLaunchTAG, groupItem);
	}

	public static GroupItem getGroupItem(OptionsFragment optionsFragment) {
		return optionsFragment.mGroupItem;
	}
	
	public static void dismissFragment(OptionsFragment currentFragment) {
		currentFragment.closeFragment();
	}
}
