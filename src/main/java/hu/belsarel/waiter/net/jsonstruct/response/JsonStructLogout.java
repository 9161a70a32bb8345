/*
 * A @JsonObject type adding nothing to JsonStructBase, so only base fields map.
 */
package hu.belsarel.waiter.net.jsonstruct.response;

import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class JsonStructLogout extends JsonStructBase {
}
