package alvivel.zonalserver;

/**
 * LocalZoneId class maintains the ZoneId for this
 * zonalServer.This is visible to all the threads in zonalServer.
 * 
 */
public class LocalZoneId {

	private static int zid;

	public static synchronized void setZoneId(int id) {
		zid = id;
	}

	public static synchronized int getZoneId() {
		return zid;
	}
}
