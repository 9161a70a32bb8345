/*
 * Holds an order that has not been sent yet: two per-group maps of order entries and the save time
 * in milliseconds, all assigned unchanged by the constructor.
 */
package hu.belsarel.waiter.pojo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class UnsentOrder {
    public HashMap<GroupItem, LinkedHashMap<Integer, OrderGroupItem>> orders;
    public HashMap<GroupItem, List<OrderItem>> orderList;
    public Long dtOfSavingInMillis;

    public UnsentOrder(HashMap<GroupItem, LinkedHashMap<Integer, OrderGroupItem>> orders, HashMap<GroupItem, List<OrderItem>> orderList, Long dtOfSavingInMillis) {
        this.orders = orders;
        this.orderList = orderList;
        this.dtOfSavingInMillis = dtOfSavingInMillis;
    }
}
