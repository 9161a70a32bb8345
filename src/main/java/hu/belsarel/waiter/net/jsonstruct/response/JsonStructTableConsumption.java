package hu.belsarel.waiter.net.jsonstruct.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;

/**
 * Consumption of one table, split into party consumptions, plus the base fields. Either value may
 * be null.
 */
@JsonObject
public class JsonStructTableConsumption extends JsonStructBase {

    @JsonField(name = "partyConsumptions")
    protected ArrayList<JsonStructPartyConsumption> partyConsumptions;
    @JsonField(name = "tableCode")
    protected String tableCode;

    public ArrayList<JsonStructPartyConsumption> getPartyConsumptions() {
        return partyConsumptions;
    }

    public String getTableCode() {
        return tableCode;
    }
}
