/*
 * Checks two task rules in one JVM, without a grid. The first rule is the coordinator reached by
 * routing a task id through the layer's routing classes. The second is how TaskManager's dynamic
 * scheduler hands subtasks to donors. Every node handle uses one loopback address, so a listener
 * thread on each of its two ports receives every message the code sends to a peer and records each
 * NewSubTaskMes in received. TaskManager is a single shared instance, and the two tests keep their
 * tasks apart by task id.
 */
package alvivel.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.SubTaskId;
import alvivel.environment.id.VishwaId;
import alvivel.messaging.Message;
import alvivel.messaging.ReplyToStructurePingMes;
import alvivel.messaging.StructurePingMes;
import alvivel.node.LeafSet;
import alvivel.node.LocalNodeId;
import alvivel.node.RoutingTable;
import alvivel.node.SubTaskInfo;
import alvivel.node.TaskInfo;
import alvivel.routing.StructuredRoutingManager;
import alvivel.socket.VishwaSocket;
import alvivel.task.SchedulerType;
import alvivel.task.TaskManager;
import alvivel.task.messaging.NewSubTaskMes;
import alvivel.task.messaging.ReplyToNewSubTaskMes;

/**
 * The rules a task rests on: which node of a task's layer is its coordinator,
 * and how the scheduler pairs subtasks with free capable donors. Every peer
 * is one loopback address whose ports 13301 and 13302 this test serves.
 */
public class ClientRulesTest {

    /**
     * All node handles and both listeners use this address, so messages meant for any peer reach
     * this test.
     */
    static final String IP = "127.0.0.5";
    static ServerSocket nodePort, clientPort;
    /**
     * A Vector, because listener threads add to it while the test thread reads it.
     */
    static final Vector<NewSubTaskMes> received = new Vector<NewSubTaskMes>();

    @BeforeClass
    public static void peers() throws Exception {
	try {
	    nodePort = serve(13301);
	    clientPort = serve(13302);
	} catch (java.net.BindException e) {
	    // A port already in use skips the tests instead of failing them.
	    Assume.assumeNoException("ports of " + IP + " in use", e);
	}
    }

    /* answers structure pings and new subtasks; takes any other message */
    static ServerSocket serve(int port) throws Exception {
	final ServerSocket server = new ServerSocket();
	server.bind(new InetSocketAddress(InetAddress.getByName(IP), port));
	Thread t = new Thread() {
	    public void run() {
		// The loop ends after close(): accept then throws, the exception is ignored, and isClosed
		// stops the loop.
		while (!server.isClosed()) {
		    try {
			VishwaSocket s = new VishwaSocket(server.accept());
			Message m = s.receive();
			if (m instanceof NewSubTaskMes) {
			    // The message is recorded before the reply is sent, so it is in received by the
			    // time the scheduler has its answer.
			    received.add((NewSubTaskMes) m);
			    s.send(new ReplyToNewSubTaskMes());
			} else if (m instanceof StructurePingMes)
			    s.send(new ReplyToStructurePingMes(true));
			s.close();
		    } catch (Exception e) {
		    }
		}
	    }
	};
	// A daemon thread, so it cannot keep the JVM alive after the tests.
	t.setDaemon(true);
	t.start();
	return server;
    }

    @AfterClass
    public static void close() throws Exception {
	if (nodePort != null)
	    nodePort.close();
	if (clientPort != null)
	    clientPort.close();
    }

    static NodeHandle node(String id) {
	// The prefix 00001 places each 27-character node id in zone 1.
	return new NodeHandle(VishwaId.parseVishwaId("00001" + id), IP);
    }

    /**
     * Every node of the layer knows every other (SpecialStructureJoinMes); a
     * message for the task id that starts on any of them, routed hop by hop,
     * ends on one node.
     */
    static NodeHandle coordinator(VishwaId tid, Vector<NodeHandle> nodes, NodeHandle start) {
	// The walk starts at start and moves to whatever the current node's routing picks, as a
	// message would hop.
	NodeHandle at = start;
	// Allows at most one hop per node; if a walk has not settled by then, it returns where it
	// stands and the assertion reports it.
	for (int hop = 0; hop < nodes.size(); hop++) {
	    // The local node id is static state, set to the current hop so that the leaf set and
	    // routing table are built from that node's view.
	    LocalNodeId.setNodeId(at.getNodeId());
	    LeafSet ls = new LeafSet(tid);
	    ls.dummyadd(nodes);
	    RoutingTable rt = new RoutingTable(tid);
	    rt.add(nodes);
	    NodeHandle next = new StructuredRoutingManager(rt, ls, tid).route(tid);
	    // A node that routes to itself is the coordinator.
	    if (next.equals(at))
		break;
	    at = next;
	}
	return at;
    }

    static void assertCoordinator(String tid, String expected, String... ids) {
	Vector<NodeHandle> nodes = new Vector<NodeHandle>();
	for (String id : ids)
	    nodes.add(node(id));
	// Each node, taken as the start, must reach the same coordinator.
	for (NodeHandle start : nodes)
	    assertEquals("from " + start.getNodeId(), expected,
		    coordinator(VishwaId.parseVishwaId(tid), nodes, start).getNodeId().getIDWithoutZone());
    }

    @Test(timeout = 60000)
    public void everyNodeRoutesATaskToTheNodeNearestItsId() {
	/* two nodes share the first character where the task id differs from them */
	assertCoordinator("00000CzhD0bs5tCSNSgJJORR20+_2DZQ", "QOM+Z5Lj_fhxdtlijBmaFTS+mhw",
		"gHv3EFYZnaJbuy5g6LshOzQjnXs", "eKgfeBYj2PrruqHPxisiM9VmXZc", "TO_0ulT+RWr2G+47GtLbLKZz7pQ",
		"QOM+Z5Lj_fhxdtlijBmaFTS+mhw", "Q9y++WM7TUsqxVj22LatWeIJAss");
	// These node ids differ only in their first one or two characters, so the result depends on
	// how those characters compare with the task id.
	assertCoordinator("00000AAAAAAAAAAAAAAAAAAAAAAAAAAA", "cXAAAAAAAAAAAAAAAAAAAAAAAAA",
		"cXAAAAAAAAAAAAAAAAAAAAAAAAA", "c9AAAAAAAAAAAAAAAAAAAAAAAAA", "zAAAAAAAAAAAAAAAAAAAAAAAAAA",
		"xAAAAAAAAAAAAAAAAAAAAAAAAAA", "vAAAAAAAAAAAAAAAAAAAAAAAAAA");
	// The same two c-ids with another task id now give c9, so the choice between them depends on
	// the task id.
	assertCoordinator("00000zAAAAAAAAAAAAAAAAAAAAAAAAAA", "c9AAAAAAAAAAAAAAAAAAAAAAAAA",
		"cXAAAAAAAAAAAAAAAAAAAAAAAAA", "c9AAAAAAAAAAAAAAAAAAAAAAAAA", "AAAAAAAAAAAAAAAAAAAAAAAAAAA",
		"FAAAAAAAAAAAAAAAAAAAAAAAAAA", "KAAAAAAAAAAAAAAAAAAAAAAAAAA");
    }

    @Test(timeout = 60000)
    public void schedulerGivesEachFreeCapableDonorOneSubtask() {
	VishwaId tid = VishwaId.parseVishwaId("00000SchedulerTaskAAAAAAAAAAAAAA");
	NodeHandle a = node("aAAAAAAAAAAAAAAAAAAAAAAAAAA"), b = node("bAAAAAAAAAAAAAAAAAAAAAAAAAA");
	NodeHandle busy = node("cAAAAAAAAAAAAAAAAAAAAAAAAAA"), incapable = node("dAAAAAAAAAAAAAAAAAAAAAAAAAA");
	TaskInfo tinfo = new TaskInfo();
	Vector<NodeHandle> nodes = new Vector<NodeHandle>();
	nodes.add(a);
	nodes.add(b);
	nodes.add(busy);
	nodes.add(incapable);
	tinfo.addNodeList(nodes);
	// Status 1 and 2 take these two donors out of the pool; a and b keep the status they were
	// added with.
	tinfo.changeStatus(busy, 1);
	tinfo.changeStatus(incapable, 2);
	tinfo.setTaskId(tid);
	tinfo.setSchedulerType(SchedulerType.DYNAMIC);
	tinfo.setClientNode(node("clientAAAAAAAAAAAAAAAAAAAAA"));
	tinfo.setNodeSelectionAlgorithm(true); /* no search for more donors */
	TaskManager manager = TaskManager.getInstance();
	manager.addTaskInfo(tid, tinfo);
	// Three subtasks for two free donors, so one subtask must wait.
	SubTaskId[] sids = new SubTaskId[3];
	for (int i = 0; i < sids.length; i++) {
	    sids[i] = new SubTaskId(tid, i + 1);
	    SubTaskInfo sinfo = new SubTaskInfo();
	    sinfo.setTaskId(tid);
	    sinfo.setSubTaskId(sids[i]);
	    sinfo.setClientNode(tinfo.getClientNode());
	    manager.addSubTask(tid, sids[i], sinfo);
	}

	// One pass sends a subtask to each of a and b, so the listener gets two messages and one
	// subtask stays queued.
	assertEquals(1, manager.scheduleNextSubTask(tid));
	assertEquals(2, received.size());
	assertEquals(1, tinfo.getNextSubTask().size());
	NodeHandle first = tinfo.getSubTaskInfo(received.get(0).getSid()).getExecutingNode();
	NodeHandle second = tinfo.getSubTaskInfo(received.get(1).getSid()).getExecutingNode();
	// The two subtasks must go to different donors, and both donors must be a or b.
	assertNotEquals(first, second);
	for (NodeHandle n : new NodeHandle[] {first, second})
	    assertEquals(true, n.equals(a) || n.equals(b));
	// a and b now have status 1, like busy. busy and incapable keep their statuses, so neither got
	// work.
	assertEquals(1, tinfo.getNodeStatus(a));
	assertEquals(1, tinfo.getNodeStatus(b));
	assertEquals(1, tinfo.getNodeStatus(busy));
	assertEquals(2, tinfo.getNodeStatus(incapable));

	/* the donor that finishes gets the subtask left */
	manager.addResult(tid, received.get(0).getSid(), first);
	// Once first has returned its result, the next pass sends the last subtask to it and leaves
	// the queue empty.
	assertEquals(1, manager.scheduleNextSubTask(tid));
	assertEquals(3, received.size());
	assertEquals(first, tinfo.getSubTaskInfo(received.get(2).getSid()).getExecutingNode());
	assertEquals(0, tinfo.getNextSubTask().size());
    }

    @Test(timeout = 60000)
    public void tooFewDonorsAndNoZonalServerEndScheduling() {
	/* one capable donor below the minimum starts a search; no zonal server answers here */
	VishwaId tid = VishwaId.parseVishwaId("00000SearchTaskAAAAAAAAAAAAAAAAA");
	TaskInfo tinfo = new TaskInfo();
	Vector<NodeHandle> nodes = new Vector<NodeHandle>();
	nodes.add(node("eAAAAAAAAAAAAAAAAAAAAAAAAAA"));
	tinfo.addNodeList(nodes);
	tinfo.setTaskId(tid);
	tinfo.setSchedulerType(SchedulerType.DYNAMIC);
	tinfo.setMinNodes(2);
	TaskManager.getInstance().addTaskInfo(tid, tinfo);
	// One node is below the minimum of 2, so the scheduler searches for donors. No zonal server
	// answers that search, and the pass returns 0 within the timeout.
	assertEquals(0, TaskManager.getInstance().scheduleNextSubTask(tid));
    }
}
