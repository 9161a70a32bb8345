/*
 * Setup screen that collects the MAC, bridge URL, port and timeout, checks them locally and then
 * asks the HttpManager fragment to test the bridge. Requests are tagged with TAG, and replies come
 * back as BusEvents on a private EventBus that the activity subscribes to while resumed. Only
 * replies carrying that tag are acted on. A successful bridge check stores the values in AppConf
 * and opens the login screen, while online-check replies drive the network indicator.
 */
package hu.belsarel.waiter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.dialog.BelsarelErrorDialog;
import hu.belsarel.waiter.event.BusEvent;
import hu.belsarel.waiter.event.BusEventTypeEnum;
import hu.belsarel.waiter.helpers.AnalyticsHelper;
import hu.belsarel.waiter.net.HttpManager;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructBase;
import hu.belsarel.waiter.utils.AppConf;
import hu.belsarel.waiter.utils.Constant;
import hu.belsarel.waiter.utils.NetworkUtil;
import hu.belsarel.waiter.utils.UIUtil;
import hu.belsarel.waiter.widget.ButtonPlus;
import hu.belsarel.waiter.widget.EditTextPlus;
import hu.belsarel.waiter.widget.TextViewPlus;

import java.util.regex.Pattern;

public class SetupFragmentActivity extends BaseFragmentActivity {

	private static final String TAG = "activity.SetupFragmentActivity";

	/**
	 * Handed to httpManager in onCreate; HttpManager posts its replies here and onEventMainThread
	 * receives them.
	 */
	private EventBus httpEventBus = new EventBus();
	private HttpManager httpManager;
	/**
	 * Kept so the bridge-check reply can dismiss the dialog that setupSettings opened.
	 */
	private DialogFragment progressDialog;

	@InjectView(R.id.Setup_Mac_ETP) EditTextPlus mSetupMacETP;
	@InjectView(R.id.Setup_URL_ETP) EditTextPlus mWaiterSetupUrlEditText;
	@InjectView(R.id.Setup_Settings_Port_ETP) EditTextPlus mSetupSettingsPortETP;	
	@InjectView(R.id.Setup_Settings_Timeout_ETP) EditTextPlus mSetupSettingsTimeoutETP;	
	@InjectView(R.id.Setup_Save_BP) ButtonPlus mSetupSaveBP;	
	@InjectView(R.id.Setup_NetworkIndicator_TVP) TextViewPlus mSetupOnlineIndicatorTVP;
	@InjectView(R.id.Setup_NetworkIndicator_IV) ImageView Setup_NetworkIndicator_IV;

	@Override
	public HttpManager getHttpManager() {
		return httpManager;
	}

	/**
	 * This screen navigates to no fragments, so open and close requests are ignored.
	 */
	@Override
	public void openFragment(String fragmentTag, Object data) {
		return;
	}

	@Override
	public void closeFragment(String fragmentTag) {
		return;
	}

	private void ShowToast(int resId, int duration) {
		Toast.makeText(this, getResources().getString(resId), duration).show();
	}
	
	/**
	 * Switches the indicator's icon, background colour and text together; true means online.
	 */
	private void setOnlineText(boolean onlineStatus) {
		
		if (onlineStatus) {
			Setup_NetworkIndicator_IV.setImageResource(R.drawable.online);
			mSetupOnlineIndicatorTVP.setBackgroundColor(getResources().getColor(R.color.settings_green));
			mSetupOnlineIndicatorTVP.setText(getResources().getString(R.string.setup_internet_online));
		} else {
			Setup_NetworkIndicator_IV.setImageResource(R.drawable.offline);
			mSetupOnlineIndicatorTVP.setBackgroundColor(getResources().getColor(R.color.settings_red));
			mSetupOnlineIndicatorTVP.setText(getResources().getString(R.string.setup_internet_offline));
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		AnalyticsHelper.ReportAppView("Configuration");

		// 0: dark theme, 1: light theme
		switch (AppConf.getTheme()) {
			case Constant.THEME_DARK:
				setTheme(R.style.AppBaseTheme_Dark);
				break;
			case Constant.THEME_LIGHT:
				setTheme(R.style.AppBaseTheme_Light);
				break;
		}

		// setTheme above must run before setContentView so the inflated views pick up the chosen
		// style.
		setContentView(R.layout.activity_setup);
		// Needs the content view in place, since each annotated field is looked up by id in the
		// inflated layout.
		ButterKnife.inject(this);

		// Looks for an existing HttpManager by tag first, so a fragment manager that already holds
		// one, for example after the activity is recreated, does not get a second instance.
		if ((httpManager = (HttpManager) getSupportFragmentManager().findFragmentByTag("net.HttpManager")) == null) {

			httpManager = new HttpManager();
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(httpManager, "net.HttpManager");
			fragmentTransaction.commitAllowingStateLoss();
		}

		// Done on every onCreate so that a reused HttpManager posts to this instance's new bus.
		httpManager.setEventBus(httpEventBus);

		setupUI();

	}

	@Override
	public void onDestroy () {

		super.onDestroy();
		// The isRegistered guard makes this a no-op when onPause has already unregistered.
		if (httpEventBus.isRegistered(this)) {
			httpEventBus.unregister(this);
		}
	}

	/**
	 * EventBus calls onEventMainThread on the main thread, so the handler can update views
	 * directly.
	 */
	public void onEventMainThread(BusEvent busEvent) {

		// Only the bridge check that Save started shows the progress dialog, so only its reply
		// dismisses it; a reply to the online check sent from onResume leaves it open.
		if (busEvent.getEventType() == BusEventTypeEnum.HTTP_CHECKBRIDGEURL) {
			UIUtil.dismissProgressDialogFragment(progressDialog);
		}

		// Replies to requests tagged by other screens stop here; only TAG-tagged events are
		// handled below.
		if (!TAG.equals(busEvent.getSourceTag())) {
			return;
		}

		JsonStructBase response;

		switch (busEvent.getResultType()) {

			case OK:

				
				switch (busEvent.getEventType()) {
					
					case HTTP_CHECKBRIDGEURL:
						
						// Settings are read from the fields when the reply arrives, not when Save
						// was clicked.
						AppConf.setMacAddress(mSetupMacETP.getText().toString());
						AppConf.setBridgeURL(mWaiterSetupUrlEditText.getText().toString() + ":" + mSetupSettingsPortETP.getText().toString() + "/klinngbridge/");
						AppConf.setShortBridgeURL(mWaiterSetupUrlEditText.getText().toString());
						AppConf.setBridgePort(mSetupSettingsPortETP.getText().toString());
						// Falls back to 1 second if the field no longer parses; setupSettings has
						// already required 4 to 10, so "5" normally stores 5000 ms.
						int timeOutValue=1;
						try {
							timeOutValue = Integer.valueOf(mSetupSettingsTimeoutETP.getText().toString());
						} catch (Exception ignore) {}
						AppConf.setTimeoutMs(1000 * timeOutValue);					
						// finish removes the setup screen, so Back from the login screen does not
						// return here.
						startActivity(new Intent(this, LoginFragmentActivity.class));
						finish();
						break;
						
					case HTTP_CHECKONLINE:
						setOnlineText(true);
						break;
					default:
						break;
				}

				break;

			case HASKLINNGERROR:

				// For this result type the response is a JsonStructBase.
				response = (JsonStructBase) busEvent.getResponse();
				BelsarelErrorDialog.HandleV1Error(this, getSupportFragmentManager(), response);
				break;

			case FAILURE:
				
				switch (busEvent.getEventType()) {
					
					case HTTP_CHECKBRIDGEURL:
						
						// On failure the response carries an Integer error code; the generic toast
						// is shown only when HandleV3Error returns false.
						final int error = (Integer) busEvent.getResponse();

						if (!BelsarelErrorDialog.HandleV3Error(this, getSupportFragmentManager(), error, "")) {
							ShowToast(R.string.toast_com_error, Toast.LENGTH_LONG);
						}
						break;
						
					case HTTP_CHECKONLINE:
						// A failed online check falls back to the device's own connectivity: the
						// indicator shows offline only when NetworkUtil reports no connection.
						if (!NetworkUtil.isConnectingToInternet()) {
							setOnlineText(false);
						} else {
							setOnlineText(true);
						}
						break;
						
					default:
						break;
				}
			default:
				break;
		}
	}

	@Override
	public void onPause() {
		if (httpEventBus.isRegistered(this)) {
			httpEventBus.unregister(this);
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Registers before the online check is sent so that its reply can be delivered; the guard
		// avoids registering twice.
		if (!httpEventBus.isRegistered(this)) {
			httpEventBus.register(this);
		}

		httpManager.checkOnLineConnection(TAG);
		
	}

	/**
	 * Prefills the MAC field from AppConf.
	 */
	private void setupUI () {
		mSetupMacETP.setText(AppConf.getMacAddress() + "");		
		mWaiterSetupUrlEditText.getText();
	}


	@OnClick (R.id.Setup_Save_BP)
	public void setupSettings () {
		
		// Stays -1 when the field is empty or not a whole number, so such input fails the range
		// check below.
		int timeout = -1;
		try {
			timeout = Integer.valueOf(mSetupSettingsTimeoutETP.getText().toString());
		} catch (Exception ignore) {}

		Pattern uriRegex = Pattern.compile("https?:\\/\\/(([a-zA-Z0-9-])+\\.)+([a-zA-Z0-9-])+(\\/([a-zA-Z0-9])+)*");

		// the MAC field must contain at least one non-whitespace character
		String mac = mSetupMacETP.getText().toString();
		// Walks the string by code point so a surrogate pair counts as one character. An empty
		// field keeps onlyWhitespace true and is rejected like "   ", while " x" passes.
		final int len = mac.length();
		boolean onlyWhitespace = true;
		for (int i = 0; i < len;) {
			int codePoint = mac.codePointAt(i);
			if (!Character.isWhitespace(codePoint)) {
			   onlyWhitespace = false;
			   break;
			}
			i += Character.charCount(codePoint);
		}
		
		// Checks run in the order MAC, timeout, URL; the first one that fails shows its toast and
		// nothing is sent.
		if (!onlyWhitespace) {
		
			// Accepts 4 to 10 inclusive: "4" and "10" pass, "3" and "11" fail.
			if (!(timeout<4 || timeout > 10)) {
				if (mWaiterSetupUrlEditText.getText().toString().equals("https://") || !uriRegex.matcher(mWaiterSetupUrlEditText.getText().toString()).matches()) {
					ShowToast(R.string.toast_invalid_url, Toast.LENGTH_SHORT);
				} else {
					// The dialog stays open until onEventMainThread receives the bridge-check
					// reply.
					progressDialog =  UIUtil.showProgressDialogFragment(this, getSupportFragmentManager(), "");
					// The port is passed unchecked; the result arrives later as an
					// HTTP_CHECKBRIDGEURL event tagged with TAG.
					httpManager.checkBridgeUrl(TAG, mWaiterSetupUrlEditText.getText().toString(), mSetupSettingsPortETP.getText().toString());
				}
			} else {
				ShowToast(R.string.toast_invalid_timeout, Toast.LENGTH_SHORT);
			}
		} else {
			ShowToast(R.string.toast_invalid_mac, Toast.LENGTH_SHORT);			
		}

	}
	
}
