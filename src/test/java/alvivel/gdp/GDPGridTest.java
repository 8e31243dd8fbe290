package alvivel.gdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import alvivel.GridHosts;
import alvivel.GridHosts.Proc;

/**
 * Jobs S1 and S2: a zonal server on host 1, grid nodes on hosts 2 to 5, the PipeClient application
 * (src/test/resources/gdp, compiled into the client's directory, whence the donors fetch PipeJob)
 * on host 6 naming host 2.
 */
public class GDPGridTest {

    static File dir;
    static Proc client;
    static String task;

    @BeforeClass
    public static void start() throws Exception {
	GridHosts.up(6);
	dir = Files.createTempDirectory("gdp").toFile();
	GridHosts.zonalServer(1, new File(dir, "z"), 1, "0").waitFor("1-Adjacency", 20000);
	for (int k = 2; k <= 5; k++)
	    GridHosts.gridNode(k, new File(dir, "n" + k), GridHosts.ip(1));
	File c = new File(dir, "c");
	c.mkdirs();
	GridHosts.compile(c, new File("src/test/resources/gdp/PipeClient.java"), new File("src/test/resources/gdp/PipeJob.java"));
	Thread.sleep(3000); /* the nodes' free CPU counts from their start */
	client = GridHosts.java(6, c, "PipeClient", GridHosts.ip(2));
	String out = client.waitFor("task ", 60000);
	task = out.substring(out.indexOf("task ") + 5).trim();
    }

    @AfterClass
    public static void stop() throws Exception {
	GridHosts.down();
    }

    /* S1: the reader gets the bytes written, whether it opens after the writer closed or reads before the write */
    @Test(timeout = 90000)
    public void s1Pipe() throws Exception {
	client.type("pipe");
	client.waitFor("written first: true true | true hello true", 40000);
	client.waitFor("read first: true true | true hello true", 40000);
    }

    /* S2: a subtask's file lies in its donor's task directory, named after the subtask */
    @Test(timeout = 60000)
    public void s2File() throws Exception {
	client.type("file");
	String out = client.waitFor(" holds ", 30000);
	Matcher m = Pattern.compile("file (.*/n\\d/taskexe/" + Pattern.quote(task) + "/" + Pattern.quote(task) + "\\d+notes) holds some notes").matcher(out);
	assertTrue(out, m.find());
	assertTrue(m.group(1).startsWith(dir.getPath()));
	assertEquals("some notes", new String(Files.readAllBytes(new File(m.group(1)).toPath())));
    }
}
