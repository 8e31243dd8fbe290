package alvivel.socket;

import alvivel.messaging.Message;

/**
 * This class handles the incoming connection from a client and also
 * it provides some necessary methods to handle the data from the client.
 *
 *
 */
public class ConnectionHandler extends Thread {

    private VishwaSocket vishwasocket;
    private ServerProtocol protocol = null;
    private Message outputmes;
    private Message inputmes;

    public ConnectionHandler() {
	super("CollectionHandler Thread....");
    }

    /**
     * It can create the ConnectionHandler object.
     * @param vs socket of the accepted connection
     * @param p protocol which has to run on the connection
     */
    public ConnectionHandler(VishwaSocket vs, ServerProtocol p) {
	vishwasocket = vs;
	protocol = p.getInstance(); /* Get new instance of the class  */
	protocol.setVishwaSocket(vishwasocket);
	protocol.start();  /* start the thread */

    }
}
