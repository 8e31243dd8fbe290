/*
 * Builds an Id whose string is the result of SHA1.encode applied to the key.
 */
package alvivel.environment.id;

public class IDFactory {

	public static Id getID(String key) {
		String hashVal = SHA1.encode(key);
		return new Id(hashVal);
	}

}
