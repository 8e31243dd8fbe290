package alvivel.socket;

import java.net.ServerSocket;

/**
 * This is the generic server for the Vishwa
 * 
 *
 *
 */
public class VishwaServer extends Thread {

    private int port;
    private VishwaSocket vishwasocket = null;
    private ServerSocket serversocket = null;
    private ServerProtocol protocol;
    private boolean flag;

    public VishwaServer() {
	super("VishwaServer Thread....");
    }

    /**
     * Create the server
     * @param port the port on which the server has to listen
     * @param p the protocol which has to run on that port
     */
    public VishwaServer(int port, ServerProtocol p) {
	this.port = port;
	protocol = p;
	this.flag = true;
	start();
    }

    /**
     *  This method returns the flag which is used to terminate the server
     * @return returns the flag
     */
    synchronized public boolean getFlag() {
	    return this.flag;
    }

    /**
     * The flag to terminate the server
     * @param flag
     */
    synchronized public void setFlag(boolean flag) {
	    this.flag=flag;
    }

     /**
     * The following method is used to run the server on the given port,
     * and to accept the connection on the given port.
     */
    @Override
    public void run() {

	try {
	    serversocket = new ServerSocket(port);
	} catch (Exception e) {
	    System.out.println(e.getMessage());
	    return;
	} while (getFlag())  {
	    try {
		vishwasocket = new VishwaSocket(serversocket.accept());
		new ConnectionHandler(vishwasocket, protocol).start();
	    } catch (Exception e) {
		System.out.println(e.getMessage());
	    }
	}
	try {
	    serversocket.close(); /* free the port for a later server */
	} catch (Exception e) {
	}
    }
}
