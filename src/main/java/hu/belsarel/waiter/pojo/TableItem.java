/*
 * Models one table so it can be passed between Android components as a Parcelable. It holds an
 * access flag, virtual and stashed flags, a consumed value, the opening waiter, lane, code, name,
 * sort key and a list of parties. The constructors build either a full record or a placeholder
 * with -1 numbers and empty strings. writeToParcel and the private Parcel constructor serialise
 * the same fields in the same order. getTableStatus picks one of four status constants from the
 * consumed value, the opening waiter id compared with AppConf's waiter id, and canBeHandled.
 */
package hu.belsarel.waiter.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import hu.belsarel.waiter.utils.AppConf;

import java.util.ArrayList;

public class TableItem implements Parcelable {

    /**
     * Status codes returned by getTableStatus, one for each branch of its checks.
     */
    public static final int STATUS_OPENED_OWN = 10;
    public static final int STATUS_OPENED_OTHER_HASACCESS = 20;
    public static final int STATUS_OPENED_OTHER_HASNOTACCESS = 30;
    public static final int STATUS_FREE = 40;

    private boolean canBeHandled;
    private boolean isVirtualTable;
    private Integer consumedValue;
    private Integer openingWaiterId;
    private String openingWaiterName;
    private String lane;
    private String tableCode;
    private String tableName;
    private String tableSort;
    private ArrayList<PartyItem> parties;
    private boolean newTableItem;
    private boolean isStashedTableParty;

    /**
     * The flags argument is ignored; reading delegates to the private Parcel constructor, the same
     * path CREATOR uses.
     */
    public TableItem(Parcel in, int flags) {
        this(in);
    }

    /**
     * Stores the passed parties list reference rather than a copy. Both newTableItem and
     * isStashedTableParty start false.
     */
    public TableItem(boolean canBeHandled, boolean isVirtualTable, Integer consumedValue, String lane, Integer openingWaiterId, String openingWaiterName, String tableCode, String tableName, String tableSort, ArrayList<PartyItem> parties) {
        this.canBeHandled = canBeHandled;
        this.isVirtualTable = isVirtualTable;
        this.consumedValue = consumedValue;
        this.lane = lane;
        this.openingWaiterId = openingWaiterId;
        this.openingWaiterName = openingWaiterName;
        this.tableCode = tableCode;
        this.tableName = tableName;
        this.tableSort = tableSort;
        this.parties = parties;
        this.newTableItem = false;
        this.isStashedTableParty = false;
    }

    /**
     * Placeholder carrying only code and lane; numbers become -1 and strings become empty. Because
     * consumedValue is -1 rather than 0 or null, getTableStatus does not return STATUS_FREE for
     * it. Instead it goes on to compare openingWaiterId -1 with the current waiter id.
     */
    public TableItem(String tableCode, String lane) {
        this.canBeHandled = false;
        this.isVirtualTable = false;
        this.consumedValue = -1;
        this.lane = lane;
        this.openingWaiterId = -1;
        this.openingWaiterName = "";
        this.tableCode = tableCode;
        this.tableName = "";
        this.tableSort = "";
        this.parties = new ArrayList<>();
        this.newTableItem = false;
        this.isStashedTableParty = false;
    }

    /**
     * Uses the same placeholder values as the code-and-lane constructor, but with an empty table
     * code and newTableItem taken from the argument.
     */
    public TableItem(boolean newTableItem, String lane) {
        this.canBeHandled = false;
        this.isVirtualTable = false;
        this.consumedValue = -1;
        this.lane = lane;
        this.openingWaiterId = -1;
        this.openingWaiterName = "";
        this.tableCode = "";
        this.tableName = "";
        this.tableSort = "";
        this.parties = new ArrayList<>();
        this.newTableItem = newTableItem;
        this.isStashedTableParty = false;
    }

    /**
     * Unlike the other placeholder constructors, this one leaves lane null and marks the item as
     * new.
     */
    public TableItem (String tableCode) {
        this.tableCode = tableCode;
        this.canBeHandled = false;
        this.isVirtualTable = false;
        this.consumedValue = -1;
        this.lane = null;
        this.openingWaiterId = -1;
        this.openingWaiterName = "";
        this.tableName = "";
        this.tableSort = "";
        this.parties = new ArrayList<>();
        this.newTableItem = true;
        this.isStashedTableParty = false;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so changing one without the
     * other misaligns every later read. Each nullable Integer is preceded by a presence byte: 0
     * means null, otherwise an int follows.
     */
    private TableItem(@NonNull Parcel in) {
        canBeHandled = in.readByte() != 0;
        isVirtualTable = in.readByte() != 0;
        if (in.readByte() == 0) {
            consumedValue = null;
        } else {
            consumedValue = in.readInt();
        }
        lane = in.readString();
        if (in.readByte() == 0) {
            openingWaiterId = null;
        } else {
            openingWaiterId = in.readInt();
        }
        openingWaiterName = in.readString();
        tableCode = in.readString();
        tableName = in.readString();
        tableSort = in.readString();
        // A 1 byte means a list was written; 0 restores parties as null rather than as an empty
        // list.
        if (in.readByte() == 0x01) {
            parties = new ArrayList<PartyItem>();
            in.readList(parties, PartyItem.class.getClassLoader());
        } else {
            parties = null;
        }
        newTableItem = in.readByte() != 0;
        isStashedTableParty = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeByte((byte) (canBeHandled ? 1 : 0));
        dest.writeByte((byte) (isVirtualTable ? 1 : 0));
        if (consumedValue == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(consumedValue);
        }
        dest.writeString(lane);
        if (openingWaiterId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(openingWaiterId);
        }
        dest.writeString(openingWaiterName);
        dest.writeString(tableCode);
        dest.writeString(tableName);
        dest.writeString(tableSort);
        if (parties == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(parties);
        }
        dest.writeByte((byte) (newTableItem ? 1 : 0));
        dest.writeByte((byte) (isStashedTableParty ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this so that Android can rebuild TableItem instances and typed arrays from
     * a Parcel.
     */
    public static final Creator<TableItem> CREATOR = new Creator<TableItem>() {
        @Override
        public TableItem createFromParcel(Parcel in) {
            return new TableItem(in);
        }

        @Override
        public TableItem[] newArray(int size) {
            return new TableItem[size];
        }
    };

    public Integer getConsumedValue() {
        return consumedValue;
    }

    public String getLane() {
        return lane;
    }

    public Integer getOpeningWaiterId() {
        return openingWaiterId;
    }

    public String getOpeningWaiterName() {
        return openingWaiterName;
    }

    public ArrayList<PartyItem> getParties() {
        return parties;
    }

    public String getTableCode() {
        return tableCode;
    }

    public String getTableName() {
        return tableName;
    }

    public String getTableSort() {
        return tableSort;
    }

    /**
     * The checks run in order. A null or zero consumedValue means free whatever the waiter.
     * Otherwise a table opened by the current waiter is own, and if not, canBeHandled chooses
     * between the two other-waiter statuses. Example: consumedValue 500, an openingWaiterId
     * different from AppConf.getWaiterId(), and canBeHandled false give
     * STATUS_OPENED_OTHER_HASNOTACCESS.
     */
    public int getTableStatus() {
        if (consumedValue == null || consumedValue == 0) {
            return STATUS_FREE;
        } else if (openingWaiterId == AppConf.getWaiterId()) {
            return STATUS_OPENED_OWN;
        } else if (canBeHandled) {
            return STATUS_OPENED_OTHER_HASACCESS;
        } else {
            return STATUS_OPENED_OTHER_HASNOTACCESS;
        }
    }

    public boolean isCanBeHandled() {
        return canBeHandled;
    }

    public boolean isNewTableItem() {
        return newTableItem;
    }

    public boolean isStashedTableParty() {
        return isStashedTableParty;
    }

    public boolean isVirtualTable() {
        return isVirtualTable;
    }

    public void setCanBeHandled(boolean canBeHandled) {
        this.canBeHandled = canBeHandled;
    }

    public void setConsumedValue(Integer consumedValue) {
        this.consumedValue = consumedValue;
    }

    public void setLane(String lane) {
        this.lane = lane;
    }

    public void setOpeningWaiterId(Integer openingWaiterId) {
        this.openingWaiterId = openingWaiterId;
    }

    public void setOpeningWaiterName(String openingWaiterName) {
        this.openingWaiterName = openingWaiterName;
    }

    /**
     * Stores the given list reference; null is accepted and survives parceling as null.
     */
    public void setParties(ArrayList<PartyItem> parties) {
        this.parties = parties;
    }

    public void setStashedTableParty(boolean stashedTableParty) {
        isStashedTableParty = stashedTableParty;
    }

    public void setTableCode(String tableCode) {
        this.tableCode = tableCode;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setTableSort(String tableSort) {
        this.tableSort = tableSort;
    }

    public void setVirtualTable(boolean virtualTable) {
        isVirtualTable = virtualTable;
    }
}
