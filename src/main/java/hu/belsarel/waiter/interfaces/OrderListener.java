/*
 * Callbacks for selecting a consumption group or an order item; plus and minus presses pass both
 * the item and its group.
 */
package hu.belsarel.waiter.interfaces;

import hu.belsarel.waiter.pojo.OrderGroupItem;
import hu.belsarel.waiter.pojo.OrderItem;

public interface OrderListener {
    void onConsumptionItemSelected(OrderGroupItem item);
    void onOrderItemSelected(OrderItem item);

    void onOrderItemPlusPressed(OrderGroupItem groupItem, OrderItem item);
    void onOrderItemMinusPressed(OrderGroupItem groupItem, OrderItem item);
}
