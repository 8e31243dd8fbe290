package alvivel.messaging;

/**
 * Request object to ZonalServer.
 * 
 */

public class ReqToZonalServer extends Message {

    /**
     * ReqToZonalServer.
     */
    public ReqToZonalServer() {

    }

}
