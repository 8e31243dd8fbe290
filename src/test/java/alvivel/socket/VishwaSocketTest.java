/*
 * Checks VishwaSocket over loopback. Received messages carry the peer's IP as sender. Reading from
 * a closed peer and connecting to a closed port both raise NodeDownException. It also checks that
 * VishwaServer's thread ends on a taken port and, once stopped, gives its port back.
 */
package alvivel.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

import alvivel.exception.NodeDownException;
import alvivel.messaging.ReqToZonalServer;

public class VishwaSocketTest {

    @Test(timeout = 10000)
    public void senderIsThePeerAndEndOfStreamIsNodeDown() throws Exception {
	ServerSocket server = new ServerSocket(0);
	VishwaSocket client = new VishwaSocket("127.0.0.1", server.getLocalPort());
	Socket s = server.accept();
	VishwaSocket accepted = new VishwaSocket(s);
	client.send(new ReqToZonalServer());
	client.send(new ReqToZonalServer());
	// The sender is filled in on the receiving side from the connection, because the message was
	// constructed without one.
	assertEquals("127.0.0.1", accepted.receive().getSender());
	accepted.receive();
	/* nothing is left unread, so closing does not reset the connection and drop a reply */
	Thread.sleep(200);
	assertEquals(0, s.getInputStream().available());
	client.close();
	try {
	    accepted.receive();
	    fail();
	} catch (NodeDownException e) {
	}
	server.close();
	try {
	    // The port's listener is closed, so the connection is refused, and the constructor must
	    // report that as NodeDownException.
	    new VishwaSocket("127.0.0.1", server.getLocalPort());
	    fail();
	} catch (NodeDownException e) {
	}
    }

    @Test(timeout = 20000)
    public void serverEndsOnATakenPortAndFreesItsPortWhenStopped() throws Exception {
	ServerSocket taken = new ServerSocket(0);
	int port = taken.getLocalPort();
	VishwaServer server = new VishwaServer(port, null);
	server.join(5000);
	assertFalse(server.isAlive());
	taken.close();
	// A protocol whose getInstance returns itself, so the server has a protocol object to hand
	// accepted connections to.
	server = new VishwaServer(port, new ServerProtocol() {
	    public ServerProtocol getInstance() {
		return this;
	    }
	});
	Thread.sleep(500);
	server.setFlag(false);
	// Binding a new ServerSocket on the same port only succeeds if the stopped server has released
	// it.
	new Socket("127.0.0.1", port).close();
	server.join(5000);
	new ServerSocket(port).close();
    }
}
