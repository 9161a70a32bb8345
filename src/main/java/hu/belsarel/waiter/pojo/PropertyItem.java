package hu.belsarel.waiter.pojo;

/**
 *
 * The base interface of the menu items PropertySideDishItem and PropertyPrepModeItem
 *
 */
public interface PropertyItem {

    /**
     * Gets the containing item. Currently it returns only the json struct of the particular property.
     * @return
     */
    Object getItem();

    /**
     * It's used to show text on spinner item
     * @return
     */
    String getName();



}
