import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Vector;

import alvivel.client.ClientManager;
import alvivel.client.SubTaskHandle;
import alvivel.client.SubTaskState;
import alvivel.client.messaging.BroadCastMessageFromClient;
import alvivel.client.messaging.ReplyToStructureInfo;
import alvivel.client.messaging.SpecialStructureJoinMes;
import alvivel.client.messaging.StructureInfo;
import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;
import alvivel.join.messaging.NodeHandleListMes;
import alvivel.messaging.Message;
import alvivel.metric.Metric;
import alvivel.socket.VishwaSocket;

/**
 * Client application of ClientTest's failed setups. "join": a stand-in grid node on this host
 * offers one donor where no node runs; "info": the stand-in is gone once the join reached it;
 * "file GRID_NODE_IP": a subtask whose file cannot be written (Vishwa_temp is a plain file).
 * Prints what initilize did, or the subtask's state.
 */
public class SetupFaultClient {

    public static void main(String[] args) throws Exception {
	ClientManager client = ClientManager.getInstance();
	if (args[0].equals("file")) {
	    client.setGridNodeIP(args[1]);
	    client.setQuery(new NotBusy(new Metric()));
	    client.initilize();
	    new File("Vishwa_temp").createNewFile();
	    SubTaskHandle h = client.execute(new Slow(1, 0));
	    for (int i = 0; i < 100 && h.getState() != SubTaskState.UNKNOWN; i++)
		Thread.sleep(100);
	    System.out.println("state " + h.getState());
	    client.close();
	    System.exit(0);
	}
	String ip = InetAddress.getLocalHost().getHostAddress();
	final ServerSocket node = new ServerSocket();
	node.bind(new InetSocketAddress(ip, 13301));
	final Vector<NodeHandle> donors = new Vector<NodeHandle>();
	if (args[0].equals("join"))
	    donors.add(new NodeHandle(new VishwaId(0, "127.0.0.1"), "127.0.0.1"));
	new Thread() {
	    public void run() {
		try {
		    while (true) {
			VishwaSocket s = new VishwaSocket(node.accept());
			Message m = s.receive(), reply = null;
			s.close();
			if (m instanceof BroadCastMessageFromClient)
			    reply = new NodeHandleListMes(donors);
			else if (m instanceof StructureInfo)
			    reply = new ReplyToStructureInfo();
			else if (m instanceof SpecialStructureJoinMes && donors.isEmpty())
			    node.close();
			if (reply != null) {
			    s = new VishwaSocket(m.getSender(), 13302);
			    s.send(reply);
			    s.close();
			}
		    }
		} catch (Exception e) {
		}
	    }
	}.start();
	client.setGridNodeIP(ip);
	try {
	    client.initilize();
	    System.out.println("returned");
	} catch (Exception e) {
	    System.out.println("threw " + e.getClass().getName());
	}
	System.exit(0);
    }
}
