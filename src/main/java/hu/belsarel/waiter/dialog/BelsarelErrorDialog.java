package hu.belsarel.waiter.dialog;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.WaiterApplication;
import hu.belsarel.waiter.activity.LoginFragmentActivity;
import hu.belsarel.waiter.enums.DialogEnum;
import hu.belsarel.waiter.helpers.AnalyticsHelper;
import hu.belsarel.waiter.net.APIConstant;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructBase;
import hu.belsarel.waiter.utils.UIUtil;

/**
 * Simple helper to show an error dialog
 */
public class BelsarelErrorDialog {
    /**
     * The activity for which this dialog is shown
     */
    private final Activity activity;

    /**
     * The current fragment manager
     */
    private final FragmentManager fragmentManager;

    /**
     * Constructor
     *
     * @param _activity        The activity on which to show the error to
     * @param _fragmentManager The current fragment manager
     */
    public BelsarelErrorDialog(Activity _activity, FragmentManager _fragmentManager) {
        activity = _activity;
        fragmentManager = _fragmentManager;

    }

    /**
     * Will handle and show the V1 error depending on the actual code
     *
     * @param _activity        The Activity to show the message on
     * @param _fragmentManager The current fragment manager
     * @param jsonStructBase   The response holding the error code and the error reason
     */
    public static void HandleV1Error(Activity _activity, FragmentManager _fragmentManager, @NonNull JsonStructBase jsonStructBase) {
        // The response's code and reason are passed unchanged to the instance V1 handler, which
        // maps most V1 codes onto V3 codes.
        int _errorCode = jsonStructBase.getErrorCode();
        String _errorReason = jsonStructBase.getErrorReason();
        new BelsarelErrorDialog(_activity, _fragmentManager).HandleV1Error(_errorCode, _errorReason);
    }

    /**
     * Will handle the V3 error
     *
     * @param _activity     The Activity on which to show the message
     * @param _errorCode    The error code
     * @return True if the error handled, else false
     */
    public static boolean HandleV3Error(Activity _activity, FragmentManager _fragmentManager,
                                        int _errorCode, String _errorReason) {
        // False means the code has no message here, so the caller must handle it; no dialog has
        // been shown in that case.
        return new BelsarelErrorDialog(_activity, _fragmentManager).HandleV3Error(_errorCode, _errorReason);
    }

    /**
     * Based on the actual error code, shows an alert dialog with text
     *
     * @param _errorCode    The actual error code for which to show a message
     * @return True if the message handled, else false
     */
    public boolean HandleV3Error(int _errorCode, String _errorReason) {
        SimpleErrorDialog simpleErrorDialog = new SimpleErrorDialog(activity, fragmentManager);
        // This runs before the switch, so it is called for every code, including the ones this
        // method returns false for.
        SendErrorReport("v3", _errorCode, _errorReason);

        switch (_errorCode) {
            case 500:
                simpleErrorDialog.Show(R.string.alert_internalservererror);
                return true;

            case 400: //BadRequestResponse
                simpleErrorDialog.Show(R.string.alert_badrequestresponse);
                return true;

            case 401: //NotAllowedResponse
                simpleErrorDialog.Show(R.string.alert_not_allowed);
                return true;

            case 481: // OutOfLicense
                // Only the negative-button callback opens the login screen; positive and neutral
                // leave the user where they are. Unlike 480, the current activity is not finished
                // here.
                UIUtil.showDialog(activity, fragmentManager, DialogEnum.ERROR, false, WaiterApplication.getContext().getString(R.string.error), WaiterApplication.getContext().getString(R.string.alert_outoflicense), WaiterApplication.getContext().getString(R.string.ok)).setSimpleDialogListener(new ISimpleDialogListener() {
                    @Override
                    public void onNegativeButtonClicked(int requestCode) {
                        Intent loginIntent = new Intent(activity, LoginFragmentActivity.class);
                        activity.startActivity(loginIntent);
                    }

                    @Override
                    public void onPositiveButtonClicked(int requestCode) {

                    }

                    @Override
                    public void onNeutralButtonClicked(int requestCode) {

                    }
                });
                return true;

            case APIConstant.ERROR_STATUS_INVALID_SESSION_ID_V3: //TimeOuted
                // A timeout shows no dialog: the login screen opens with the "TimeOuted" extra set
                // to true. The current activity is finished so that Back does not return to a
                // screen whose session has ended.
                Intent loginIntent = new Intent(activity, LoginFragmentActivity.class);
                loginIntent.putExtra("TimeOuted", true);
                activity.startActivity(loginIntent);
                activity.finish();
                return true;

            case APIConstant.ERROR_STATUS_DEVICE_NOT_REGISTERED_V3: //DontHaveMACAddressInTheResponse
                simpleErrorDialog.Show(R.string.alert_missing_macaddress);
                return true;

            case APIConstant.ERROR_STATUS_DB_INVALID_CREDENTIALS_V3: // DatabaseConnectionFailed_InvalidCredentials
                simpleErrorDialog.Show(R.string.alert_dbinvalidcredentials);
                return true;

            case APIConstant.ERROR_STATUS_DB_CONNECTION_FAILED_V3: //DatabaseConnectionFailed
                simpleErrorDialog.Show(R.string.alert_dbconnectionfailed);
                return true;

            case APIConstant.ERROR_STATUS_DB_OTHER_ERROR_V3: // DatabaseConnectionFailed_OtherError
                simpleErrorDialog.Show(R.string.alert_dbothererror);
                return true;

            case APIConstant.ERROR_STATUS_TABLE_LOCK_FAILED_V3: //TableLockFailed
                simpleErrorDialog.Show(R.string.alert_tablelockfailed);
                return true;

            case APIConstant.ERROR_STATUS_ORDER_FAILED_V3: //OrderFailed
                simpleErrorDialog.Show(R.string.alert_orderfailed);
                return true;

            case APIConstant.ERROR_STATUS_ITEM_NOT_SELLABLE_V3: //ItemNotSellable
                // The reason must be a decimal menu key. Any exception from parsing it, looking it
                // up leaves the name empty. The message then shows only the
                // base text, with nothing appended.
                String itemName = "";
                try{
                   itemName = WaiterApplication.getDataUtil().getMenu().get(Integer.valueOf(_errorReason)).getItem().getName();
                }catch (Exception e){
                    //Itemname not found?
                }
                simpleErrorDialog.Show(WaiterApplication.getContext().getString(R.string.alert_itemnotsellable) + itemName);
                return true;

            case APIConstant.ERROR_STATUS_DUPLICATE_UNFINISHED_V3: //DuplicateUnfinishedOrder
                simpleErrorDialog.Show(R.string.alert_duplicate_unfinished);
                return true;

            case APIConstant.ERROR_STATUS_DUPLICATE_SAME_AS_LAST_V3: //DuplicateSameAsLast
                simpleErrorDialog.Show(R.string.alert_duplicate_sameaslast);
                return true;

            // Code 0 is read as a slow network rather than a server error.
            case APIConstant.ERROR_STATUS_NO_NETWORK_CONNECTION: //SlowNetwork
                simpleErrorDialog.Show(R.string.alert_slow_internet_connection);
                return true;
        }

        return false;
    }

    /**
     * Based on the actual error code, shows an alert dialog with text
     *
     * @param _errorCode   The actual error code for which to show a message
     * @param _errorReason The error reason
     */
    public void HandleV1Error(int _errorCode, String _errorReason) {
        // V1 codes that are mapped onto V3 codes reach the report twice: once here as "v1" and
        // again as "v3" inside HandleV3Error.
        SendErrorReport("v1", _errorCode, _errorReason);

        // Codes not listed show nothing, and this method returns nothing, so callers cannot tell
        // whether a code was handled.
        switch (_errorCode) {
            // In V1, 400 is a login failure. V3 uses 400 for a bad request, which V1 sends as 200.
            case APIConstant.ERROR_STATUS_INVALID_LOGIN_CREDENTIALS_V1: //Unauthorized - LoginError_BadPasswordOrMobileCode
                AnalyticsHelper.ReportEvent("Login", "InvalidPassword");
                UIUtil.showDialog(activity, fragmentManager, DialogEnum.ERROR, false, WaiterApplication.getContext().getString(R.string.error), WaiterApplication.getContext().getString(R.string.alert_invalidlogincredentials), WaiterApplication.getContext().getString(R.string.ok));
                break;
            case APIConstant.ERROR_STATUS_MISSING_ARGUMENT_V1: //MissingRequestArguments
                UIUtil.showDialog(activity, fragmentManager, DialogEnum.ERROR, false, WaiterApplication.getContext().getString(R.string.error), WaiterApplication.getContext().getString(R.string.alert_missing_argument), WaiterApplication.getContext().getString(R.string.ok));
                break;
            case APIConstant.ERROR_STATUS_EXCEPTION_OCCURED_V1: // BadRequestResponse
                // The V1 to V3 mapping is 200→400, 401→480, 402→481, 403→482, 404→550 and onward
                // through 411→557. Only 409 passes its reason on, because 555 needs the menu key.
                // All the others send an empty reason.
                HandleV3Error(400, "");
                break;
            case APIConstant.ERROR_STATUS_INVALID_SESSION_ID_V1: // TimeOuted
                HandleV3Error(APIConstant.ERROR_STATUS_INVALID_SESSION_ID_V3, "");
                break;
            case 402: //OutOfLicense
                HandleV3Error(481, "");
                break;
            case APIConstant.ERROR_STATUS_DEVICE_NOT_REGISTERED_V1: //DontHaveMACAddressInTheResponse
                HandleV3Error(APIConstant.ERROR_STATUS_DEVICE_NOT_REGISTERED_V3, "");
                break;
            case APIConstant.ERROR_STATUS_DB_CONNECTION_FAILED_V1: //DatabaseConnectionFailed
                HandleV3Error(APIConstant.ERROR_STATUS_DB_CONNECTION_FAILED_V3, "");
                break;
            case APIConstant.ERROR_STATUS_DB_INVALID_CREDENTIALS_V1: // DatabaseConnectionFailed_InvalidCredentials
                HandleV3Error(APIConstant.ERROR_STATUS_DB_INVALID_CREDENTIALS_V3, "");
                break;
            case APIConstant.ERROR_STATUS_DB_OTHER_ERROR_V1: //DatabaseConnectionFailed_OtherError
                HandleV3Error(APIConstant.ERROR_STATUS_DB_OTHER_ERROR_V3, "");
                break;
            case APIConstant.ERROR_STATUS_TABLE_LOCK_FAILED_V1: //TableLockFailed
                HandleV3Error(APIConstant.ERROR_STATUS_TABLE_LOCK_FAILED_V3, "");
                break;
            case APIConstant.ERROR_STATUS_ORDER_FAILED_V1: //OrderFailed
                HandleV3Error(APIConstant.ERROR_STATUS_ORDER_FAILED_V3, "");
                break;
            case APIConstant.ERROR_STATUS_ITEM_NOT_SELLABLE_V1: //ItemNotSellable
                HandleV3Error(APIConstant.ERROR_STATUS_ITEM_NOT_SELLABLE_V3, _errorReason);
                break;
            case APIConstant.ERROR_STATUS_DUPLICATE_UNFINISHED_V1: //DuplicateUnfinishedOrder
                HandleV3Error(APIConstant.ERROR_STATUS_DUPLICATE_UNFINISHED_V3, "");
                break;
            case APIConstant.ERROR_STATUS_DUPLICATE_SAME_AS_LAST_V1: //DuplicateSameAsLast
                HandleV3Error(APIConstant.ERROR_STATUS_DUPLICATE_SAME_AS_LAST_V3, "");
                break;
            case APIConstant.ERROR_STATUS_NO_PERMISSION: //NotAllowedResponse
                // This shows the same text as V3 code 401, but directly, without going through the
                // V3 handler.
                UIUtil.showDialog(activity, fragmentManager, DialogEnum.ERROR, false, WaiterApplication.getContext().getString(R.string.error), WaiterApplication.getContext().getString(R.string.alert_not_allowed), WaiterApplication.getContext().getString(R.string.ok));
                break;
        }
    }

    /**
     * Sends an error report
     * @param _version       The service version to which sending error report
     * @param _errorCode     The error code
     * @param _errorReason   The error reason
     */
    private void SendErrorReport(String _version, int _errorCode, String _errorReason){
        //TODO
    }
}
