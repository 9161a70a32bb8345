package hu.belsarel.waiter.net.jsonstruct.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;

/**
 * A list of messages plus the base fields. The list is null when the key is missing or its value
 * is not an array.
 */
@JsonObject
public class JsonStructStandardInboundMessages extends JsonStructBase {

    @JsonField(name = "standardInboundMessages")
    protected ArrayList<JsonStructStandardInboundMessage> standardInboundMessages;

    public ArrayList<JsonStructStandardInboundMessage> getStandardInboundMessages() {
        return standardInboundMessages;
    }
}
