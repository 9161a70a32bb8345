/*
 * Holds one inbound target's code, name and order strings, each filled by its mapper from the
 * same-named JSON key and null when that key is absent.
 */
package hu.belsarel.waiter.net.jsonstruct.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class JsonStructInboundTarget {

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getOrder() {
        return order;
    }

    @JsonField(name = "code")
    protected String code;

    @JsonField(name = "name")
    protected String name;

    @JsonField(name = "order")
    protected String order;

}
