/*
 * Runs zonal servers and grid nodes as separate processes on six hosts through GridHosts, and
 * drives them by typing on their consoles. The methods run in name order because each builds on
 * the last: setup starts server a in zone 1, z2 adds server b joining a, and z3 adds grid nodes
 * and checks both servers' tables. Tables are read by typing "1" and taking the last printout. Ask
 * runs as its own process and queries a server directly for its multicast tree or adjacency table.
 */
package alvivel.zonalserver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import alvivel.GridHosts;
import alvivel.GridHosts.Proc;
import alvivel.environment.id.VishwaId;
import alvivel.environment.id.ZoneId;
import alvivel.join.messaging.AdjacencyTableReply;
import alvivel.join.messaging.AdjacencyTableReq;
import alvivel.messaging.Message;
import alvivel.socket.VishwaSocket;
import alvivel.zonalserver.messaging.GetZonalMultiCastTree;
import alvivel.zonalserver.messaging.ReplyZonalMultiCastTree;

/**
 * Zonal server A (zone 1) on host 1, B (zone 2) on host 2 joining A; grid nodes on hosts 3, 4
 * and 6 join through A, on host 5 through B.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ZonalServerTest {

    static File dir;
    static Proc a, b, n3;
    /**
     * Gives each Ask process its own working directory.
     */
    static int asks;

    @BeforeClass
    public static void start() throws Exception {
	GridHosts.up(6);
	dir = Files.createTempDirectory("zs").toFile();
	a = GridHosts.zonalServer(1, new File(dir, "a"), 1, "0");
	a.waitFor("1-Adjacency Table...", 20000);
    }

    @AfterClass
    public static void stop() throws Exception {
	GridHosts.down();
    }

    /**
     * The line form "<id> <ip>" that the tree and table printouts are expected to contain for the
     * host's handle.
     */
    static String handle(int zone, int k) {
	return new VishwaId(zone, GridHosts.ip(k)) + " " + GridHosts.ip(k);
    }

    /** Types 1 on p until it prints a table of rows rows; returns that table. */
    static String table(Proc p, int rows) throws Exception {
	// Tries up to 20 times, 500 ms apart, about 10 s in all. Only the last "Adj Table" printout is
	// checked, so a stale table with a different row count is ignored.
	for (int i = 0; i < 20; i++) {
	    p.type("1");
	    Thread.sleep(500);
	    String s = p.output();
	    s = s.substring(Math.max(0, s.lastIndexOf("Adj Table")));
	    if (s.contains("Number of rows...." + rows))
		return s;
	}
	throw new AssertionError(p.output());
    }

    /** Asks the zonal server at ip, from host 5, for its multicast tree or adjacency table. */
    static String ask(int ip, String what) throws Exception {
	// Runs Ask from host 5 in a separate JVM and waits for it to exit, so the output is complete.
	Proc p = GridHosts.java(5, new File(dir, "ask" + asks++), Ask.class.getName(), GridHosts.ip(ip), what);
	p.process.waitFor();
	return p.output();
    }

    public static class Ask {
	public static void main(String[] args) throws Exception {
	    // Port 13300 is where the zonal servers are asked here.
	    VishwaSocket s = new VishwaSocket(args[0], 13300);
	    s.send(args[1].equals("tree") ? new GetZonalMultiCastTree() : new AdjacencyTableReq());
	    Message m = s.receive();
	    System.out.println(m instanceof AdjacencyTableReply ? ((AdjacencyTableReply) m).getTable()
		    : ((ReplyZonalMultiCastTree) m).getMultiCastTree());
	}
    }

    @Test
    public void z0NearestServersAreReachable() {
	ZonalServerSet set = new ZonalServerSet();
	// Only the server added with 3 comes back from the query; the one added with -1 is left out.
	set.add(new ZoneId(7, "10.0.0.7"), -1);
	set.add(new ZoneId(8, "10.0.0.8"), 3);
	Vector v = set.getNearestZonalServers(50);
	assertTrue(v.size() == 1 && ((ZoneId) v.get(0)).getZoneId() == 8);
    }

    @Test(timeout = 30000)
    public void z1FirstServerPrintsItsTable() throws Exception {
	table(a, 0);
    }

    @Test(timeout = 30000)
    public void z1OtherServerDownAndEndOfInput() throws Exception {
	// Server c is pointed at host 5, where no zonal server is running. It must report that server
	// down and still reach its menu.
	Proc c = GridHosts.zonalServer(6, new File(dir, "c"), 3, GridHosts.ip(5));
	c.waitFor("Zonal server " + GridHosts.ip(5) + " is down", 10000);
	c.waitFor("1-Adjacency Table...", 10000);
	// Closing its standard input must neither stop c nor print a table.
	c.process.getOutputStream().close();
	Thread.sleep(1500);
	assertTrue(c.process.isAlive());
	assertFalse(c.output().contains("Adj Table"));
	// Killing c and waiting for it frees host 6 before z3 starts a grid node there.
	c.kill();
	c.process.waitFor();
    }

    @Test(timeout = 60000)
    public void z2SecondServerJoinsAndBroadcastsTree() throws Exception {
	b = GridHosts.zonalServer(2, new File(dir, "b"), 2, GridHosts.ip(1));
	b.waitFor("1-Adjacency Table...", 30000);
	a.waitFor("BroadCastZonalServerTree", 10000);
	String tree = ask(1, "tree");
	// With two servers, each one's tree entry must list the other as its only neighbour.
	assertTrue(tree, tree.contains(handle(1, 1) + "=[" + handle(2, 2) + "]"));
	assertTrue(tree, tree.contains(handle(2, 2) + "=[" + handle(1, 1) + "]"));
    }

    @Test(timeout = 120000)
    public void z3NodesJoinAndLeaveTheTables() throws Exception {
	n3 = GridHosts.gridNode(3, new File(dir, "n3"), GridHosts.ip(1));
	GridHosts.gridNode(4, new File(dir, "n4"), GridHosts.ip(1));
	GridHosts.gridNode(6, new File(dir, "n6"), GridHosts.ip(1));
	Proc n5 = GridHosts.gridNode(5, new File(dir, "n5"), GridHosts.ip(2));
	assertTrue(n3.output().contains("zonal server id2"));
	assertTrue(n5.output().contains("zonal server id1"));
	// Waits until a's table has three rows, one for each node that joined through it.
	String t = table(a, 3);
	for (int k : new int[] {3, 4, 6})
	    assertTrue(t, t.contains(GridHosts.ip(k) + "     1     "));
	t = table(b, 1);
	assertTrue(t, t.contains(GridHosts.ip(5)));
	t = ask(1, "table");
	assertTrue(t, t.contains(handle(1, 3) + "={") && t.contains(handle(1, 4) + "=1"));
	n3.type("6");
	t = table(a, 2);
	// After n3 is sent "6", a's table must drop to two rows with no row for host 3.
	assertFalse(t, t.contains(GridHosts.ip(3)));
    }
}
