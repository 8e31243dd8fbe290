package alvivel.exception;

/**
 * Thrown when the IP of a grid node is null.
 */
public class GridNodeIPNull extends Exception {

	public String toString() {
		return "GridNode IP is NULL";
	}

	public String getMessage() {
		return "GridNode IP is NULL";
	}
}
