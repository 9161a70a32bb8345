package hu.belsarel.waiter.event;

/**
 * Simple pojo to parse some object to activity and to read result
 */
public class BusEvent {

	/**
	 * The constructor keeps each argument in the field of its name; response is kept exactly as passed
	 * and is returned unchanged by getResponse.
	 */
	private String 						sourceTag;
	private BusEventTypeEnum 			eventType;
	private BusEventResultTypeEnum 	resultType;
	private Object 						response;

	public BusEvent(String sourceTag, BusEventTypeEnum eventType, BusEventResultTypeEnum resultType, Object response) {
		super();
		this.sourceTag = sourceTag;
		this.eventType = eventType;
		this.resultType = resultType;
		this.response = response;
	}

	public BusEventTypeEnum getEventType() {
		return eventType;
	}

	public Object getResponse() {
		return response;
	}

	public BusEventResultTypeEnum getResultType() {
		return resultType;
	}

	public String getSourceTag() {
		return sourceTag;
	}
}
