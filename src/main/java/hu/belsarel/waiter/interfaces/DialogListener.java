package hu.belsarel.waiter.interfaces;

/**
 * Implementers must handle all three button callbacks, including onNeutronButtonPressed.
 */
public interface DialogListener {
    void onPositiveButtonPressed();
    void onNeutronButtonPressed();
    void onNegativeButtonPressed();
}
