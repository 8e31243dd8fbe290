package alvivel.zonalserver.messaging;

import alvivel.environment.id.ZoneId;
import alvivel.messaging.Message;

/** Represents the message sent by a Zonal Server to another 
 * Zonal Server to perform an inter zone operation. Inter zone 
 * operations include broadcast and unicast operations.
 * 
 *
 *
 */
public class RequestToOtherZonalServer extends Message {

	private ZoneId zoneId;

	public RequestToOtherZonalServer() {
		// Destination is null here, and zoneId stays null unless set.
		super(null, 0, "request from zonal server");
	}

	public RequestToOtherZonalServer(String dest) {
		// zoneId stays null until setZoneId is called.
		super(dest, 0, "request from zonal server");
	
	}

	public RequestToOtherZonalServer(String dest, ZoneId zid) {
		super(dest, 0, "request from zonal server");
		zoneId = zid;
	}

	/**Sets the zoneId of the zone to which the message is directed.
	 * @param zid the zoneId 
	 */
	public void setZoneId(ZoneId zid) {
		zoneId = zid;
	}

	/**Returns the zoneId of the zone to which the message
	 *  is directed.
	 * @return zoneId the zoneId 
	 */
	public ZoneId getZoneId() {
		return zoneId;
	}

}
