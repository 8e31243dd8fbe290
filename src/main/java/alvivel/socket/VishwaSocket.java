package alvivel.socket;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

import alvivel.exception.NodeDownException;
import alvivel.messaging.Message;

/**
 * One connection that carries Java-serialized messages.
 */
public class VishwaSocket {

    private Socket socket;
    private ObjectOutputStream out;
    private ObjectInputStream in;

    /**
     * Wraps an accepted connection.
     * @param s the accepted socket
     * @throws IOException
     */
    public VishwaSocket(Socket s) throws IOException {
	socket = s;
    }

    /**
     * Connects to a server.
     * @param ip server's address
     * @param port server's port
     * @throws NodeDownException when the server cannot be reached
     */
    public VishwaSocket(String ip, int port) throws NodeDownException {
	try {
	    socket = new Socket(ip, port);
	} catch (Exception e) {
	    close();
	    throw new NodeDownException(ip);
	}
    }

    private String peer() {
	return socket.getInetAddress().getHostAddress();
    }

    public synchronized void send(Message mes) throws NodeDownException {
	try {
	    /* the stream header goes with the first message and the reset before each one, so no end
	     * leaves bytes unread: closing with unread input makes the kernel reset the connection,
	     * which drops a reply not yet sent */
	    if (out == null)
		out = new ObjectOutputStream(socket.getOutputStream());
	    else
		out.reset();
	    out.writeObject(mes);
	    out.flush();
	} catch (Exception e) {
	    close(); /* a failed connection is not used again: its callers need not close it */
	    throw new NodeDownException(peer());
	}
    }

    public Message receive() throws NodeDownException {
	try {
	    if (in == null)
		in = new ObjectInputStream(socket.getInputStream());
	    Message mes = (Message) in.readObject();
	    if (mes == null)
		throw new NodeDownException(peer());
	    mes.setSender(peer());
	    return mes;
	} catch (NodeDownException e) {
	    close();
	    throw e;
	} catch (Exception e) {
	    close();
	    throw new NodeDownException(peer());
	}
    }

    public void close() {
	try {
	    if (socket != null)
		socket.close();
	} catch (Exception e) {
	}
    }
}
