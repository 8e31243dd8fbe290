/*
 * Base exception whose message is the same fixed text on every throw.
 */
package alvivel.exception;

public class VishwaException extends Exception{


	public String toString(){
		return "VishwaException";
	}
	public String getMessage(){
		return "VishwaException";
	}
}
