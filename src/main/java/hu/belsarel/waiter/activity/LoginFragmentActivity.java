/*
 * Runs the login screen: checks a digits-only password, then drives login, menu fetch and party
 * list through HttpManager, ending in MainFragmentActivity. Results come back as BusEvents on a
 * private EventBus that onResume registers and onPause unregisters. onEventMainThread handles only
 * events tagged with TAG and chains each success to the next request. The shared progressDialog
 * field is replaced at each step and dismissed on success or failure, and each resume also asks
 * for an update check that can lead to a download and an install.
 */
package hu.belsarel.waiter.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.WaiterApplication;
import hu.belsarel.waiter.dialog.BelsarelErrorDialog;
import hu.belsarel.waiter.enums.DialogEnum;
import hu.belsarel.waiter.event.BusEvent;
import hu.belsarel.waiter.helpers.AnalyticsHelper;
import hu.belsarel.waiter.helpers.EventBusHelper;
import hu.belsarel.waiter.helpers.Time;
import hu.belsarel.waiter.net.HttpManager;
import hu.belsarel.waiter.net.HttpProcessor;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructBase;
import hu.belsarel.waiter.net.jsonstruct.response.UpdateJsonStruct;
import hu.belsarel.waiter.utils.AppConf;
import hu.belsarel.waiter.utils.Constant;
import hu.belsarel.waiter.utils.UIUtil;
import hu.belsarel.waiter.utils.Utils;
import hu.belsarel.waiter.widget.ButtonPlus;
import hu.belsarel.waiter.widget.EditTextPlus;
import hu.belsarel.waiter.widget.TextViewPlus;

import java.io.File;

public class LoginFragmentActivity extends BaseFragmentActivity {
	private static final String THEME = "theme";

	/**
	 * Static accessors that the anonymous dialog listeners below use to reach this activity's
	 * manager, dialog and request methods.
	 */
	public static HttpManager fetchHttpManager(LoginFragmentActivity loginFragmentActivity) {
		return loginFragmentActivity.httpManager;
	}

	public static void setProgressDialog(LoginFragmentActivity loginFragmentActivity, DialogFragment progressDialog) {
		loginFragmentActivity.progressDialog = progressDialog;
	}

	public static void requestListParties(LoginFragmentActivity loginFragmentActivity) {
		loginFragmentActivity.getListParties();
	}

	public static void requestMenu(LoginFragmentActivity loginFragmentActivity) {
		loginFragmentActivity.getMenu(true);
	}

	@Override
	public HttpManager getHttpManager() {
		return httpManager;
	}

	private static final String TAG = "activity.LoginFragmentActivity";
	/**
	 * Headless fragment kept in the fragment manager under the tag net.HttpManager, so a recreated
	 * activity reuses the existing one.
	 */
	private HttpManager httpManager;
	/**
	 * Holds the progress dialog shown by the current request step; getListParties reads it, so it
	 * must already be set by the time the menu step succeeds.
	 */
	private DialogFragment progressDialog;
	/**
	 * Private bus given to HttpManager and HttpProcessor, separate from the default bus that
	 * onDestroy unregisters from.
	 */
	private EventBus httpEventBus = new EventBus();
	/**
	 * Boolean intent extra; when true, onCreate shows the session timeout label.
	 */
	public static final String INTENT_TIMEOUTED = "TimeOuted";
	@InjectView(R.id.Login_Password_ETP)
	EditTextPlus mLoginPasswordETP;
	@InjectView(R.id.Login_Login_BP)
	ButtonPlus mLoginLoginBP;
	@InjectView(R.id.loginsessiontimeout)
	TextViewPlus mLoginsessiontimeout;
	@InjectView(R.id.licenseremainingdays)
	TextViewPlus mLicenseremainingdays;
	@InjectView(R.id.belsarelLoginLogo)
	ImageView mBelsarelLoginLogo;
	@InjectView(R.id.belsarelBuildType)
	TextView mBelsarelBuildType;

	private int theme;

	/**
	 * Empty or invalid input shows an error dialog and sends nothing; otherwise a progress dialog
	 * is shown and the login request goes out with TAG, so its reply reaches onEventMainThread.
	 */
	@OnClick(R.id.Login_Login_BP)
	public void login() {
		if (mLoginPasswordETP.getText() == null || !isValidPassword(mLoginPasswordETP.getText().toString())) {
			UIUtil.showDialog(this, getSupportFragmentManager(), DialogEnum.ERROR, false, getString(R.string.error), getString(R.string.alert_login_invalid_input), getString(R.string.ok));
			return;
		}

		progressDialog = UIUtil.showProgressDialogFragment(this, getSupportFragmentManager(), getString(R.string.progress_login));

		httpManager.login(TAG, mLoginPasswordETP.getText().toString());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// setTheme runs before setContentView so the inflated views get the chosen style; any
		// other theme value leaves the manifest theme in place.
		theme = AppConf.getTheme();

		switch (theme) {
			case Constant.THEME_DARK:
				setTheme(R.style.AppBaseTheme_Dark);
				break;
			case Constant.THEME_LIGHT:
				setTheme(R.style.AppBaseTheme_Light);
				break;
			default:
				break;
		}

		// One-time step guarded by a stored flag: the order unique id is increased once, and the
		// flag stops it from running again on later starts.
		if (!AppConf.isUpdatedForNoDuplicateUniqueIds()) {
			AppConf.increaseOrderUniqueID();
			AppConf.setUpdatedForNoDuplicateUniqueIds(true);
		}

		AnalyticsHelper.ReportAppView("Login");
		setContentView(R.layout.activity_login);
		ButterKnife.inject(this);

		initApplication();

		if (getIntent().getBooleanExtra(INTENT_TIMEOUTED, false)) {
			mLoginsessiontimeout.setVisibility(View.VISIBLE);
		} else {
			mLoginsessiontimeout.setVisibility(View.INVISIBLE);
		}

		httpManager = (HttpManager)getSupportFragmentManager().findFragmentByTag("net.HttpManager");
		if (null == httpManager) {
			httpManager = new HttpManager();
			FragmentTransaction httpManagerTrans = getSupportFragmentManager().beginTransaction();
			httpManagerTrans.add(httpManager, "net.HttpManager");
			httpManagerTrans.commitAllowingStateLoss();
		}

		// Set on both new and reused managers, so results from a reused manager go to this
		// instance's bus.
		httpManager.setEventBus(httpEventBus);

		// An empty bridge URL sends the user to setup; finish() does not return, so the rest of
		// onCreate still runs.
		if ("".equals(AppConf.getBridgeURL())) {
			Intent intent = new Intent(this, SetupFragmentActivity.class);
			startActivity(intent);
			finish();
		}

		WaiterApplication.getDataUtil().resetDataUtil();

		setupUI();
	}

	private void setupUI() {
		if (Constant.THEME_LIGHT == theme) {
			mLoginPasswordETP.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		}

		mLoginPasswordETP.requestFocus();
		// The keyboard's Done action submits the same way as the button; other actions return
		// false so default handling continues.
		mLoginPasswordETP.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					login();
					return true;
				}
				return false;
			}
		});

		// Half the screen width, for example 540 px on a 1080 px screen; requestLayout is needed
		// because the params object is changed in place.
		mBelsarelLoginLogo.getLayoutParams().width = AppConf.getScreenWidth() / 2;
		mBelsarelLoginLogo.requestLayout();

		// The label text is filled in but the view is hidden, so it never shows.
		mBelsarelBuildType.setText("release".toUpperCase());
		mBelsarelBuildType.setVisibility(View.GONE);
	}

	private void initApplication() {
		DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
		// Writes the default display's metrics into the application resources' DisplayMetrics
		// object before Utils.init receives it.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		Utils.init(metrics, getApplicationContext(), this);
	}

	/**
	 * Accepts only one or more ASCII digits: "0123" passes, while "12a" and "" fail; the + in the
	 * pattern already implies the length check.
	 */
	private boolean isValidPassword(String password) {
		return password.length() > 0 && password.matches("[0-9]+");
	}

	@Override
	public void closeFragment(String fragmentTag) {

	}

	/**
	 * true fetches the menu over the network; false loads the stored menu through an HttpProcessor
	 * built on the private bus and stamped with the current time. Both show a progress dialog that
	 * later steps reuse.
	 */
	private void getMenu(boolean ifValidMenuTimestamp) {
		if (ifValidMenuTimestamp) {
			progressDialog = UIUtil.showProgressDialogFragment(this, getSupportFragmentManager(), getString(R.string.progress_getmenu_from_net));
			httpManager.menu(TAG);
		} else {
			progressDialog = UIUtil.showProgressDialogFragment(this, getSupportFragmentManager(), getString(R.string.progress_getmenu_from_file));
			long nowMs = Time.NowInMillis();
			HttpProcessor httpProcessor = new HttpProcessor(httpEventBus);
			httpProcessor.processStoredMenu(TAG, nowMs);
		}
	}

	/**
	 * Keeps the menu step's dialog if it is still visible, so both requests share one dialog;
	 * after a failure that dialog was dismissed, so a retry shows a new one.
	 */
	private void getListParties() {
		if (!progressDialog.isVisible()) {
			progressDialog = UIUtil.showProgressDialogFragment(this, getSupportFragmentManager(), getString(R.string.progress_getmenu_from_net));
		}

		httpManager.parties(TAG);
	}

	@Override
	public void openFragment(String fragmentTag, Object article) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusHelper.UnregisterDefault(this);
	}

	/**
	 * EventBus calls this on the main thread for events posted to a bus this activity is
	 * registered on; events with any other source tag are ignored.
	 */
	@SuppressWarnings("unchecked")
	public void onEventMainThread(BusEvent busEvent) {

		if (TAG.equals(busEvent.getSourceTag())) {
			switch (busEvent.getResultType()) {
				case OK:
					switch (busEvent.getEventType()) {
						// Success chain: login, then network menu, then party list, then
						// MainFragmentActivity; the menu step leaves its dialog open for the party
						// list request.
						case HTTP_LOGIN:
							UIUtil.dismissProgressDialogFragment(progressDialog);
							getMenu(true);
							break;
						case HTTP_MENU:
							getListParties();
							break;
						case HTTP_LISTPARTIES:
							UIUtil.dismissProgressDialogFragment(progressDialog);
							Intent intent = new Intent(this, MainFragmentActivity.class);
							startActivity(intent);
							finish();
							break;
						case HTTP_CHECKUPDATES:
							final UpdateJsonStruct updateJsonStruct = (UpdateJsonStruct) busEvent.getResponse();

							UIUtil.showDialog(this, getSupportFragmentManager(), DialogEnum.WARNING, false, getString(R.string.warning), getString(R.string.notification_update), getString(R.string.ok), getString(R.string.cancel))
									.setSimpleDialogListener(new ISimpleDialogListener() {
								@Override
								public void onPositiveButtonClicked(int requestCode) {
									int downloadedApkVersionCode = AppConf.getLastUpdatedVersionCode();
									int updateVersionCode = updateJsonStruct.getUv();
									LoginFragmentActivity activity = LoginFragmentActivity.this;
									// If the stored version code of the last downloaded file
									// equals the offered one, for example 42 and 42, the APK in
									// the files directory is installed without downloading; 41
									// against 42 starts a download instead, and its success
									// arrives as HTTP_DOWNLOADUPDATE.
									if (downloadedApkVersionCode == updateVersionCode) {
										AnalyticsHelper.ReportEvent("AutoUpdate", "OK");
										try {
											File filePath = new File(activity.getFilesDir().getAbsolutePath(), "waiter.apk");
											// The authority string must match a FileProvider
											// declared for this app, and the read grant flag lets
											// the installer open the content URI.
											Uri contentUri = FileProvider.getUriForFile(activity, "hu.belsarel.theklinngwaiter.update_provider", filePath);
											Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
											intent.setData(contentUri);
											intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
											activity.startActivity(intent);
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										AnalyticsHelper.ReportEvent("AutoUpdate", "Cancel");
										setProgressDialog(activity, UIUtil.showProgressDialogFragment(activity, activity.getSupportFragmentManager(), activity.getResources().getString(R.string.progress_getupdate)));
										fetchHttpManager(activity).downloadUpdate(TAG, updateJsonStruct.getUrl(), updateJsonStruct.getUv());
									}
								}

								@Override
								public void onNeutralButtonClicked(int requestCode) {}

								@Override
								public void onNegativeButtonClicked(int requestCode) {}
							});
							break;
						case HTTP_DOWNLOADUPDATE:
							UIUtil.dismissProgressDialogFragment(progressDialog);
							try {
								File filePath = new File(this.getFilesDir().getAbsolutePath(), "waiter.apk");
								Uri contentUri = FileProvider.getUriForFile(this, "hu.belsarel.theklinngwaiter.update_provider", filePath);
								Intent installIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
								installIntent.setData(contentUri);
								installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
								// Same install path as above, but it also sets
								// EXTRA_NOT_UNKNOWN_SOURCE to false and names this app's package
								// as installer; any exception is caught and ignored.
								installIntent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, false);
								installIntent.putExtra(Intent.EXTRA_INSTALLER_PACKAGE_NAME, this.getApplicationInfo().packageName);
								this.startActivity(installIntent);
							}catch (Exception e) {}
							break;
						default:
							break;
					}
					break;
				// Server-reported error: clears the password field so the user retypes it, then
				// lets BelsarelErrorDialog show the V1 error from the response.
				case HASKLINNGERROR:
					UIUtil.dismissProgressDialogFragment(progressDialog);

					mLoginPasswordETP.setText("");
					mLoginPasswordETP.requestFocus();
					JsonStructBase resp = (JsonStructBase) busEvent.getResponse();
					BelsarelErrorDialog.HandleV1Error(this, getSupportFragmentManager(), resp);
					break;
				case FAILURE:
					UIUtil.dismissProgressDialogFragment(progressDialog);

					switch (busEvent.getEventType()) {
						case HTTP_LOGIN:
							// A non-null response is treated as an Integer code; if HandleV3Error
							// returns true it has handled the code, otherwise a generic retry
							// dialog follows. The menu and party list cases below repeat this
							// pattern.
							if (busEvent.getResponse() != null && BelsarelErrorDialog.HandleV3Error(this, getSupportFragmentManager(), (Integer)busEvent.getResponse(), "")) {
								break;
							}

							UIUtil.showDialog(this, getSupportFragmentManager(), DialogEnum.ERROR, false, getString(R.string.error), getString(R.string.toast_login), getString(R.string.retry), getString(R.string.cancel))
									.setSimpleDialogListener(new ISimpleDialogListener() {
								@Override
								public void onPositiveButtonClicked(int requestCode) {
									login();
								}

								@Override
								public void onNeutralButtonClicked(int requestCode) {

								}

								@Override
								public void onNegativeButtonClicked(int requestCode) {

								}
							});
							break;
						case HTTP_MENU:
							if (busEvent.getResponse() != null && BelsarelErrorDialog.HandleV3Error(this, getSupportFragmentManager(), (Integer)busEvent.getResponse(), "")) {
								break;
							}

							UIUtil.showDialog(this, getSupportFragmentManager(), DialogEnum.ERROR, false, getString(R.string.error), getString(R.string.toast_menu), getString(R.string.retry), getString(R.string.cancel))
									.setSimpleDialogListener(new ISimpleDialogListener() {
								@Override
								public void onPositiveButtonClicked(int requestCode) {
									requestMenu(LoginFragmentActivity.this);
								}

								@Override
								public void onNeutralButtonClicked(int requestCode) {

								}

								@Override
								public void onNegativeButtonClicked(int requestCode) {

								}
							});
							break;
						case HTTP_LISTPARTIES:
							if (busEvent.getResponse() != null && BelsarelErrorDialog.HandleV3Error(this, getSupportFragmentManager(), (Integer)busEvent.getResponse(), "")) {
								break;
							}

							UIUtil.showDialog(this, getSupportFragmentManager(), DialogEnum.ERROR, false, getString(R.string.error), getString(R.string.toast_listparties), getString(R.string.retry), getString(R.string.cancel))
									.setSimpleDialogListener(new ISimpleDialogListener() {
								@Override
								public void onPositiveButtonClicked(int requestCode) {
									requestListParties(LoginFragmentActivity.this);
								}

								@Override
								public void onNeutralButtonClicked(int requestCode) {

								}

								@Override
								public void onNegativeButtonClicked(int requestCode) {

								}
							});
							break;
						// Download failure only passes the response code to HandleV3Error, with no
						// retry dialog.
						case HTTP_DOWNLOADUPDATE:
							BelsarelErrorDialog.HandleV3Error(this, getSupportFragmentManager(), (Integer)busEvent.getResponse(), "");
							break;
						// A failed read of the stored menu falls back to fetching the menu over
						// the network.
						case HTTP_MENU_READ_FROM_FILE:
							getMenu(true);
							break;
						default:
							break;
					}

					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onPause() {
		// onResume registers on the private http bus again.
		if (httpEventBus.isRegistered(this)) {
			httpEventBus.unregister(this);
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Registration is checked first because EventBus throws when a subscriber registers twice.
		if (!httpEventBus.isRegistered(this)) {
			httpEventBus.register(this);
		}

		// Every resume asks for an update check; its reply arrives as HTTP_CHECKUPDATES through
		// the registration above.
		if (null != httpManager) {
			httpManager.checkUpdates(TAG);
		}
	}
}
