/*
 * Lets the touch callback report each drag step and then the end of the drag.
 */
package hu.belsarel.waiter.adapter.liner;

public interface ItemTouchHelperAdapter {
    boolean onItemMove(int fromPosition, int toPosition);
    void onItemMoveFinished();
}
