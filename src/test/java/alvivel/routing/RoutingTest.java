package alvivel.routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.NodeInfo;
import alvivel.environment.id.VishwaId;
import alvivel.messaging.Message;
import alvivel.messaging.ReplyToStructurePingMes;
import alvivel.messaging.StructurePingMes;
import alvivel.node.LeafSet;
import alvivel.node.LocalNodeId;
import alvivel.node.NodeInfoSet;
import alvivel.node.RoutingTable;
import alvivel.socket.VishwaSocket;

public class RoutingTest {

    static final String ID = "ABCDEFGHIJKLMNOPQRSTUVWXYZa";
    static final VishwaId TID = new VishwaId(0, "task");

    /**
     * Every id parsed here carries the same five-character prefix, so ids differ only in the part
     * passed in.
     */
    static NodeHandle node(String id, String ip) {
	return new NodeHandle(VishwaId.parseVishwaId("00001" + id), ip);
    }

    /* ids that share 25 of their 27 characters with the local id have the row of match 30 */
    @Test
    public void deepMatchesHaveTheirRows() {
	// near keeps the first 25 characters of ID and ends in "zz". With the shared five-character
	// prefix, the full ids share 30 leading characters, which is the row asked for in getEntry(30,
	// 51).
	NodeHandle local = node(ID, "127.0.0.1"), near = node(ID.substring(0, 25) + "zz", "127.0.0.2");
	new LocalNodeId(local.getNodeId());
	RoutingTable rt = new RoutingTable(TID), other = new RoutingTable(TID);
	rt.add(near);
	assertEquals(Arrays.asList(near), rt.getEntry(30, 51));
	// This add takes rt's whole table along with near, and near must land in the same row of
	// other.
	other.add(rt.getRoutingTable(), near);
	assertEquals(Arrays.asList(near), other.getEntry(30, 51));
	rt.remove(near);
	assertEquals(0, rt.getEntry(30, 51).size());
	// With the table empty again, no nearest node is found. The approximate lookup of the local id
	// returns the local handle itself.
	assertNull(rt.getNearestNode(near.getNodeId()));
	assertEquals(local, rt.getApproxNearNode(local.getNodeId()));
    }

    /* the set stays in ascending proximity, one entry per node */
    @Test
    public void nodeInfoSetKeepsProximityOrder() {
	NodeHandle a = node(ID, "127.0.0.1"), b = node("B" + ID.substring(1), "127.0.0.1");
	NodeInfoSet s = new NodeInfoSet();
	s.add(new NodeInfo(a, 3));
	s.add(new NodeInfo(b, 5));
	// A second entry for b replaces the first rather than adding a row. Its proximity 1 is below
	// a's 3, so b moves to index 0.
	s.add(new NodeInfo(b, 1));
	assertEquals(2, s.size());
	assertEquals(b, s.getNode(0));
    }

    /* the next hop answers structure pings but drops the routing request */
    @Test(timeout = 20000)
    public void routeToEndWithADeadNextHopGivesNull() throws Exception {
	NodeHandle hop = node("B" + ID.substring(1), "127.0.0.2");
	new LocalNodeId(node(ID, "127.0.0.1").getNodeId());
	final ServerSocket peer = new ServerSocket();
	peer.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.2"), 13301));
	new Thread() {
	    public void run() {
		try {
		    for (;;) {
			VishwaSocket s = new VishwaSocket(peer.accept());
			Message m = s.receive();
			// Only structure pings get an answer. The connection carrying the routing request is
			// closed unanswered, so that hop fails while still looking alive.
			if (m instanceof StructurePingMes)
			    s.send(new ReplyToStructurePingMes(true));
			s.close();
		    }
		} catch (Exception e) {
		}
	    }
	}.start();
	LeafSet ls = new LeafSet(TID);
	ls.dummyadd(new Vector(Arrays.asList(hop)));
	// The routing table is empty and the leaf set holds only hop, so hop is the only next hop
	// routeToEnd can try.
	assertNull(new StructuredRoutingManager(new RoutingTable(TID), ls, TID).routeToEnd(hop.getNodeId()));
	// Closing the socket makes accept throw, which ends the fake peer's thread.
	peer.close();
    }
}
