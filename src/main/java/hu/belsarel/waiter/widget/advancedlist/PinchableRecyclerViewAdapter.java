/*
 * Declares one lookup that returns an object for an int position.
 */
package hu.belsarel.waiter.widget.advancedlist;

public interface PinchableRecyclerViewAdapter {
    Object getItemAtPosition(int target);
}
