package hu.belsarel.waiter.net.jsonstruct.response;

import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * A response made only of the fields of JsonStructBase.
 */
@JsonObject
public class JsonStructSendPaymentResponse extends JsonStructBase {

}
