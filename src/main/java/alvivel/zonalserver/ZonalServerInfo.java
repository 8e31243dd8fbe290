/*
 * Serializable pair of a zone id and its measured proximity; it is the element type that
 * ZonalServerSet keeps sorted by zone number.
 */
package alvivel.zonalserver;

import java.io.Serializable;

import alvivel.environment.id.ZoneId;

public class ZonalServerInfo implements Serializable {

	private ZoneId zid;

	/**
	 * This is the ping result taken when the entry was added, and getNearestZonalServers skips
	 * entries holding -1.
	 */
	private int proximity;

	public ZonalServerInfo() {
	}

	public ZonalServerInfo(ZoneId id, int pro) {
		this.zid = id;
		this.proximity = pro;
	}

	public ZoneId getZoneId() {
		return zid;
	}

	public int getProximity() {
		return this.proximity;
	}

	public void setZoneId(ZoneId id) {
		this.zid = id;
	}

	public void setProximity(int p) {
		this.proximity = p;
	}

	/**
	 * Returns the zone number used as the sort key; throws NullPointerException if zid was never
	 * set.
	 */
	public int getZonalIdInt() {
		return this.zid.getZoneId();
	}

}
