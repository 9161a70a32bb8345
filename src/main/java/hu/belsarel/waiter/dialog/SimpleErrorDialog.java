package hu.belsarel.waiter.dialog;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.WaiterApplication;
import hu.belsarel.waiter.enums.DialogEnum;
import hu.belsarel.waiter.utils.UIUtil;

/**
 * This shows an error dialog with the shared "error" title and a single OK label. The label is
 * resolved once, when the object is constructed.
 */
public class SimpleErrorDialog {
    private final String okButtonText;

    private final FragmentManager fragmentManager;

    private final Activity activity;

    /**
     * Shows a dialog box with the specified message
     *
     * @param stringId The message to show
     */
    public void Show(int stringId) {
        // The string is resolved through the application context, not the activity passed in.
        Show(WaiterApplication.getContext().getString(stringId));
    }

    /**
     * Shows a message box with the given string
     *
     * @param message The error message
     */
    public void Show(String message) {
        UIUtil.showDialog(activity, fragmentManager,
                DialogEnum.ERROR, false,
                WaiterApplication.getContext().getString(R.string.error),
                message,
                okButtonText);
    }

    public SimpleErrorDialog(Activity _activity, FragmentManager _fragmentManager) {
        activity = _activity;
        fragmentManager = _fragmentManager;
        okButtonText = WaiterApplication.getContext().getString(R.string.ok);
    }
}
