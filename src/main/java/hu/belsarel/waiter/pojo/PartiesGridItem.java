/*
 * A cell of the parties grid, pairing a party code with its consumption value. It can also stand
 * for an "add new party" cell through isNewPartyItem, which defaults to false and is changed only
 * by its setter.
 */
package hu.belsarel.waiter.pojo;

/**
 *
 * View model item of the parties grid view item, for internal using.
 *
 */

public class PartiesGridItem {

    private String partyCode;
    /**
     * No setter; fixed at construction.
     */
    private Integer partyConsumption;
    private boolean isNewPartyItem;

    public PartiesGridItem(String partyCode, Integer partyConsumption) {
        this.partyCode = partyCode;
        this.partyConsumption = partyConsumption;
        this.isNewPartyItem = false;
    }

    /**
     * GET / SET methods
     */

    public String getPartyCode() {
        return partyCode;
    }

    public Integer getPartyConsumption() {
        return partyConsumption;
    }

    public boolean isNewPartyItem() {
        return isNewPartyItem;
    }

    public void setNewPartyItem(boolean newPartyItem) {
        isNewPartyItem = newPartyItem;
    }

    public void setPartyCode(String partyCode) {
        this.partyCode = partyCode;
    }
}
