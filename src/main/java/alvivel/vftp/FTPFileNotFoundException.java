/*
 * A VishwaException subtype with no message, built only through the no-argument constructor.
 */
package alvivel.vftp;

import alvivel.exception.VishwaException;

public class FTPFileNotFoundException extends VishwaException{

	public FTPFileNotFoundException() {
		super();
	}
}
