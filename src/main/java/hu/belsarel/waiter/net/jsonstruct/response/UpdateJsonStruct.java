package hu.belsarel.waiter.net.jsonstruct.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Update notice made of a URL and a number.
 */
@JsonObject
public class UpdateJsonStruct {

    @JsonField(name = "url")
    protected String url;
    /**
     * A primitive: a missing key leaves 0, and the field is always written out.
     */
    @JsonField(name = "uv")
    protected int uv;

    public String getUrl() {
        return url;
    }

    public int getUv() {
        return uv;
    }
}
