package hu.belsarel.waiter.interfaces;

/**
 * Implementers must handle all three button callbacks, including onNeutralButtonPressed.
 */
public interface DialogListener {
    void onPositiveButtonPressed();
    void onNeutralButtonPressed();
    void onNegativeButtonPressed();
}
