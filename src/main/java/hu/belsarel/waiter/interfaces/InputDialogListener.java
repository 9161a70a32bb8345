/*
 * Callback for an input dialog; only the positive button hands back the entered text.
 */
package hu.belsarel.waiter.interfaces;

public interface InputDialogListener {
    void onPositiveButtonPressed(String input);
    void onNegativeButtonPressed();
}
