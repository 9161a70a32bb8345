package hu.belsarel.waiter.net.jsonstruct.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * One table row. Wire keys are short letters and the Java names give their meaning.
 */
@JsonObject
public class JsonStructTableItem {

    /**
     * Boxed types let a missing key or JSON null stay null instead of false or 0.
     */
    @JsonField(name = "h")
    protected Boolean canBeHandled;
    @JsonField(name = "v")
    protected Integer consumedValue;
    @JsonField(name = "vrt")
    protected Boolean isVirtualTable;
    @JsonField(name = "l")
    protected String lane;
    @JsonField(name = "wid")
    protected Integer openingWaiterId;
    @JsonField(name = "wn")
    protected String openingWaiterName;
    @JsonField(name = "pc")
    protected String partyCode;
    @JsonField(name = "tc")
    protected String tableCode;
    @JsonField(name = "tn")
    protected String tableName;
    @JsonField(name = "s")
    protected String tableSort;

    public Boolean getCanBeHandled() {
        return canBeHandled;
    }

    public Integer getConsumedValue() {
        return consumedValue;
    }

    public Boolean getIsVirtualTable() {
        return isVirtualTable;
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

    public String getPartyCode() {
        return partyCode;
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
}
