/*
 * A cell of the tables grid holding a table's code, waiter, consumed value, lane and sort key. The
 * constructor derives tableStatus once from the consumed value, the table's waiter id compared to
 * AppConf.getWaiterId(), and the canBeHandle flag. The status is not recalculated afterwards, not
 * even when setConsumedValue changes the consumed value.
 */
package hu.belsarel.waiter.pojo;

import hu.belsarel.waiter.utils.AppConf;

/**
 *
 *
 * View model item of the table grid view item, for internal using.
 *
 */
public class TableGridItem {

    /**
     * Status codes assigned by the constructor.
     */
    public static final int                     STATUS_OPENED_OWN = 10;
    public static final int                     STATUS_OPENED_OTHER_HASACCESS = 20;
    public static final int                     STATUS_OPENED_OTHER_HASNOTACCESS = 30;
    public static final int                     STATUS_FREE = 40;

    private String                              tableCode;
    private String                              tableWaiter;
    private Integer                             tableWaiterId;
    private Integer                             consumedValue;
    private boolean                             canBeHandle;
    private String                              lane;
    private boolean                             isNewTableItem;
    private Integer                             tableStatus;
    private String                              tableSort;

    /**
     * Status example: consumed 0 or null gives STATUS_FREE whatever the waiter; consumed 1500 with
     * waiter id equal to AppConf's id gives STATUS_OPENED_OWN; otherwise canBeHandle chooses
     * between the two OTHER codes.
     */
    public TableGridItem (String tableCode, String tableWaiter, Integer tableWaiterId, Integer consumedValue, boolean canBeHandle, String lane, String sort){
        this.tableCode = tableCode;
        this.tableWaiter = tableWaiter;
        this.tableWaiterId = tableWaiterId;
        this.consumedValue = consumedValue;
        this.canBeHandle = canBeHandle;
        this.lane = lane;
        this.isNewTableItem = false;

        this.tableSort = sort;
        
        // The tableStatus is defining from the available data
        if ((consumedValue == null) || (consumedValue == 0)) {
            this.tableStatus = STATUS_FREE;
        } else {
            // Reached only when consumedValue is non-zero, and then a null tableWaiterId throws
            // NullPointerException.
            if (tableWaiterId.intValue() == AppConf.getWaiterId()) {
                this.tableStatus = STATUS_OPENED_OWN;
            } else {
                // The table is another waiter's, so whether this waiter may handle it depends only
                // on canBeHandle.
                if (canBeHandle) {
                    this.tableStatus = STATUS_OPENED_OTHER_HASACCESS;
                } else {
                    if (!canBeHandle) {
                        this.tableStatus = STATUS_OPENED_OTHER_HASNOTACCESS;
                    }
                }
            }
        }
    }

    // GET / SET methods

    public Integer getConsumedValue() {
        return consumedValue;
    }

    public String getLane() {
        return lane;
    }

    public String getTableCode() {
        return tableCode;
    }

    public String getTableSort() {
        return tableSort;
    }
    public Integer getTableStatus() {
        return tableStatus;
    }

    public String getTableWaiter() {
        return tableWaiter;
    }

    public Integer getTableWaiterId() {
        return tableWaiterId;
    }

    public boolean isCanBeHandle() {
        return canBeHandle;
    }

    public final boolean isNewTableItem() {
        return isNewTableItem;
    }


    /**
     * Only the stored value changes; tableStatus keeps what the constructor computed.
     */
    public void setConsumedValue(int consumedValue) {
        this.consumedValue = consumedValue;
    }

    public final void setNewTableItem(boolean newTableItem) {
        isNewTableItem = newTableItem;
    }
}
