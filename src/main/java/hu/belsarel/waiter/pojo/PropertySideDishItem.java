package hu.belsarel.waiter.pojo;

import hu.belsarel.waiter.net.jsonstruct.response.JsonStructMenuItem;

/**
 *
 * PropertySideDishItem, the container model object of side dish, which is
 * using with the adapters of the PropertyGroupItem
 *
 */
public class PropertySideDishItem implements PropertyItem {

    private JsonStructMenuItem sideDishItem;

    public PropertySideDishItem(JsonStructMenuItem sideDishItem) {
        this.sideDishItem = sideDishItem;
    }

    /**
     * @{inheritDoc}
     * @return
     */
    @Override
    public Object getItem() {
        // May return null when the item was built without a side dish.
        return sideDishItem;
    }

    /**
     * @{inheritDoc}
     * @return
     */
    @Override
    public String getName() {
        if (sideDishItem != null) {
            return sideDishItem.getName();
        }
        // A null side dish is allowed and is shown as "---" on the spinner.
        return "---";
    }
}
