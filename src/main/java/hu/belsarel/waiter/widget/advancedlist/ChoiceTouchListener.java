/*
 * Holds one order item and the row position it was bound at. On a long press it hands both to a
 * system drag, so a drop target can read them back from the Intent inside the ClipData.
 */
package hu.belsarel.waiter.widget.advancedlist;

import android.content.ClipData;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import hu.belsarel.waiter.fragment.LinerFragment;
import hu.belsarel.waiter.pojo.OrderItem;

/**
 * Long click starts dragging the order item with its list position,
 * unless a pinch is in progress.
 */
public final class ChoiceTouchListener implements View.OnLongClickListener {

	private int position;
	private OrderItem item;

	public ChoiceTouchListener(OrderItem item, int pos) {
		this.item = item;
		position = pos;
	}

	@Override
	public boolean onLongClick(View v) {
		if (!LinerFragment.isPinch) {

			Intent intent = new Intent();
			// The item is cast to Parcelable to fit putExtra, so OrderItem must implement
			// Parcelable or this throws ClassCastException.
			intent.putExtra("Dropitem", (Parcelable) item);
			intent.putExtra("DropitemPosition", position);
			ClipData clipData = new ClipData("valami", new String[] { "text/vnd.android.intent" }, new ClipData.Item(intent));

			// The pressed view is also passed as local state, which drag listeners can read back
			// from DragEvent.getLocalState.
			v.startDrag(clipData, new View.DragShadowBuilder(v), v, 0);

			return true;
		} else {
			// Returning false leaves the long press unconsumed while a pinch is running.
			return false;
		}

	}
}
