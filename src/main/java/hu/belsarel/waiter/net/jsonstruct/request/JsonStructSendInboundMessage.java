/*
 * Carries a text message from a table, given by its code and group, to a target code, tagged with
 * a session id.
 */
package hu.belsarel.waiter.net.jsonstruct.request;

public class JsonStructSendInboundMessage {

    private String sessionId;
    private String fromTableCode;
    private String fromTableGroup;
    private String toTargetCode;
    private String text;


    /**
     * Every field is set here, with no getters anywhere; the setters only replace single values
     * afterwards.
     */
    public JsonStructSendInboundMessage(String sessionId, String fromTableCode, String fromTableGroup, String toTargetCode, String text) {
        this.sessionId = sessionId;
        this.fromTableCode = fromTableCode;
        this.fromTableGroup = fromTableGroup;
        this.toTargetCode = toTargetCode;
        this.text = text;
    }

    public void setFromTableCode(String fromTableCode) {
        this.fromTableCode = fromTableCode;
    }

    public void setFromTableGroup(String fromTableGroup) {
        this.fromTableGroup = fromTableGroup;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setToTargetCode(String toTargetCode) {
        this.toTargetCode = toTargetCode;
    }
}
