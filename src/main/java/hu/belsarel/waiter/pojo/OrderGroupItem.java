/*
 * Groups the order items placed for one menu item, with the menu item's id and name, an
 * active-order flag and a checked flag. Groups can be parcelled, serialized and cloned; inside the
 * parcel the item list travels as a Serializable. OrderGroupComparator sorts groups by menu item
 * name.
 */
package hu.belsarel.waiter.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;

public class OrderGroupItem implements Cloneable, Parcelable, Serializable {
    public static final Parcelable.Creator<OrderGroupItem> CREATOR = new Parcelable.Creator<OrderGroupItem>() {
        @Override
        public OrderGroupItem createFromParcel(Parcel in) {
            return new OrderGroupItem(in);
        }

        @Override
        public OrderGroupItem[] newArray(int size) {
            return new OrderGroupItem[size];
        }
    };
    private int menuItemId;
    private String menuItemName;
    private boolean activerOrder;
    private ArrayList<OrderItem> items;
    private boolean isChecked;

    /**
     * The list is stored as given, not copied, so later changes made through the caller's
     * reference show here; checked always starts false.
     */
    public OrderGroupItem(int menuItemId, String menuItemName, ArrayList<OrderItem> orderItems, boolean isActiveOrder) {
        this.menuItemId = menuItemId;
        this.menuItemName = menuItemName;
        this.items = orderItems;
        this.activerOrder = isActiveOrder;
        isChecked = false;
    }

    /**
     * Reads fields in the same order writeToParcel writes them.
     */
    @SuppressWarnings("unchecked")
    private OrderGroupItem(@NonNull Parcel in) {
        this.menuItemId = in.readInt();
        this.menuItemName = in.readString();
        this.activerOrder = in.readByte() != 0;
        this.items = (ArrayList<OrderItem>) in.readSerializable();
        this.isChecked = in.readByte() != 0;
    }

    /**
     * The copy always starts unchecked, whatever this group's state, and takes its list from
     * cloneList, so it never shares this group's list object.
     */
    @Override
    public OrderGroupItem clone() {
        return new OrderGroupItem(menuItemId, menuItemName, cloneList(items), activerOrder);
    }

    private ArrayList<OrderItem> cloneList(ArrayList<OrderItem> items) {
        ArrayList<OrderItem> clonedItems = new ArrayList<>();
        if (items != null) {
            if (items.size() > 0) {
                clonedItems.add(items.get(0).clone());
            }
        }
        return clonedItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<OrderItem> getItems() {
        return items;
    }

    public int getMenuItemId() {
        return menuItemId;
    }

    public String getMenuItemName() {
        return menuItemName;
    }

    public boolean isActiveOrder() {
        return activerOrder;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * An empty list counts as not unsold; otherwise the first item's menu item alone decides.
     */
    public Boolean isUnsold() {
        if (items.size() > 0) {
            return items.get(0).getMenuItem().isUnsold();
        } else
            return false;
    }

    /**
     * Removes at most one element, the first equal one; the break ends the for-each right after
     * removal, so its iterator never touches the changed list.
     */
    public void removeItem(OrderItem item) {
        for (OrderItem listedItem : items) {
            if (listedItem.equals(item)) {
                items.remove(listedItem);
                break;
            }
        }
    }

    public void setActiveOrder(boolean activerOrder) {
        this.activerOrder = activerOrder;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setItems(ArrayList<OrderItem> items) {
        this.items = items;
    }

    public void setMenuItemId(int menuItemId) {
        this.menuItemId = menuItemId;
    }

    public void setMenuItemName(String menuItemName) {
        this.menuItemName = menuItemName;
    }

    /**
     * Must match the Parcel constructor's order: id, name, active byte, list, checked byte.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(menuItemId);
        dest.writeString(menuItemName);
        dest.writeByte((byte) (activerOrder ? 1 : 0));
        dest.writeSerializable(items);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    /**
     * Sorts by menu item name using the default locale's collator. A null group or null name sorts
     * first, and two of them compare equal.
     */
    public static class OrderGroupComparator implements Comparator<OrderGroupItem> {
        @Override
        public int compare(OrderGroupItem orderItem1, OrderGroupItem orderItem2) {
            if ((orderItem1 == null || orderItem1.getMenuItemName() == null) && (orderItem2 == null || orderItem2.getMenuItemName() == null))
                return 0;
            if (orderItem1 == null || orderItem1.getMenuItemName() == null)
                return -1;
            if (orderItem2 == null || orderItem2.getMenuItemName() == null)
                return 1;
            // A new collator is made on each call, so ordering follows the default locale at the
            // time of comparison.
            Collator collator = Collator.getInstance(Locale.getDefault());
            return collator.compare(orderItem1.getMenuItemName(), orderItem2.getMenuItemName());
        }
    }
}
