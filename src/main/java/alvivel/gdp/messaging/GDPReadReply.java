/*
 * Reply message holding a byte array; a null argument leaves the buffer null, so getBytes then
 * returns null, and otherwise a clone is kept.
 */
package alvivel.gdp.messaging;

import alvivel.messaging.Message;

public class GDPReadReply extends Message {
	
	byte[] buffer;
	
	public GDPReadReply(byte[] buf) {
		super();	
		if (buf != null) 
			this.buffer = buf.clone();
	}
	
	public byte[] getBytes(){
		return this.buffer;
	}	
}
