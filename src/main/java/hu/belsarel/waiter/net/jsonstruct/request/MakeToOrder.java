/*
 * Wraps an order body with a session id and a unique value; all three are set in the constructor
 * and have no accessors.
 */
package hu.belsarel.waiter.net.jsonstruct.request;

/**
 * A rendelés adatait JSON struktúrában reprezentáló osztály.
 */
public class MakeToOrder {

    private String SessionId;
    private String UniqueValue;
    private JsonStructOrderToMake OrderToMake;

    public MakeToOrder(String sessionId, String uniqueValue, JsonStructOrderToMake orderToMake) {
        SessionId = sessionId;
        UniqueValue = uniqueValue;
        OrderToMake = orderToMake;
    }
}
