package alvivel.zonalserver.messaging;

import alvivel.messaging.Message;

/**
 * Represents the message sent to Zonal Server to get the multicast tree.
 *
 * 
 */
public class GetZonalMultiCastTree extends Message {

    /**
     * Carries no data; the message type alone is the request.
     */
    public GetZonalMultiCastTree() {
        super();
    }

}
