/*
 * Exception whose message and string form both carry the OS string it was given.
 */
package alvivel.exception;

public class UnknownOSException extends VishwaException {

	String os = null;
	public UnknownOSException(String os){
		this.os = os;
	}
	public String getMessage() {

		return "UnknownOSException : "+os;
	}

	public String toString() {

		return "UnknownOSException : "+os;
	}


}
