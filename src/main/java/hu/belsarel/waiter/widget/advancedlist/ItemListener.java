/*
 * Lets the list's gesture handling change the host's order items by position, and ask the host for
 * its current line and a recolouring.
 */
package hu.belsarel.waiter.widget.advancedlist;

import hu.belsarel.waiter.pojo.OrderItem;

public interface ItemListener {
	public void onAddItem(int pos, Object choiceSet);

	public void onLineRemovedWithPinch(int fromPosition);

	public void reColorList();

	public int getActualLineId();

	public OrderItem getItem(int pos);

	public void onRemoveItem(int pos);
}
