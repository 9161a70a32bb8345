/*
 * Pairs a session id with a payment method name; the constructor sets both, and the setters
 * replace them.
 */
package hu.belsarel.waiter.net.jsonstruct.request;

public class JsonStructSendPayment {

    private String sessionId;
    private String paymentMethod;

    public JsonStructSendPayment(String sessionId, String paymentMethod) {
        this.sessionId = sessionId;
        this.paymentMethod = paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
