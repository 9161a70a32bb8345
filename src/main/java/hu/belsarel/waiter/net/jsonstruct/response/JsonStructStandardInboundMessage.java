package hu.belsarel.waiter.net.jsonstruct.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * One message entry. All three values are kept as text, and any of them may be null.
 */
@JsonObject
public class JsonStructStandardInboundMessage {

    @JsonField(name = "code")
    protected String code;
    @JsonField(name = "order")
    protected String order;
    @JsonField(name = "text")
    protected String text;

    public String getCode() {
        return code;
    }

    public String getOrder() {
        return order;
    }

    public String getText() {
        return text;
    }
}
