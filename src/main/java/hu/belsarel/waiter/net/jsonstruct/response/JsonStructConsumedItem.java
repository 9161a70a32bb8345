/*
 * Holds one consumed item as read from JSON: ids, name, quantity, unit prices, side dish details,
 * preparation mode, serving group, printer text and a small-portion flag.
 * JsonStructConsumedItem$$JsonObjectMapper writes the protected fields directly. When serializing,
 * it reads most of them back through these getters, so renaming a getter means changing the mapper
 * as well.
 */
package hu.belsarel.waiter.net.jsonstruct.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class JsonStructConsumedItem {

    // fields
    @JsonField(name = "comment")
    protected String comment;

    /**
     * The JSON key id fills consumedItemId, while the menu item id arrives separately under miId
     * and is kept in its own field.
     */
    @JsonField(name = "id")
    protected Integer consumedItemId;

    @JsonField(name = "miId")
    protected Integer menuItemId;

    @JsonField(name = "n")
    protected String name;

    @JsonField(name = "pm")
    protected Integer preparationMode;

    @JsonField(name = "p")
    protected String printer;

    @JsonField(name = "q")
    protected Integer quantity;

    @JsonField(name = "sg")
    protected Integer servingGroup;

    @JsonField(name = "sd")
    protected Integer sideDish;

    @JsonField(name = "sdn")
    protected String sideDishName;

    @JsonField(name = "sdup")
    protected Integer sideDishUnitPrice;

    /**
     * Boxed so that an absent or null s stays null; isSmallPortion can therefore return null, and
     * unboxing that result into a boolean would throw.
     */
    @JsonField(name = "s")
    protected Boolean smallPortion;

    @JsonField(name = "up")
    protected Integer unitPrice;

    // getters
    public String getComment() {
        return comment;
    }

    public Integer getConsumedItemId() {
        return consumedItemId;
    }

    public Integer getMenuItemId() {
        return menuItemId;
    }

    public String getName() {
        return name;
    }

    public Integer getPreparationMode() {
        return preparationMode;
    }

    public String getPrinter() {
        return printer;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public Integer getServingGroup() {
        return servingGroup;
    }

    public Integer getSideDish() {
        return sideDish;
    }

    public String getSideDishName() {
        return sideDishName;
    }

    public Integer getSideDishUnitPrice() {
        return sideDishUnitPrice;
    }

    public Integer getUnitPrice() {
        return unitPrice;
    }

    public Boolean isSmallPortion() {
        return smallPortion;
    }
}
