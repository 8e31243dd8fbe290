package alvivel.zonalserver.messaging;

import java.util.Vector;

import alvivel.messaging.Message;

/**
 * Represents the reply message of the Zonal Server to the 
 * Bootstrap Node on organization-related operations.
 *
 * 
 */
public class ReplyToZonalServer extends Message {

    private Vector zonalserverset = null;

    /**
     * The set stays null until setZonalServerSet is called.
     */
    public ReplyToZonalServer() {
        super();
    }

    public ReplyToZonalServer(String dest, Vector v) {
        super(dest);
        zonalserverset = v;
    }

    public void setZonalServerSet(Vector v) {
        zonalserverset = v;
    }

    public Vector getZonalServerSet() {
        return zonalserverset;
    }
}
