/*
 * Listening thread, started by its own constructor, that accepts connections on the GDP port and
 * hands each one to a new ConnectionHandler with the shared protocol. If the port cannot be bound,
 * the thread prints the error and ends; a failed accept is printed and the loop goes on.
 */
package alvivel.gdp;

import java.net.ServerSocket;

import alvivel.socket.ConnectionHandler;
import alvivel.socket.ServerProtocol;
import alvivel.socket.VishwaSocket;

public class GDPServer extends Thread {

	private static int GDPSERV_PORT = 21025;
	private VishwaSocket vSoc = null;
	private ServerSocket sSoc = null;
	private ServerProtocol protocol;

	public GDPServer(ServerProtocol serverProtocol) {
		protocol = serverProtocol;
		start();
	}

	public void run() {

		try {
			sSoc = new ServerSocket(GDPSERV_PORT);
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return;
		}
		System.out.println("GDP Server Started");

		for (;;) {

			try {

				vSoc = new VishwaSocket(sSoc.accept());
				ConnectionHandler c = new ConnectionHandler(vSoc, protocol);
				c.start();
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		}
	}
}
