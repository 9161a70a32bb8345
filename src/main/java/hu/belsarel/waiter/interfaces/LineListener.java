/*
 * Callback with no arguments, signalled when a line is removed.
 */
package hu.belsarel.waiter.interfaces;

public interface LineListener {
    void onLineRemoved();
}
