/*
 * Callback with no arguments, signalled after the theme setting is switched.
 */
package hu.belsarel.waiter.interfaces;

public interface SettingsListener {
    void onThemeSwitched();
}
