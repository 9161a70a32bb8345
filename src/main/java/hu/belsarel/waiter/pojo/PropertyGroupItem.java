/*
 * One spinner group on the order screen, holding its type, a display name, the property items to
 * choose from, the selected index and whether the spinner is enabled. Only the selected index can
 * be changed after construction.
 */
package hu.belsarel.waiter.pojo;

import java.util.ArrayList;

/**
 *
 * PropertyGroupItem represents a property group with spinner for using inside activity_order activity.
 *
 * The group could be side dish or preparation mode
 *
 */

public class PropertyGroupItem {

    /**
     * Values used for the type field.
     */
    public final static int TYPE_SIDEDISH = 0;
    public final static int TYPE_PREPMODE = 1;

    private int type;
    private String name;
    private ArrayList<hu.belsarel.waiter.pojo.PropertyItem> items;
    /**
     * An index into items; nothing checks it against the size of the list.
     */
    private int selectedPosition;
    private boolean enabled;

    public PropertyGroupItem(int type, String name, ArrayList<hu.belsarel.waiter.pojo.PropertyItem> items, int selectedPosition, boolean enabled) {
        this.type = type;
        this.name = name;
        // The list is kept by reference, so later changes by the caller show up here.
        this.items = items;
        this.selectedPosition = selectedPosition;
        this.enabled = enabled;
    }

    /*********************
     *
     * GET/SET methods
     *
     ***********************/

    public ArrayList<hu.belsarel.waiter.pojo.PropertyItem> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public int getType() {
        return type;
    }

    public boolean isEnabled() { return enabled; }

    public void setSelectedPosition(int index) {
        selectedPosition = index;
    }

}
