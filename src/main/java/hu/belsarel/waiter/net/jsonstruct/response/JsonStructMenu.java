/*
 * Holds menu response data that LoganSquare fills by JSON name: three lists plus menu and venue
 * ids, read through getters, while the mapper in this package sets the protected fields directly.
 */
package hu.belsarel.waiter.net.jsonstruct.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;

@JsonObject
public class JsonStructMenu extends JsonStructBase {
    @JsonField(name = "categories")
    protected ArrayList<JsonStructCategory> categories;
    /**
     * Integer rather than int, so a missing or null "mid" stays null and the mapper omits it on
     * output.
     */
    @JsonField(name = "mid")
    protected Integer menuId;
    @JsonField(name = "menuItems")
    protected ArrayList<JsonStructMenuItem> menuItems;
    /**
     * Stays null when "prepModes" is absent or not an array; callers must check before iterating.
     */
    @JsonField(name = "prepModes")
    protected ArrayList<JsonStructPrepMode> prepModes;
    @JsonField(name = "vid")
    protected Integer venueId;

    public ArrayList<JsonStructCategory> getCategories() {
        return categories;
    }

    public Integer getMenuId() {
        return menuId;
    }

    public ArrayList<JsonStructMenuItem> getMenuItems() {
        return menuItems;
    }

    public ArrayList<JsonStructPrepMode> getPrepModes() {
        return prepModes;
    }

    public Integer getVenueId() {
        return venueId;
    }
}
