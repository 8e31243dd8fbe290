package alvivel.environment.id;

import java.security.MessageDigest;
import java.util.Base64;

/**
 * Hashes a key into the 27 characters of an Id: the Base64 of its SHA-1
 * without padding, with '_' in place of '/' so that ids can name files.
 */
public class SHA1 {

	public static String encode(String key) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-1").digest(key.getBytes("UTF-8"));
			return Base64.getEncoder().withoutPadding().encodeToString(hash).replace('/', '_');
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
