package alvivel.exception;

/**
 *
 *Thrown when there are not enough nodes.
 */
public class InsufficeintNodes extends VishwaException {


	public String toString(){
		return "InsufficeintNodes";
	}
	public String getMessage(){
		return "InsufficeintNodes";
	}
}
