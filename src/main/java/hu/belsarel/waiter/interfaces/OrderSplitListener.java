package hu.belsarel.waiter.interfaces;

import hu.belsarel.waiter.pojo.OrderGroupItem;
import hu.belsarel.waiter.pojo.OrderItem;

/**
 * A selection passes the group position with the item; a group check passes only the group.
 */
public interface OrderSplitListener {
    void onOrderItemSelected(int groupPosition, OrderItem item);
    void onOrderGroupItemChecked( OrderGroupItem item);
}
