package alvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import alvivel.GridHosts.Proc;

/**
 * Jobs F1 to F5: a zonal server on host 1, grid nodes on hosts 2 to 7, the FaultClient application
 * (test sources) on host 8 or 1 naming host 2, so hosts 3 to 7 are the task's donors. The cases that
 * kill nodes run last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FaultToleranceTest {

    static File dir;
    static Proc[] node = new Proc[8];
    static Proc client;
    static String task;
    static int clients;

    @BeforeClass
    public static void start() throws Exception {
	dir = Files.createTempDirectory("ft").toFile();
	GridHosts.up(8);
	GridHosts.zonalServer(1, new File(dir, "z"), 1, "0").waitFor("1-Adjacency", 20000);
	for (int k = 2; k <= 7; k++)
	    node[k] = GridHosts.gridNode(k, new File(dir, "n" + k), GridHosts.ip(1));
    }

    @AfterClass
    public static void stop() throws Exception {
	GridHosts.down();
	GridHosts.sh("rm", "-rf", dir.getPath());
    }

    /** Starts a client: a new task of that replica size and minimum of donors; returns mark(). */
    static int[] newTask(String replicas) throws Exception {
	if (client != null) {
	    client.in.close();
	    client.waitFor("closed", 20000);
	    client.kill();
	}
	int[] m = mark();
	/* hosts 8 and 1 in turn: late messages for the last task must not reach this client */
	client = GridHosts.java(++clients % 2 == 1 ? 8 : 1, new File(dir, "c" + clients), "FaultClient", GridHosts.ip(2), replicas);
	String out = client.waitFor("task ", 60000);
	task = out.substring(out.indexOf("task ") + 5).trim();
	return m;
    }

    static int[] mark() throws Exception {
	int[] m = new int[8];
	for (int k = 2; k <= 7; k++)
	    if (node[k] != null)
		m[k] = node[k].output().length();
	return m;
    }

    static String since(int k, int[] m) throws Exception {
	return node[k].output().substring(m[k]);
    }

    /** The first node whose output since m holds text, waiting up to ms. */
    static int waitAny(String text, int[] m, long ms) throws Exception {
	for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(200))
	    for (int k = 2; k <= 7; k++)
		if (node[k] != null && since(k, m).contains(text))
		    return k;
	throw new AssertionError("no node printed " + text);
    }

    /** Node k's leaf sets, printed by its menu. */
    static String leafSets(int k) throws Exception {
	int[] m = mark();
	node[k].type("3");
	for (int i = 0; i < 50 && !since(k, m).contains("1-Neighbors"); i++)
	    Thread.sleep(200);
	return since(k, m);
    }

    /** Whether every replica has got the task's TaskInfo n times since m. */
    static boolean replicated(int[] m, int n) throws Exception {
	boolean any = false;
	for (int k = 2; k <= 7; k++) {
	    int c = node[k] == null ? 0 : count(since(k, m), "maintiaining the reaplica");
	    if (c > 0 && c < n)
		return false;
	    any |= c > 0;
	}
	return any;
    }

    static int count(String s, String t) {
	return s.split(java.util.regex.Pattern.quote(t), -1).length - 1;
    }

    /* F3: the subtask that throws is retried once on its donor, then the donor gets other work */
    @Test(timeout = 90000)
    public void f3SubtaskThrows() throws Exception {
	int[] m = newTask("3");
	client.type("fail");
	client.waitFor("failed subtask UNKNOWN", 30000);
	int k = waitAny("Sub Task execution failure", m, 10000);
	client.type("run 5 1500");
	client.waitFor("results 1 4 9 16 25", 40000);
	String s = since(k, m);
	assertEquals(2, count(s, "Sub Task execution failure"));
	assertTrue(s.substring(s.lastIndexOf("Sub Task execution failure")).contains("Started executing the subtask"));
    }

    /* F4: a donor whose query turns false gets no subtasks until it turns true again */
    @Test(timeout = 120000)
    public void f4LoadChanges() throws Exception {
	int[] m = newTask("2"); /* one donor fewer leaves enough: the coordinator searches no new ones */
	int k = 3;
	while (!since(k, m).contains("joined into the structure layer"))
	    k++;
	File busy = new File(dir, "n" + k + "/busy");
	busy.createNewFile();
	waitAny(GridHosts.ip(k) + "         Uncapable", m, 20000);
	client.type("run 8 1500");
	client.waitFor("results 1 4 9 16 25 36 49 64", 40000);
	assertFalse(since(k, m).contains("Started executing"));
	m = mark();
	busy.delete();
	waitAny(GridHosts.ip(k) + "         capable", m, 20000);
	client.type("run 5 2000");
	client.waitFor("results 1 4 9 16 25\n", 40000);
	assertTrue(since(k, m).contains("Started executing"));
    }

    /* F5: when the client dies every node drops the task's layer */
    @Test(timeout = 90000)
    public void f5ClientDies() throws Exception {
	newTask("3");
	client.type("run 5 500");
	client.waitFor("results 1 4 9 16 25", 30000);
	assertTrue(leafSets(2).contains(task));
	client.kill();
	for (int k = 2; k <= 7; k++)
	    for (int i = 0; leafSets(k).contains(task); i++) {
		assertTrue("node " + k + " keeps the task", i < 15);
		Thread.sleep(1000);
	    }
	client = null;
    }

    /* F1: a donor killed while it runs a subtask; its subtask is run elsewhere, leaf sets drop it */
    @Test(timeout = 90000)
    public void g1DonorDies() throws Exception {
	int[] m = newTask("3");
	client.type("run 5 8000");
	int coordinator = waitAny("co-ordinator", m, 20000), victim = 0;
	for (int i = 0; victim == 0 && i < 100; i++, Thread.sleep(200))
	    for (int k = 3; k <= 7; k++)
		if (k != coordinator && since(k, m).contains("Started executing"))
		    victim = k;
	assertTrue(victim != 0);
	node[victim].kill();
	node[victim] = null;
	client.waitFor("results 1 4 9 16 25", 60000);
	for (int k = 2; k <= 7; k++)
	    if (node[k] != null && since(k, m).contains("joined into the structure layer")) {
		String s = leafSets(k);
		assertTrue(s.contains(task));
		assertFalse(s.contains("Id =" + GridHosts.ip(victim) + "\n"));
	    }
    }

    /* F2: the coordinator killed while subtasks wait; a replica takes the task over */
    @Test(timeout = 90000)
    public void g2CoordinatorDies() throws Exception {
	int[] m = newTask("3");
	client.type("run 8 6000");
	client.waitFor("submitted", 30000);
	for (int i = 0; i < 50 && !replicated(m, 8); i++)
	    Thread.sleep(200);
	int coordinator = waitAny("co-ordinator", m, 1000);
	node[coordinator].kill();
	node[coordinator] = null;
	client.waitFor("results 1 4 9 16 25 36 49 64", 60000);
    }
}
