/*
 * Holds one category read from JSON: an id, an image code, a level, a name and a parent id, each
 * nullable. JsonStructCategory$$JsonObjectMapper assigns the protected fields directly, and the
 * class exposes them through getters only.
 */
package hu.belsarel.waiter.net.jsonstruct.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class JsonStructCategory {

    @JsonField(name = "cid")
    protected Integer id;
    @JsonField(name = "ic")
    protected Integer imageCode;
    @JsonField(name = "cl")
    protected Integer level;
    @JsonField(name = "cn")
    protected String name;
    @JsonField(name = "pid")
    protected Integer parentId;

    // getters
    public Integer getId() {
        return id;
    }

    public Integer getImageCode() {
        return imageCode;
    }

    public Integer getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public Integer getParentId() {
        return parentId;
    }
}
