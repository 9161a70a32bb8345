/*
 * Supplies empty bodies for all eight OnKeyboardActionListener callbacks. A subclass or anonymous
 * class that overrides only onKey still gets a complete listener, and every event it does not
 * override is dropped.
 */
package hu.belsarel.waiter.widget;

import android.inputmethodservice.KeyboardView;

/**
 * KeyboardView listener whose methods do nothing, so a caller overrides only what it needs.
 */
public class DefaultKeyListener implements KeyboardView.OnKeyboardActionListener {

    public DefaultKeyListener() {
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
