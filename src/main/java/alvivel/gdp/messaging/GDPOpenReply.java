/*
 * Reply message holding one string, given at construction and returned unchanged by
 * getOtherEndOfPipe, null if null was passed.
 */
package alvivel.gdp.messaging;

import alvivel.messaging.Message;

public class GDPOpenReply extends Message {
	String otherEnd = null;
	public GDPOpenReply(String end) {
		super();
		this.otherEnd = end;
	}
	public String getOtherEndOfPipe() {
		return otherEnd;
	}
}
