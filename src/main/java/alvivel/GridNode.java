package alvivel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import alvivel.gdp.GDPServer;
import alvivel.gdp.GDPServerProtocol;
import alvivel.join.GridIniManager;
import alvivel.monitoring.ClientFailureMontior;
import alvivel.monitoring.LoadMonitor;
import alvivel.monitoring.NodeFailureMonitoringManager;
import alvivel.socket.VishwaServer;

/**
 * Starts a grid node: its servers, the join through a zonal server, and its
 * monitors.
 */
public class GridNode {

	private static int NODE_PORT = 13301;

	public static void main(String[] args) {
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		System.out.println("Enter the zonal server IP Address");
		String ip = null;
		try {
			ip = br.readLine();
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
		if (ip == null)
			return;
		/* a neighbour pings the joining node back, so the servers come first */
		new VishwaServer(NODE_PORT, new NodeServerProtocol());
		new GDPServer(new GDPServerProtocol());
		GridIniManager.getInstance().joinTOUnstructureLayer(ip.trim());
		new NodeFailureMonitoringManager();
		new LoadMonitor();
		new ClientFailureMontior();
	}
}
