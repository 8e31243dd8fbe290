/*
 * Reply message holding one boolean status, set at construction and read through isWritten.
 */
package alvivel.gdp.messaging;

import alvivel.messaging.Message;

public class GDPWriteReply extends Message {

	boolean writeStatus = false;

	public GDPWriteReply(boolean status) {
		super();
		this.writeStatus = status;
	}
	
	public boolean isWritten() {
		return writeStatus;
	}
}
