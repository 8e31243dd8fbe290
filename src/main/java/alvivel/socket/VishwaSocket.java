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
     * Wraps an accepted connection; does not block.
     * @param s the accepted socket
     * @throws IOException
     */
    public VishwaSocket(Socket s) throws IOException {
	socket = s;
	out = new ObjectOutputStream(socket.getOutputStream());
	out.flush();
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
	    out = new ObjectOutputStream(socket.getOutputStream());
	    out.flush();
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
	    out.writeObject(mes);
	    out.flush();
	    out.reset();
	} catch (Exception e) {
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
	    throw e;
	} catch (Exception e) {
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
