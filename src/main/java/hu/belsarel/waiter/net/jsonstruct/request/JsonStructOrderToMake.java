/*
 * Builds the order request body from the app's order list. fromOrderItemList copies the table code
 * and group, sets a fixed customer id literal and the language code "hu", and turns each kept
 * order item into a JsonStructOrderItem. The class has setters only, and MakeToOrder takes the
 * finished object as its OrderToMake.
 */
package hu.belsarel.waiter.net.jsonstruct.request;

import hu.belsarel.waiter.pojo.OrderItem;

import java.util.ArrayList;
import java.util.List;

public class JsonStructOrderToMake {

    // fields
    private String customerId;
    private String languageCode;
    private ArrayList<JsonStructOrderItem> menuItems;
    private String tableCode;
    private String tableGroup;

    // factory method
    public static JsonStructOrderToMake fromOrderItemList(String tableCode, String tableGroup, List<OrderItem> orderItems) {
        JsonStructOrderToMake jsonStructOrderToMake = new JsonStructOrderToMake();

        jsonStructOrderToMake.setTableCode(tableCode);
        jsonStructOrderToMake.setTableGroup(tableGroup);
        jsonStructOrderToMake.setCustomerId("YOUR_CUSTOMER_ID");
        jsonStructOrderToMake.setLanguageCode("hu");

        ArrayList<JsonStructOrderItem> jsonStructOrderItems = new ArrayList<>();

        // Items whose isLine() is true are skipped and never reach the request; an empty input
        // list still yields an empty, non-null menuItems list.
        for (OrderItem orderItem : orderItems) {
            if (!orderItem.isLine()) {
                JsonStructOrderItem jsonStructOrderItem = new JsonStructOrderItem();
                jsonStructOrderItem.setMenuItemId(orderItem.getMenuItem().getMenuItemId());
                jsonStructOrderItem.setQuantity(orderItem.getQuantity());
                // A null smallPortion becomes false and a null comment becomes "", so those two
                // keys always carry a value; side dish, preparation mode and serving group are
                // copied as they are and may stay null.
                jsonStructOrderItem.setSmallPortion(orderItem.getSmallPortion() == null ? false : orderItem.getSmallPortion());
                jsonStructOrderItem.setSideDish(orderItem.getSideDishId());
                jsonStructOrderItem.setComment(orderItem.getComment() == null ? "" : orderItem.getComment());
                jsonStructOrderItem.setPreparationMode(orderItem.getPreparationModeId());
                jsonStructOrderItem.setServingGroup(orderItem.getServingGroup());
                jsonStructOrderItems.add(jsonStructOrderItem);
            }
        }

        jsonStructOrderToMake.setMenuItems(jsonStructOrderItems);

        return jsonStructOrderToMake;
    }

    // setters
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setMenuItems(ArrayList<JsonStructOrderItem> menuItems) {
        this.menuItems = menuItems;
    }

    public void setTableCode(String tableCode) {
        this.tableCode = tableCode;
    }

    public void setTableGroup(String tableGroup) {
        this.tableGroup = tableGroup;
    }
}
