/*
 * Response body carrying a list of inbound targets alongside the JsonStructBase members; the list
 * is null when the key is missing or its value is not an array.
 */
package hu.belsarel.waiter.net.jsonstruct.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;

@JsonObject
public class JsonStructInboundTargets extends JsonStructBase {

    @JsonField(name="inboundTargets")
    protected ArrayList<JsonStructInboundTarget> inboundTargets;

    public ArrayList<JsonStructInboundTarget> getInboundTargets() {
        return inboundTargets;
    }
}
