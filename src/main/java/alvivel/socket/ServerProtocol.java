package alvivel.socket;

import alvivel.exception.NodeDownException;
import alvivel.messaging.Message;

/**
 * This abstract class provide methods to implement
 * protocol for server.
 *
 *
 */
public abstract class ServerProtocol extends Thread {

    public VishwaSocket vishwaSocket = null;

    public ServerProtocol() {
	super("ServerProtocol Thread...");
    }

    /**
     * Set the VishwaSocket to run this protocol
     * 
     * @param vs
     */
    public void setVishwaSocket(VishwaSocket vs) {
	vishwaSocket = vs;
    }

    /**
     * This method has to be implemented by the sub class
     * @return Server protocol
     */
    public abstract ServerProtocol getInstance();

    /**
     * This method is used to send messages
     * @param msg message
     * @throws alvivel.exception.NodeDownException
     */
    public void send(Message msg) throws NodeDownException {
	vishwaSocket.send(msg);
    }

    /**
     * This method is used to receive the message
     * @return Message
     * @throws alvivel.exception.NodeDownException
     */
    public Message receive() throws NodeDownException {
	return vishwaSocket.receive();
    }

    /**
     * Close the socket
     */
    public void close() {
	vishwaSocket.close();
    }

    /**
     * This method should be overridden to provide real protocol
     */
    @Override
    public void run() {
	System.out.println("abstract method");
    }
}
