/*
 * Drives real grid programs on the namespace hosts that GridHosts makes. start() brings up two
 * zones, each made of a zonal server and then its grid nodes. The tests type menu choices on those
 * programs' standard input and poll their output files. The tests run in name order and share the
 * processes, so each test sees what earlier ones left: n2 makes host 4 leave and n5 kills the
 * first zonal server. main is run as its own process on a grid host to send messages straight to a
 * node and print its answers.
 */
package alvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import alvivel.GridHosts.Proc;
import alvivel.client.messaging.BroadCastMessageFromClient;
import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;
import alvivel.environment.process.VishwaProcess;
import alvivel.join.messaging.FirstStructureNodeMes;
import alvivel.messaging.Message;
import alvivel.node.messaging.RemoteBroadCastMessageFromSource;
import alvivel.routing.messaging.RoutingMessage;
import alvivel.socket.VishwaSocket;

/**
 * Zone 1: zonal server on host 1, grid nodes on hosts 2, 3, 4; zone 2: zonal
 * server on host 5, a grid node on host 6.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GridNodeTest {

    /**
     * Temporary root directory; each program gets its own subdirectory, which holds its out.txt.
     */
    static File dir;
    static Proc zs, zs2, n2, n3, n4, n6;

    @BeforeClass
    public static void start() throws Exception {
	// Six hosts are made: 1 to 4 for zone 1, and 5 and 6 for zone 2.
	GridHosts.up(6);
	dir = Files.createTempDirectory("gn").toFile();
	zs = GridHosts.zonalServer(1, new File(dir, "z1"), 1, "0");
	// A zonal server must have printed its menu before nodes join through it. Zone 2's server is
	// given host 1's address as its other server, which links the two zones.
	zs.waitFor("1-Adjacency", 20000);
	// gridNode waits for each node's menu, so the nodes join one after another.
	n2 = GridHosts.gridNode(2, new File(dir, "n2"), GridHosts.ip(1));
	n3 = GridHosts.gridNode(3, new File(dir, "n3"), GridHosts.ip(1));
	n4 = GridHosts.gridNode(4, new File(dir, "n4"), GridHosts.ip(1));
	zs2 = GridHosts.zonalServer(5, new File(dir, "z5"), 2, GridHosts.ip(1));
	zs2.waitFor("1-Adjacency", 20000);
	n6 = GridHosts.gridNode(6, new File(dir, "n6"), GridHosts.ip(5));
    }

    @AfterClass
    public static void stop() throws Exception {
	// Kills every program still running in the namespaces, including ones no test stopped.
	GridHosts.down();
    }

    /** Types line on p until its output since then holds all of texts. */
    static void ask(Proc p, String line, String... texts) throws Exception {
	// With no marker, all output written since the call is checked.
	last(p, line, null, null, texts);
    }

    /** Types line on p until the output after the last marker holds texts and not hasNot. */
    static String last(Proc p, String line, String marker, String hasNot, String... texts) throws Exception {
	// Only output written after this point counts, so an answer printed earlier cannot satisfy the
	// check.
	int from = p.output().length();
	// Makes up to 60 tries half a second apart, about 30 seconds in all. The line is typed again
	// on each try, so an answer that takes time to settle is asked for again.
	for (int i = 0; i < 60; i++) {
	    p.type(line);
	    Thread.sleep(500);
	    String s = p.output().substring(from);
	    // Only the text from the last marker on is kept, so only the newest answer is checked:
	    // with "Adj Table", a table printed before host 4 left is ignored. If the marker is
	    // absent, lastIndexOf gives -1 and Math.max keeps the whole text.
	    s = marker == null ? s : s.substring(Math.max(0, s.lastIndexOf(marker)));
	    boolean ok = hasNot == null || !s.contains(hasNot);
	    for (String t : texts)
		ok &= s.contains(t);
	    if (ok)
		return s;
	}
	// The failure message carries the program's whole output.
	throw new AssertionError(p.output());
    }

    @Test(timeout = 60000)
    public void n1JoinNeighboursAdjacency() throws Exception {
	// Each zone-1 node must list the other two.
	ask(n2, "1", GridHosts.ip(3), GridHosts.ip(4));
	ask(n3, "1", GridHosts.ip(2), GridHosts.ip(4));
	ask(n4, "1", GridHosts.ip(2), GridHosts.ip(3));
	ask(zs, "1", GridHosts.ip(2) + " ", GridHosts.ip(3) + " ", GridHosts.ip(4) + " ");
	// Runs main in pipe mode from host 5, which only opens and closes a connection to port 21025
	// on host 2.
	Proc probe = GridHosts.java(5, new File(dir, "p1"), "alvivel.GridNodeTest", "pipe", GridHosts.ip(2));
	assertEquals(0, probe.process.waitFor());
	assertTrue(probe.output(), probe.output().contains("pipe true"));
    }

    @Test(timeout = 90000)
    public void n2MenuAndLeave() throws Exception {
	// Choice 2 on the zone-2 node must name the three zone-1 nodes, and on host 2 it must name
	// host 6.
	ask(n6, "2", GridHosts.ip(2), GridHosts.ip(3), GridHosts.ip(4));
	ask(n2, "2", GridHosts.ip(6));
	// The answer to choice 5 is read from host 4's own address on, and it must name hosts 2 and 3.
	last(n4, "5", GridHosts.ip(4), null, GridHosts.ip(2) + " ", GridHosts.ip(3) + " ");
	n4.type("6");
	// Waiting for the exit makes sure host 4 is gone before the others are checked.
	n4.process.waitFor();
	// The server's newest adjacency table must no longer name host 4 and must show 2 rows.
	last(zs, "1", "Adj Table", GridHosts.ip(4) + " ", "Number of rows....2");
	last(n2, "1", "Neighbors are", GridHosts.ip(4), GridHosts.ip(3), "1-Neighbors");
	// Closing host 3's input gives it end of input. The menu count taken twice, a second apart,
	// must not grow, so the node does not keep printing its menu.
	n3.in.close();
	Thread.sleep(1000);
	int menus = n3.output().split("1-Neighbors").length;
	Thread.sleep(1000);
	assertEquals(menus, n3.output().split("1-Neighbors").length);
    }

    @Test(timeout = 60000)
    public void n3AnswersOtherNodes() throws Exception {
	// From host 1: host 2 has a node, host 5 is an address with no grid node, and host 1 is given
	// as the client address.
	Proc probe = GridHosts.java(1, new File(dir, "p3"), "alvivel.GridNodeTest", "probe", GridHosts.ip(2), GridHosts.ip(5), GridHosts.ip(1));
	assertEquals(0, probe.process.waitFor());
	String s = probe.output();
	// The node answers a ping and host 5 does not. The node knows the structure of the task the
	// probe made but not of another id. It reports a number for HPF.
	assertTrue(s, s.contains("ping true false"));
	assertTrue(s, s.contains("structure true false"));
	assertTrue(s, s.matches("(?s).*hpf [0-9].*"));
    }

    @Test(timeout = 60000)
    public void n4NoZonalServer() throws Exception {
	// The node on host 5 is pointed at host 6, where no zonal server runs. It must exit within 10
	// seconds with its failure text and without a NullPointerException.
	Proc p = GridHosts.java(5, new File(dir, "n5"), "alvivel.GridNode");
	p.type(GridHosts.ip(6));
	assertTrue(p.output(), p.process.waitFor(10, TimeUnit.SECONDS));
	assertTrue(p.output(), p.output().contains("Jonal Server failed") && !p.output().contains("NullPointerException"));
    }

    /** Zonal server of n2 down: shortest paths, broadcasts and a route for a task without layer end without errors. */
    @Test(timeout = 60000)
    public void n5NoZonalServerAndNoLayer() throws Exception {
	zs.kill();
	// Waiting for the kill makes sure the zonal server is gone before host 2 is asked anything.
	zs.process.waitFor();
	// Only host 2's output after the kill is checked.
	int from = n2.output().length();
	n2.type("5");
	ask(n2, "1", "Neighbors are");
	// Sends host 2 a routing message and two broadcasts, all for an id of no task it holds.
	Proc probe = GridHosts.java(5, new File(dir, "p5"), "alvivel.GridNodeTest", "down", GridHosts.ip(2));
	assertEquals(0, probe.process.waitFor());
	// Gives host 2 time to handle and log the three messages.
	Thread.sleep(2000);
	String s = n2.output().substring(from);
	assertTrue(s, s.contains("Received broadcast mes") && !s.contains("NullPointerException"));
    }

    /** Run on a grid host: "pipe ip", "down ip" or "probe nodeIp noNodeIp ownIp" (the task's client, which never answers). */
    public static void main(String[] a) throws Exception {
	// If the connection fails, the uncaught exception ends the JVM with a nonzero status, which
	// the caller's assertEquals(0, …) catches.
	if (a[0].equals("pipe")) {
	    new Socket(a[1], 21025).close();
	    System.out.println("pipe true");
	    return;
	}
	// Serves as the target of the messages and as the unknown task in the second structure ping.
	VishwaId other = new VishwaId(1, "other");
	if (a[0].equals("down")) {
	    // Each message is sent over its own connection, opened and closed in turn.
	    for (Message m : new Message[] {new RoutingMessage(other, other), new BroadCastMessageFromClient(null, null, other, 1, 2, null, 0, null),
		    new RemoteBroadCastMessageFromSource(null, null, other, 1, 2, null, 0, null, null, null)}) {
		VishwaSocket s = new VishwaSocket(a[1], 13301);
		s.send(m);
		s.close();
	    }
	    return;
	}
	System.out.println("ping " + VishwaProcess.ping(a[1], 13301) + " " + VishwaProcess.ping(a[2], 13301));
	VishwaId tid = new VishwaId(1, "task");
	FirstStructureNodeMes first = new FirstStructureNodeMes();
	first.setTaskId(tid);
	first.setClientHandle(new NodeHandle(tid, a[3]));
	// Binds port 13302 on this host, the client address given in the message, but never accepts on
	// it.
	ServerSocket client = new ServerSocket(13302);
	VishwaSocket s = new VishwaSocket(a[1], 13301);
	s.send(first);
	s.close();
	// Gives the node half a second to handle the message before it is pinged about the task.
	Thread.sleep(500);
	System.out.println("structure " + VishwaProcess.structurePing(a[1], 13301, tid) + " "
		+ VishwaProcess.structurePing(a[1], 13301, other));
	System.out.println("hpf " + VishwaProcess.getHPF(a[1]));
    }
}
