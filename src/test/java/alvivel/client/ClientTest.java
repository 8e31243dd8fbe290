/*
 * Runs client programs on host 7 against a grid with a zonal server on host 1 and nodes on hosts 2
 * to 6. Each test compiles a client against the test class path into its own directory, runs it
 * with GridHosts.java and reads its out.txt. The first test also reads the nodes' output and types
 * on their menus. The grid is made once for the class, so nodes keep what earlier tests left.
 */
package alvivel.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import alvivel.GridHosts;
import alvivel.GridHosts.Proc;

/**
 * A client application on a grid: a zonal server on host 1, grid nodes on
 * hosts 2 to 6, the client on host 7 naming host 2.
 */
public class ClientTest {

    /**
     * The directory is fixed under target, and down() does not remove it, so outputs remain after
     * the run.
     */
    static File dir = new File("target/client-test");
    static List<Proc> nodes = new ArrayList<Proc>();

    @BeforeClass
    public static void grid() throws Exception {
	GridHosts.up(7);
	GridHosts.zonalServer(1, new File(dir, "z1"), 1, "0");
	// Gives the zonal server time to start before the nodes join through it.
	Thread.sleep(1000);
	for (int k = 2; k <= 6; k++)
	    nodes.add(GridHosts.gridNode(k, new File(dir, "n" + k), GridHosts.ip(1)));
	Thread.sleep(3000); /* the nodes' free CPU counts from their start */
    }

    @AfterClass
    public static void down() throws Exception {
	GridHosts.down();
    }

    @Test(timeout = 180000)
    public void exampleRunsItsSubtasksAndCloses() throws Exception {
	File client = new File(dir, "example");
	client.mkdirs();
	// Each .java file of the example directory is compiled into the client's directory. That
	// directory is also its working directory and, through ":.", on its class path.
	GridHosts.compile(client, new File("example").listFiles((d, name) -> name.endsWith(".java")));
	Proc p = GridHosts.java(7, client, "ExampleMain", GridHosts.ip(2));
	p.waitFor("Client closed", 150000);
	/* close() stopped the client's servers; the handles still answer and start no new client */
	assertTrue(p.output(), p.process.waitFor(20, TimeUnit.SECONDS));
	String out = p.output();
	// Subtasks 0 to 2 give the plain square of their input.
	assertTrue(out.contains("Result of subtask 0: square of 2 -> 4 (TERMINATED)"));
	assertTrue(out.contains("Result of subtask 1: square of 3 -> 9 (TERMINATED)"));
	assertTrue(out.contains("Result of subtask 2: square of 4 -> 16 (TERMINATED)"));
	assertTrue(out.contains("Result of subtask 3: square of 5 -> 125 (TERMINATED)")); /* the Context's offset */
	int scheduled = out.indexOf("State of subtask 0: SCHEDULED");
	int running = out.indexOf("State of subtask 0: RUNNING");
	// Subtask 0's first SCHEDULED, RUNNING and TERMINATED lines must come in that order. Because
	// indexOf gives -1 for missing text, 0 < scheduled also requires the SCHEDULED line to exist.
	assertTrue(out, 0 < scheduled && scheduled < running && running < out.indexOf("State of subtask 0: TERMINATED"));
	// The client's temporary directory must be gone by the time it exits.
	assertFalse(new File(client, "Vishwa_temp").exists());
	int coordinators = 0;
	for (Proc n : nodes) {
	    coordinators += n.output().contains("storing the layer information") ? 1 : 0;
	    n.waitFor("I am about remove the load...", 30000); /* ClientGoingDownMes reached every node */
	}
	// Exactly one node logs that it stores the layer information, which makes it the task's single
	// coordinator.
	assertEquals(1, coordinators);
	// Gives the nodes time to drop the task after the client has gone.
	Thread.sleep(3000);
	for (Proc n : nodes) { /* no leaf set of the task is left */
	    int before = n.output().length();
	    // Choice 3 prints the node's leaf sets, and the next menu marks the end of that listing,
	    // which must name no task's leaf set. The wait polls for up to 10 seconds.
	    n.type("3");
	    long end = System.currentTimeMillis() + 10000;
	    while (!n.output().substring(before).contains("1-Neighbors") && System.currentTimeMillis() < end)
		Thread.sleep(200);
	    assertTrue(n.output().substring(before).contains("1-Neighbors"));
	    assertFalse(n.output().substring(before).contains("Task id of leafset"));
	}
    }

    @Test(timeout = 120000)
    public void initilizeWithoutGridNodeOrWithTooFewNodesThrows() throws Exception {
	File client = new File(dir, "errors");
	client.mkdirs();
	File source = new File(client, "Errors.java");
	// With no argument, the program calls initilize without a grid node IP. With an IP, it calls
	// it with a minimum of 10 donors. Either way it prints the exception class it gets, and
	// System.exit ends it even if client threads remain.
	Files.write(source.toPath(), ("public class Errors {\n"
		+ "    public static void main(String[] args) {\n"
		+ "        alvivel.client.ClientManager client = alvivel.client.ClientManager.getInstance();\n"
		+ "        if (args.length > 0) {\n"
		+ "            client.setGridNodeIP(args[0]);\n"
		+ "            client.setMinDonors(10);\n"
		+ "        }\n"
		+ "        try {\n"
		+ "            client.initilize();\n"
		+ "            System.out.println(\"returned\");\n"
		+ "        } catch (Exception e) {\n"
		+ "            System.out.println(\"threw \" + e.getClass().getName());\n"
		+ "        }\n"
		+ "        System.exit(0);\n"
		+ "    }\n"
		+ "}\n").getBytes());
	GridHosts.compile(client, source);
	Proc p = GridHosts.java(7, client, "Errors");
	// No IP gives GridNodeIPNull.
	p.waitFor("threw alvivel.exception.GridNodeIPNull", 20000);
	// The exit is waited for but not asserted.
	p.process.waitFor(10, TimeUnit.SECONDS);
	p = GridHosts.java(7, client, "Errors", GridHosts.ip(2));
	// The grid has five nodes, fewer than the 10 asked for, so InsufficeintNodes is expected.
	p.waitFor("threw alvivel.exception.InsufficeintNodes", 60000);
	p.process.waitFor(10, TimeUnit.SECONDS);
    }

    /** A failed step of the setup or of a subtask's start reaches the application (SetupFaultClient). */
    @Test(timeout = 120000)
    public void failedSetupStepsReachTheApplication() throws Exception {
	// Each run passes a mode to SetupFaultClient, plus host 2's address for file; the other modes
	// get an empty argument. expected[i] pairs with runs[i].
	String[][] runs = {{"join"}, {"info"}, {"file", GridHosts.ip(2)}};
	String[] expected = {"threw alvivel.exception.InsufficeintNodes", "threw alvivel.exception.NodeDownException", "state UNKNOWN"};
	for (int i = 0; i < runs.length; i++) {
	    Proc p = GridHosts.java(7, new File(dir, "setup" + i), "SetupFaultClient", runs[i][0], runs[i].length > 1 ? runs[i][1] : "");
	    assertTrue(p.output(), p.process.waitFor(30, TimeUnit.SECONDS));
	    assertTrue(p.output(), p.output().contains(expected[i]));
	}
    }
}
