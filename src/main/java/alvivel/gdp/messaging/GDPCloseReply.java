/*
 * Reply message carrying one boolean, set by the constructor and read through isClosed; it has no
 * setter, so it never changes afterwards.
 */
package alvivel.gdp.messaging;

import alvivel.messaging.Message;

public class GDPCloseReply extends Message {

	private boolean closedStatus = false;
	
	public GDPCloseReply(boolean status) {
		super();
		this.closedStatus = status;
	}
	
	public boolean isClosed() {
		return closedStatus;
	}
}
