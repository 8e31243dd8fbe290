package alvivel.zonalserver.messaging;

import alvivel.environment.id.ZoneId;
import alvivel.messaging.Message;

/**
 * Represents a message sent by the Zonal Server to the Bootstrap Node
 * to add their Zone.  
 *
 * 
 */
public class AddNewZoneMessage extends Message {

    private ZoneId zid;

    /**
     * The two constructors differ only in the destination string.
     */
    public AddNewZoneMessage() {
        super(" ", 0, "add zone");
    }

    public AddNewZoneMessage(String dest, ZoneId zoneId) {
        super(dest, 0, "add zone");
        zid = zoneId;
    }

    public void setZoneId(ZoneId zoneId) {
        zid = zoneId;
    }

    public ZoneId getZoneId() {
        return zid;
    }
}
