package alvivel.monitoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;

import org.junit.Test;

import alvivel.NodeServerProtocol;
import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;
import alvivel.messaging.Message;
import alvivel.messaging.ReplyToStructurePingMes;
import alvivel.node.LeafSet;
import alvivel.node.LeafSetManagerFactory;
import alvivel.node.LocalNodeId;
import alvivel.node.messaging.LeafSetMes;
import alvivel.node.messaging.ReqLeafSetMes;
import alvivel.node.messaging.ReqRoutingTableEntryMes;
import alvivel.node.messaging.RoutingTableEntryMes;
import alvivel.socket.VishwaSocket;

public class LeafSetRepairTest {

    static NodeHandle node(String name, String ip) {
	return new NodeHandle(new VishwaId(1, name), ip);
    }

    /* live peers answer on 127.0.0.2, the dead one (127.0.0.3) does not; the peer's first answer is garbage */
    @Test(timeout = 30000)
    public void monitorDetectsTheDeadNodeAndRefillsTheLeafSetFromAPeer() throws Exception {
	NodeHandle local = node("L", "127.0.0.1"), a = node("A", "127.0.0.2"), b = node("B", "127.0.0.2"),
		c = node("C", "127.0.0.2"), dead = node("D", "127.0.0.3");
	// The object is constructed only for its side effect and then dropped; it takes the local
	// handle's id.
	new LocalNodeId(local.getNodeId());
	// The peer's reply also lists the dead node and the local node, so the final assertion shows
	// that repair filters both out and keeps exactly a, b and c.
	final Vector peerSet = new Vector(Arrays.asList(b, c, dead, local));
	final ServerSocket peer = new ServerSocket();
	peer.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.2"), 13301));
	new Thread() {
	    public void run() {
		try {
		    // n counts accepted connections. The first connection gets a bare Message, which is
		    // the garbage answer. After that, a ReqLeafSetMes gets peerSet and any other request
		    // gets a positive structure ping reply.
		    for (int n = 0;; n++) {
			VishwaSocket s = new VishwaSocket(peer.accept());
			Message m = s.receive();
			s.send(n == 0 ? new Message() : m instanceof ReqLeafSetMes ? new LeafSetMes(peerSet) : new ReplyToStructurePingMes(true));
		    }
		} catch (Exception e) {
		}
	    }
	}.start();
	VishwaId tid = new VishwaId(0, "task");
	LeafSet ls = new LeafSet(tid);
	ls.dummyadd(new Vector(Arrays.asList(a, dead)));
	LeafSetManagerFactory.getInstance().addLeafSet(ls, tid);
	new NodeFailureMonitoringManager();
	// Leaves the loop only once the dead node is gone and the set holds three entries; if repair
	// never finishes, the 30 s timeout fails the test.
	while (ls.getLeafSet().contains(dead) || ls.size() != 3)
	    Thread.sleep(200);
	assertEquals(new HashSet(Arrays.asList(a, b, c)), new HashSet(ls.getLeafSet()));
	peer.close();
    }

    /* a node that has dropped the task still answers, so the repairing node does not wait for ever */
    @Test(timeout = 10000)
    public void nodeWithoutTheLayerAnswersRepairRequests() throws Exception {
	VishwaId gone = new VishwaId(0, "gone");
	ServerSocket server = new ServerSocket(0);
	// Both requests name task "gone", which was never registered, so neither request can find a
	// layer for it.
	for (Message req : new Message[] {new ReqLeafSetMes(gone), new ReqRoutingTableEntryMes(node("X", "127.0.0.1"), 0, 0, gone)}) {
	    VishwaSocket asker = new VishwaSocket("127.0.0.1", server.getLocalPort());
	    // A fresh protocol instance serves each accepted connection.
	    NodeServerProtocol p = new NodeServerProtocol();
	    p.setVishwaSocket(new VishwaSocket(server.accept()));
	    p.start();
	    asker.send(req);
	    Message rep = asker.receive();
	    // Whichever reply type comes back, its list must be empty.
	    assertTrue(rep instanceof LeafSetMes ? ((LeafSetMes) rep).getLeafSet().isEmpty() : ((RoutingTableEntryMes) rep).getEntry().isEmpty());
	}
    }
}
