/*
 * Unchecked exception that only records a GDPId; no message goes to the superclass, so getMessage
 * returns null.
 */
package alvivel.gdp.exception;

import alvivel.gdp.GDPId;

public class GDPWriteException extends RuntimeException{
	
	GDPId gdpid = null;
	
	public GDPWriteException(GDPId gdpId) {
		this.gdpid = gdpId;
	}
}
