/*
 * Mutable serializable holder pairing an integer zone number with the zonal server's IP string.
 */
package alvivel.environment.id;

import java.io.Serializable;

public class ZoneId implements Serializable {

	private int zoneId;

	private String ip;

	public ZoneId() {
	}

	public ZoneId(int zid, String ip) {
		zoneId = zid;
		this.ip = ip;
	}

	public int getZoneId() {
		return zoneId;
	}

	public String getZonalServerIp() {
		return ip;
	}

	public void setZoneId(int zid) {
		zoneId = zid;
	}

	public void setZonalServerIP(String zip) {
		ip = zip;
	}

}
