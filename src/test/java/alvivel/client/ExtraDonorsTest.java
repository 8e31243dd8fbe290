/*
 * Makes its own grid: a zonal server on host 1 and nodes on hosts 2 to 5. A client on host 7 forms
 * its task and then blocks on standard input, and a new node starts on host 6 during that pause.
 * An empty line then lets the client run 24 subtasks. The checks read the logs of host 6 and host
 * 2 to see that the client reached host 6 with a JoinTriggerMes, that host 6 ran a subtask, and
 * that host 2 got an ExtraNodeMes.
 */
package alvivel.client;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.Test;

import alvivel.GridHosts;
import alvivel.GridHosts.Proc;

/**
 * A task with no more capable donors than its minimum: the coordinator
 * searches again, and a grid node that came after the task was formed joins
 * it and gets work.
 */
public class ExtraDonorsTest {

    @AfterClass
    public static void down() throws Exception {
	GridHosts.down();
    }

    @Test(timeout = 200000)
    public void aNodeFoundBySearchingAgainJoinsAndGetsWork() throws Exception {
	File dir = new File("target/extra-donors-test");
	GridHosts.up(7);
	GridHosts.zonalServer(1, new File(dir, "z1"), 1, "0");
	Thread.sleep(1000);
	Proc grid = GridHosts.gridNode(2, new File(dir, "n2"), GridHosts.ip(1));
	for (int k = 3; k <= 5; k++) /* the 3 donors the task needs */
	    GridHosts.gridNode(k, new File(dir, "n" + k), GridHosts.ip(1));

	File client = new File(dir, "client");
	client.mkdirs();
	File source = new File(client, "ExtraMain.java");
	// The readLine after initilize holds the client between forming its task and handing out work,
	// so the late node can start in that gap.
	Files.write(source.toPath(), ("public class ExtraMain {\n"
		+ "    public static void main(String[] args) throws Exception {\n"
		+ "        alvivel.client.ClientManager client = alvivel.client.ClientManager.getInstance();\n"
		+ "        client.setGridNodeIP(args[0]);\n"
		+ "        client.setConditionType(1);\n"
		+ "        client.initilize();\n"
		+ "        System.out.println(\"Task formed\");\n"
		+ "        new java.io.BufferedReader(new java.io.InputStreamReader(System.in)).readLine();\n"
		+ "        alvivel.client.SubTaskHandle[] h = new alvivel.client.SubTaskHandle[24];\n"
		+ "        for (int i = 0; i < h.length; i++)\n"
		+ "            h[i] = client.execute(new Square(i));\n"
		+ "        client.barrier();\n"
		+ "        client.close();\n"
		+ "        for (int i = 0; i < h.length; i++)\n"
		+ "            System.out.println(\"Result \" + i + \": \" + h[i].getResult());\n"
		+ "    }\n"
		+ "}\n").getBytes());
	// Only Square and its result class are taken from the example directory, besides ExtraMain.
	GridHosts.compile(client, source, new File("example/Square.java"), new File("example/SquareResult.java"));
	Proc p = GridHosts.java(7, client, "ExtraMain", GridHosts.ip(2));
	p.waitFor("Task formed", 60000);
	Proc late = GridHosts.gridNode(6, new File(dir, "n6"), GridHosts.ip(1));
	// The empty line releases the client's readLine.
	p.type("");
	// Waiting for the last result means that all 24 results have been printed.
	String out = p.waitFor("Result 23: ", 150000);
	for (int i = 0; i < 24; i++)
	    assertTrue(out, out.contains("Result " + i + ": square of " + i + " -> " + i * i + "\n"));
	String lateOut = late.output();
	assertTrue(lateOut, lateOut.contains("alvivel.join.messaging.JoinTriggerMesfrom::" + GridHosts.ip(7)));
	assertTrue(lateOut, lateOut.contains("Started executing the subtask"));
	assertTrue(grid.output().contains("alvivel.client.messaging.ExtraNodeMesfrom::" + GridHosts.ip(7)));
    }
}
