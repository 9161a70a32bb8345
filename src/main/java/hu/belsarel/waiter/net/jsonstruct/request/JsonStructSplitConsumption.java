/*
 * Request body that moves consumed items, given by their integer ids, from one table and party to
 * another table and party, tagged with the current session id.
 */
package hu.belsarel.waiter.net.jsonstruct.request;

import hu.belsarel.waiter.utils.AppConf;

import java.util.ArrayList;

/**
 * Elfogyasztott tételek szétosztása.
 */
public class JsonStructSplitConsumption {

    /**
     * Read from AppConf when the object is created, before the constructor body runs, so the value
     * is the one current at construction; setSessionId can replace it later.
     */
    private String SessionId = AppConf.getSessionId();
    private String SourceTableCode;
    private String SourcePartyCode;
    private String TargetTableCode;
    private String TargetPartyCode;
    /**
     * Stored by reference and has no getter or setter, so later changes to the caller's list show
     * up here, and a null list stays null.
     */
    private ArrayList<Integer> ConsumptionItemIds;

    /**
     * Source and target codes are stored exactly as given; nothing here checks that they are
     * non-null or that source and target differ.
     */
    public JsonStructSplitConsumption(String SourceTableCode, String SourcePartyCode, String TargetTableCode, String TargetPartyCode, ArrayList<Integer> ConsumptionItemIds) {
        this.SourceTableCode = SourceTableCode;
        this.SourcePartyCode = SourcePartyCode;
        this.TargetTableCode = TargetTableCode;
        this.TargetPartyCode = TargetPartyCode;
        this.ConsumptionItemIds = ConsumptionItemIds;
    }

    public String getSessionId() {
        return SessionId;
    }

    public String getSourcePartyCode() {
        return SourcePartyCode;
    }

    public String getSourceTableCode() {
        return SourceTableCode;
    }

    public String getTargetPartyCode() {
        return TargetPartyCode;
    }

    public String getTargetTableCode() {
        return TargetTableCode;
    }

    public void setSessionId(String sessionId) {
        SessionId = sessionId;
    }

    public void setSourcePartyCode(String sourcePartyCode) {
        SourcePartyCode = sourcePartyCode;
    }

    public void setSourceTableCode(String sourceTableCode) {
        SourceTableCode = sourceTableCode;
    }

    public void setTargetPartyCode(String targetPartyCode) {
        TargetPartyCode = targetPartyCode;
    }

    public void setTargetTableCode(String targetTableCode) {
        TargetTableCode = targetTableCode;
    }
}
