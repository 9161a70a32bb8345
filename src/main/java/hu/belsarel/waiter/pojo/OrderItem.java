/*
 * An order line for one menu item, holding its quantity, portion size, side dish, preparation
 * mode, comment, serving group and consumption id, or a separator line when isLine is set. Every
 * constructor except the parcel one stamps a new millisecond orderKey, and clone goes through a
 * constructor, so a copy gets its own key. writeToParcel and the private parcel constructor must
 * handle the fields in the same order so that items can pass between Android components. equalItem
 * decides whether two lines are the same order, and OrderComparator sorts lines by menu item name.
 */
package hu.belsarel.waiter.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import hu.belsarel.waiter.net.jsonstruct.response.JsonStructMenuItem;

import java.io.Serializable;
import java.text.Collator;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Locale;

/**
 *
 * Actual order item. can be anything (food, drink, rendering comment (lines) ec.
 *
 */
public class OrderItem implements Cloneable, Parcelable, Serializable {

    /**
     * Creation time in milliseconds from Calendar; two items built in the same millisecond get the
     * same key.
     */
    private Long                                orderKey;
    private JsonStructMenuItem                  menuItem;
    private Integer                             quantity;
    private Integer                             sideDishId;
    private String                              comment;
    private Boolean                             smallPortion;
    private Integer                             preparationModeId;
    private Integer                             servingGroup;
    private boolean                             isFlagged;
    /**
     * Marks a separator line rather than an ordered item; createDefaultLineItem sets it to true.
     */
    private boolean                             isLine;
    private boolean                             isChecked;
    /**
     * No constructor sets this, so it stays 0 until setLineId is called or a parcel supplies it.
     */
    private int                                 lineId;
    private Integer                             consumptionId;


    /**
     * The flags are ignored; this only delegates to the private parcel constructor and is what
     * CREATOR calls.
     */
    public OrderItem(Parcel in, int flags) {
        this(in);
    }

    @Override
    public OrderItem clone() {
        // Copies through the eight-argument constructor instead of Object.clone, so the copy has a
        // new orderKey, isChecked, isFlagged and isLine false and lineId 0, while menuItem is the
        // same reference.
        return new OrderItem(
                this.menuItem,
                this.quantity,
                this.smallPortion,
                this.preparationModeId,
                this.sideDishId,
                this.comment,
                this.servingGroup,
                this.consumptionId);
    }

    /**
     * isFlagged and isLine keep their default false, and lineId stays 0.
     */
    public OrderItem(JsonStructMenuItem menuItem, Integer quantity, Boolean smallPortion, Integer preparationModeId, Integer sideDishId, String comment, Integer servingGroup, Integer consumptionId) {
        this.orderKey = Calendar.getInstance().getTimeInMillis();
        this.menuItem = menuItem;
        this.quantity = quantity;
        this.smallPortion = smallPortion;
        this.preparationModeId = preparationModeId;
        this.sideDishId = sideDishId;
        this.comment = comment;
        this.servingGroup = servingGroup;
        this.isChecked = false;
        this.consumptionId = consumptionId;
    }

    public OrderItem(JsonStructMenuItem menuItem, Integer quantity, Boolean smallPortion, Integer preparationModeId, Integer sideDishId, String comment, Integer servingGroup, Boolean isFlagged, Boolean isLine, Integer consumptionId) {
        this.orderKey = Calendar.getInstance().getTimeInMillis();
        this.menuItem = menuItem;
        this.quantity = quantity;
        this.smallPortion = smallPortion;
        this.preparationModeId = preparationModeId;
        this.sideDishId = sideDishId;
        this.comment = comment;
        this.servingGroup = servingGroup;
        // Both Boolean arguments are unboxed here, so a null isFlagged or isLine throws
        // NullPointerException.
        this.isFlagged = isFlagged;
        this.isLine = isLine;
        this.isChecked = false;
        this.consumptionId = consumptionId;
    }

    /**
     * quantity, smallPortion, preparationModeId, sideDishId, comment and consumptionId stay null.
     */
    public OrderItem(JsonStructMenuItem menuItem, boolean isFlagged, boolean isLine, int servingGroup) {
        this.orderKey = Calendar.getInstance().getTimeInMillis();
        this.menuItem = menuItem;
        this.isFlagged = isFlagged;
        this.isLine = isLine;
        this.servingGroup = servingGroup;
        this.isChecked = false;
    }

    public OrderItem(@NonNull JsonStructMenuItem menuItem) {
        this.orderKey = Calendar.getInstance().getTimeInMillis();
        this.menuItem = menuItem;
        // A new item picked from the menu starts with one piece.
        this.quantity = 1;
        this.isChecked = false;

        // When the menu item offers a small portion, smallPortion starts as false, which
        // equalSmallPortion treats as equal to null; otherwise it stays null.
        if (menuItem.isSmallPortion()) {
            this.smallPortion = false;
        }
        if (menuItem.isSideDish()) {
            // Side dish items start with the menu item's default side dish preselected.
            this.sideDishId = menuItem.getDefaultSideDishId();
        }
    }

    /**
     * Parcel constructor
     * @param in
     */
    @SuppressWarnings("all") // Remove lint warnings
    private OrderItem(@NonNull Parcel in) {
        // Reads in exactly the order writeToParcel writes; readValue restores null boxed values,
        // so null fields survive the round trip.
        orderKey = (Long) in.readValue(Long.class.getClassLoader());
        menuItem = in.readParcelable(JsonStructMenuItem.class.getClassLoader());
        quantity = (Integer) in.readValue(Integer.class.getClassLoader());
        smallPortion = (Boolean) in.readValue(Boolean.class.getClassLoader());
        preparationModeId = (Integer) in.readValue(Integer.class.getClassLoader());
        sideDishId = (Integer) in.readValue(Integer.class.getClassLoader());
        comment = in.readString();
        servingGroup = (Integer) in.readValue(Integer.class.getClassLoader());
        // Each boolean is one byte, and any nonzero byte counts as true.
        isFlagged = in.readByte() != 0;
        isLine = in.readByte() != 0;
        isChecked = in.readByte() != 0;
        lineId = in.readInt();
        consumptionId = (Integer)in.readValue(Integer.class.getClassLoader());
    }

    /**
     * A predefined factory for the create the default line to the orders
     * @param prevLaneLastCode
     * @return
     */
    public static OrderItem createDefaultLineItem(Boolean prevLaneLastCode) {
        // -1 serves as the consumption id of both the synthetic menu item and the line itself.
        Integer consumptionId = -1;
        JsonStructMenuItem lineMenuItem = new JsonStructMenuItem(consumptionId);
        // The same 0 is passed twice below, as quantity and as servingGroup.
        Integer quantity = 0;
        Boolean emptyMode = false;
        Boolean isLine = true;
        // prevLaneLastCode becomes isFlagged, so a null argument throws NullPointerException when
        // the ten-argument constructor unboxes it.
        return new OrderItem(
                lineMenuItem,
                quantity,
                emptyMode,
                null,
                null,
                "",
                quantity,
                prevLaneLastCode,
                isLine,
                consumptionId);
    }

    /**
     * Two lines count as the same order only when both are non-null, share a menu item id and
     * match on preparation mode, side dish, portion and quantity; comment, serving group,
     * consumption id and the flags are not compared. intValue() throws NullPointerException if
     * either menu item or its id is null. Example: a lunch item with quantity 2 and prep mode null
     * matches one with quantity 2 and prep mode -1, but not one with quantity 3.
     */
    public static boolean equalItem(OrderItem orderA, OrderItem orderB) {
        return orderA != null &&
                orderB != null &&
                (orderA.getMenuItem().getMenuItemId().intValue() == orderB.getMenuItem().getMenuItemId().intValue()) &&
                equalPreparationMode(orderA.getPreparationModeId(), orderB.getPreparationModeId()) &&
                equalSideDish(orderA.getSideDishId(), orderB.getSideDishId()) &&
                equalSmallPortion(orderA.getSmallPortion(), orderB.getSmallPortion()) &&
                equalQuantity(orderA.getQuantity(), orderB.getQuantity());
    }

    /**
     * Returns that the same preparation is used or both mod ids are not preparations
     * @param prepA
     * @param prepB
     *
     * @return
     */
    private static boolean equalPreparationMode(Integer prepA, Integer prepB) {
        // if both is negative, the both is not prep mode
        if (((prepA == null) || (prepA < 0)) && ((prepB == null) || (prepB < 0))) {
            // Example: null and -1, or -2 and -5, both mean no preparation mode and so match.
            return true;
        }
        // Otherwise both must be present and equal: 4 and 4 match, but 4 and null or -1 and 4 do
        // not.
        return ((prepA != null) && (prepB != null) && (prepA.equals(prepB)));
    }


    /**
     * Both null or the same value; null and 1 do not match.
     */
    private static boolean equalQuantity(Integer quantityA, Integer quantityB) {
        return (quantityA == null && quantityB == null) ||
               ((quantityA != null) && (quantityB != null) && (quantityA.equals(quantityB)))
                ;
    }

    /**
     * Same rule as equalQuantity: null and 7 do not match, 7 and 7 do.
     */
    private static boolean equalSideDish(Integer sideDishIdA, Integer sideDishIdB) {
        return (sideDishIdA == null && sideDishIdB == null) ||
                ((sideDishIdA != null) && (sideDishIdB != null) && (sideDishIdA.equals(sideDishIdB)))
                ;
    }

    /**
     * Compare the "Small" or "Large" option of the order items
     * @param smallPortionA
     * @param smallPortionB
     * @return
     */
    private static boolean equalSmallPortion(Boolean smallPortionA, Boolean smallPortionB) {
        // Example: (false, null) and (null, false) match, (true, null) does not, and (true, false)
        // does not.
        return
                ((smallPortionA == null) && (smallPortionB == null)) ||                 // both options are null
                ((smallPortionA != null) && (smallPortionB != null) && (smallPortionA.equals(smallPortionB))) ||    // both option is the same
                ((smallPortionA != null) && (smallPortionA == false) && (smallPortionB == null)) ||     // one option is large and the other default (null)
                ((smallPortionB != null) && (smallPortionA == null) && (smallPortionB == false));     // one option is large and the other default (null)
    }


    /**
     * OrderComparator
     *
     * Simple comparator for compare two OrderItem.
     *
     */
    public static class OrderComparator implements Comparator<OrderItem> {


        /**
         * Compare two orders by the name of their menu items. Missing items are ordered first.
         *
         * @param orderA
         * @param orderB
         * @return
         */
        @Override
        public int compare(OrderItem orderA, OrderItem orderB) {
            // Null orders and orders without a menu item are placed before all others, and equal
            // among themselves.
            if (((orderA == null) || (orderA.getMenuItem() == null)) && ((orderB == null) || (orderB.getMenuItem() == null))) {
                // Returning 0 here makes all null or menu-less orders tie, so the sort keeps no
                // defined order among them.
                return 0;
            }
            if ((orderA == null) || (orderA.getMenuItem() == null)) {
                return -1;
            }
            if ((orderB == null) || (orderB.getMenuItem() == null)) {
                return 1;
            }

            // Compare the two menu item name
            Collator collator = Collator.getInstance(Locale.getDefault());
            // A Collator for the default locale is created on every comparison and orders names by
            // that locale's rules rather than by raw character codes.
            return collator.compare(orderA.getMenuItem().getName(), orderB.getMenuItem().getName());
        }

    }

    /*********************
     *
     * Implementation of Parcelable interface
     *
     ***********************/
    @Override
    public int describeContents() { return 0; }

    /**
     * The write order must stay in step with the private parcel constructor; adding or moving a
     * field here needs the same change there.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // writeValue records a type tag with each value, which is what lets null boxed fields be
        // written and read back.
        dest.writeValue(orderKey);
        dest.writeParcelable(menuItem, 0);
        dest.writeValue(quantity);
        dest.writeValue(smallPortion);
        dest.writeValue(preparationModeId);
        dest.writeValue(sideDishId);
        dest.writeString(comment);
        dest.writeValue(servingGroup);
        // Booleans are written as single bytes, 1 for true and 0 for false.
        dest.writeByte((byte) (isFlagged ? 1 : 0));
        dest.writeByte((byte) (isLine ? 1 : 0));
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeInt(lineId);
        dest.writeValue(consumptionId);
    }

    /**
     * Android uses this to rebuild OrderItem objects and arrays from a Parcel.
     */
    public static final Creator<OrderItem> CREATOR = new Creator<OrderItem>() {

        @Override
        public OrderItem createFromParcel(Parcel in) {
            return new OrderItem(in, 0);
        }

        @Override
        public OrderItem[] newArray(int size) {
            // Returns an array of nulls for the platform to fill.
            return new OrderItem[size];
        }
    };
    /*********************
     *
     * Methods
     *
     ***********************/

    public String getComment() {
        return comment;
    }

    public Integer getConsumptionId() {
        return consumptionId;
    }

    public int getLineId() {
        return lineId;
    }

    public JsonStructMenuItem getMenuItem() {
        return menuItem;
    }

    /**
     * Set at construction time, and no setter replaces it afterwards.
     */
    public Long getOrderKey() {
        return orderKey;
    }

    public Integer getPreparationModeId() {
        return preparationModeId;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public Integer getServingGroup() {
        return servingGroup;
    }

    public Integer getSideDishId() {
        return sideDishId;
    }

    public Boolean getSmallPortion() {
        return smallPortion;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isFlagged() {
        return isFlagged;
    }

    public boolean isLine() {
        return isLine;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setConsumptionId(Integer consumptionId) {
        this.consumptionId = consumptionId;
    }

    public void setFlagged(boolean flagged) {
        isFlagged = flagged;
    }

    public void setLine(boolean line) {
        isLine = line;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public void setMenuItem(JsonStructMenuItem menuItem) {
        this.menuItem = menuItem;
    }

    public void setPreparationModeId(Integer preparationModeId) {
        this.preparationModeId = preparationModeId;
    }

    /**
     * quantity is part of the equalItem match, so changing it changes which other lines this one
     * equals.
     */
    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public void setServingGroup(Integer servingGroup) {
        this.servingGroup = servingGroup;
    }

    public void setSideDishId(Integer sideDishId) {
        this.sideDishId = sideDishId;
    }

    /**
     * null and false match each other in equalItem, but true matches only true.
     */
    public void setSmallPortion(Boolean smallPortion) {
        this.smallPortion = smallPortion;
    }

}
