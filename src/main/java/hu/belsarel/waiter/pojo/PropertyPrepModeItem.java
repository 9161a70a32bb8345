package hu.belsarel.waiter.pojo;

import hu.belsarel.waiter.net.jsonstruct.response.JsonStructPrepMode;

/**
 *
 * PropertyPrepModeItem, the container model object of preparation mode, which is
 * using with the adapters of the PropertyGroupItem
 *
 */
public class PropertyPrepModeItem implements PropertyItem {

    private JsonStructPrepMode prepModeItem;

    public PropertyPrepModeItem(JsonStructPrepMode prepModeItem) {
        this.prepModeItem = prepModeItem;
    }

    /**
     * @{inheritDoc}
     * @return
     */
    @Override
    public Object getItem() {
       // May return null when the item was built without a preparation mode.
       return prepModeItem;
    }

    /**
     * @{inheritDoc}
     * @return
     */
    @Override
    public String getName() {
        if (prepModeItem != null) {
            return prepModeItem.getName();
        }
        // A null preparation mode is allowed and is shown as "---" on the spinner.
        return "---";
    }
}
