/*
 * Holds the settings and session data returned at login. It is filled and written through its
 * mapper, which reads the protected fields directly. Boxed fields stay null when their key is
 * missing or JSON null, and every getter returns the field as it is, so callers must null-check
 * before unboxing. featureTakeAwayIsOn is the one primitive and is never null. The class inherits
 * the JsonStructBase members, which its mapper reads and writes too.
 */
package hu.belsarel.waiter.net.jsonstruct.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class JsonStructLogin extends JsonStructBase {

    /**
     * Named codes for defaultMenuView; nothing checks the received value against them, so any
     * integer the server sends is kept.
     */
    public static final int DEFAULTMENUVIEW_BROWSE = 0;
    public static final int DEFAULTMENUVIEW_SEARCH = 1;

    /**
     * Named codes for defaultOrderItemOrder, which are likewise unchecked against the received
     * value.
     */
    public static final int DEFAULTORDERITEMORDER_ABC = 0;
    public static final int DEFAULTORDERITEMORDER_CREATION = 1;

    @JsonField(name="bridgeVersion"  )
    protected String bridgeVersion;

    @JsonField(name="currentWaiterId")
    protected Integer currentWaiterId;

    @JsonField(name="currentWaiterName"  )
    protected String currentWaiterName;

    @JsonField(name="defaultMenuView"  )
    protected Integer defaultMenuView;

    @JsonField(name="defaultOrderItemOrder"  )
    protected Integer defaultOrderItemOrder;

    @JsonField(name="environmentId"  )
    protected String environmentId;

    @JsonField(name="featureInboundMessagesIsOn"  )
    protected Boolean featureInboundMessagesIsOn;
    /**
     * Bound to the key featureTableClosingIsOn, while the field and its getter
     * isFeaturePaymentsIsOn use another name; changing the key changes which JSON member is read
     * and written.
     */
    @JsonField(name="featureTableClosingIsOn")
    protected Boolean featurePaymentsIsOn;

    @JsonField(name="featureSplitConsumptionIsOn")
    protected Boolean featureSplitConsumptionIsOn;
    /**
     * Primitive, so an absent key or JSON null both give false.
     */
    @JsonField(name="featureTakeAwayIsOn"  )
    protected boolean featureTakeAwayIsOn;

    /**
     * Filled from the key enableVirtualTables; its getter isVirtualTableEnabled has the same name
     * as the field.
     */
    @JsonField(name="enableVirtualTables")
    protected Boolean isVirtualTableEnabled;

    @JsonField(name="licenceRemainingDays")
    protected Integer licenceRemainingDays;


    /**
     * The JSON key starts with a capital letter and key matching is case-sensitive; the value is
     * read through isAutoShowTableListEnabled.
     */
    @JsonField(name="AutoShowTableList")
    protected Boolean autoShowTableList;

    @JsonField(name="ownerId"  )
    protected String ownerId;

    @JsonField(name="sessionId")
    protected String sessionId;

    @JsonField(name="startingCategoryLevel")
    protected Integer startingCategoryLevel;

    @JsonField(name="tableLockingEnabled")
    protected Boolean tableLockingEnabled;
    @JsonField(name="tablePartyHandlingEnabled")
    protected Boolean tablePartyHandlingEnabled;
    @JsonField(name="tablePartyHandlingMode")
    protected Integer tablePartyHandlingMode;

    @JsonField(name="useTableNameAsLabel")
    protected Boolean useTableNameAsLabel;

    @JsonField(name="orderItemPropertyPrepModeVisible")
    protected Boolean orderItemPropertyPrepModeVisible;
    @JsonField(name="orderItemPropertySideDishVisible")
    protected Boolean orderItemPropertySideDishVisible;
    @JsonField(name="orderItemPropertySizeNumbersVisible")
    protected Boolean orderItemPropertySizeNumbersVisible;
    @JsonField(name="orderItemPropertySmallPortionVisible")
    protected Boolean orderItemPropertySmallPortionVisible;
    @JsonField(name="orderItemSeparationEnabled")
    protected Boolean orderItemSeparationEnabled;


    public String getBridgeVersion() {
        return bridgeVersion;
    }

    public Integer getCurrentWaiterId() {
        return currentWaiterId;
    }

    public String getCurrentWaiterName() {
        return currentWaiterName;
    }

    public Integer getDefaultMenuView() {
        return defaultMenuView;
    }

    public Integer getDefaultOrderItemOrder() {
        return defaultOrderItemOrder;
    }

    public String getEnvironmentId() {
        return environmentId;
    }

    /**
     * Autoboxes the primitive, so unlike the other Boolean getters this one never returns null.
     */
    public Boolean getFeatureTakeAwayIsOn() {
        return featureTakeAwayIsOn;
    }

    public Integer getLicenceRemainingDays() {
        return licenceRemainingDays;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Integer getStartingCategoryLevel() {
        return startingCategoryLevel;
    }

    public Integer getTablePartyHandlingMode() {
        return tablePartyHandlingMode;
    }

    /**
     * Returns null, not false, when the key was missing or JSON null; the same holds for each
     * is-getter below.
     */
    public Boolean isAutoShowTableListEnabled() {
        return autoShowTableList;
    }

    public Boolean isFeatureInboundMessagesIsOn() {
        return featureInboundMessagesIsOn;
    }

    public Boolean isFeaturePaymentsIsOn() {
        return featurePaymentsIsOn;
    }

    public Boolean isFeatureSplitConsumptionIsOn() {
        return featureSplitConsumptionIsOn;
    }

    public Boolean isOrderItemPropertyPrepModeVisible() {
        return orderItemPropertyPrepModeVisible;
    }

    public Boolean isOrderItemPropertySideDishVisible() {
        return orderItemPropertySideDishVisible;
    }

    public Boolean isOrderItemPropertySizeNumbersVisible() {
        return orderItemPropertySizeNumbersVisible;
    }

    public Boolean isOrderItemPropertySmallPortionVisible() {
        return orderItemPropertySmallPortionVisible;
    }

    public Boolean isOrderItemSeparationEnabled() {
        return orderItemSeparationEnabled;
    }

    public Boolean isTableLockingEnabled() {
        return tableLockingEnabled;
    }

    public Boolean isUseTableNameAsLabel() {
        return useTableNameAsLabel;
    }

    public Boolean isVirtualTableEnabled() {
        return isVirtualTableEnabled;
    }
}
