/*
 * Sets up ItemTouchHelper to reorder rows by vertical dragging only. Swiping is off, and
 * long-press drag is off, so a drag starts only when the helper's startDrag is called. During a
 * drag, onMove passes each step to the adapter's onItemMove, and onSelectedChanged dims the
 * dragged row to 0.8 alpha. When the drag ends, clearView restores full alpha and calls
 * onItemMoveFinished.
 */
package hu.belsarel.waiter.adapter.liner;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class DragSortItemTouchHelperCallback extends ItemTouchHelper.Callback {

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    /**
     * This returns true whatever the adapter's onItemMove returns, so the helper treats each step
     * as done. Adapters that do not implement ItemTouchHelperAdapter are left unchanged.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int fromPos = source.getAdapterPosition();
        int toPos = target.getAdapterPosition();

        // Notify the adapter of the move
        if (recyclerView.getAdapter() instanceof ItemTouchHelperAdapter) {
            ((ItemTouchHelperAdapter) recyclerView.getAdapter()).onItemMove(fromPos, toPos);
        }

        return true;
    }


    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);

        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            viewHolder.itemView.setAlpha(0.8f);
        }
    }

    /**
     * Runs when a drag ends: the row's alpha goes back to 1, and the adapter is told once that the
     * move has finished.
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setAlpha(1f);

        if (recyclerView.getAdapter() instanceof ItemTouchHelperAdapter) {
            ((ItemTouchHelperAdapter) recyclerView.getAdapter()).onItemMoveFinished();
        }
    }

    /**
     * Left empty because the swipe flags are 0, so no swipe ever reaches it.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }
}
