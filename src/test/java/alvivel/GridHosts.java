package alvivel;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.Assert;
import org.junit.Assume;

/**
 * Test hosts on one machine, made as ../shared/hosts.sh makes them: a network
 * namespace per host (10.78.0.K) on one bridge, where the machine's host name
 * resolves to the host's own address. Needs root and iproute2; tests that use
 * it are skipped without them.
 */
public class GridHosts {

    /* another prefix and subnet (-Dhosts.prefix, -Dhosts.net) let two runs share a machine */
    static final String P = System.getProperty("hosts.prefix", "at");
    static final String NET = "10." + System.getProperty("hosts.net", "78") + ".0.";

    public static String ip(int k) {
	return NET + k;
    }

    static void sh(String... cmd) throws Exception {
	new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(new File("/dev/null")).start().waitFor();
    }

    /** Makes hosts 1..n, after removing what an earlier run left. */
    public static void up(int n) throws Exception {
	Assume.assumeTrue("needs root", "root".equals(System.getProperty("user.name")));
	Assume.assumeTrue("needs ip", new File("/sbin/ip").exists() || new File("/usr/sbin/ip").exists() || new File("/bin/ip").exists());
	down();
	String host = InetAddress.getLocalHost().getHostName();
	sh("ip", "netns", "add", P + "sw");
	sh("ip", "-n", P + "sw", "link", "add", "br0", "type", "bridge");
	sh("ip", "-n", P + "sw", "link", "set", "br0", "up");
	for (int k = 1; k <= n; k++) {
	    String h = P + k;
	    sh("ip", "netns", "add", h);
	    sh("ip", "link", "add", P + "e" + k, "type", "veth", "peer", "name", P + "p" + k);
	    sh("ip", "link", "set", P + "e" + k, "netns", h);
	    sh("ip", "link", "set", P + "p" + k, "netns", P + "sw");
	    sh("ip", "-n", P + "sw", "link", "set", P + "p" + k, "master", "br0");
	    sh("ip", "-n", P + "sw", "link", "set", P + "p" + k, "up");
	    sh("ip", "-n", h, "addr", "add", ip(k) + "/24", "dev", P + "e" + k);
	    sh("ip", "-n", h, "link", "set", P + "e" + k, "up");
	    sh("ip", "-n", h, "link", "set", "lo", "up");
	    File etc = new File("/etc/netns/" + h);
	    etc.mkdirs();
	    Files.write(new File(etc, "hosts").toPath(), ("127.0.0.1 localhost\n" + ip(k) + " " + host + "\n").getBytes());
	}
    }

    /** Ends every program on the hosts and removes the hosts. */
    public static void down() throws Exception {
	for (String h : new String[] {"sw", "1", "2", "3", "4", "5", "6", "7", "8"}) {
	    h = P + h;
	    sh("sh", "-c", "ip netns pids " + h + " 2>/dev/null | xargs -r kill -9");
	    sh("ip", "netns", "del", h);
	    sh("rm", "-rf", "/etc/netns/" + h);
	}
    }

    /** Runs a Java main of the test class path on host k, in dir. */
    public static Proc java(int k, File dir, String... mainAndArgs) throws Exception {
	List<String> cmd = new ArrayList<String>(Arrays.asList("ip", "netns", "exec", P + k,
		System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path") + ":."));
	cmd.addAll(Arrays.asList(mainAndArgs));
	dir.mkdirs();
	return new Proc(new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true)
		.redirectOutput(new File(dir, "out.txt")).start(), new File(dir, "out.txt"));
    }

    /** Compiles the files into dir against the test class path. */
    public static void compile(File dir, File... sources) {
	List<String> args = new ArrayList<String>(Arrays.asList("-d", dir.getPath(), "-cp", System.getProperty("java.class.path")));
	for (File f : sources)
	    args.add(f.getPath());
	Assert.assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
    }

    /** Starts a zonal server of zone on host k; other is 0 or another zonal server's IP. */
    public static Proc zonalServer(int k, File dir, int zone, String other) throws Exception {
	Proc p = java(k, dir, "alvivel.zonalserver.ZonalServer");
	p.type(zone + "\n" + other);
	return p;
    }

    /** Starts a grid node on host k, joining through the zonal server at zonal; waits for its menu. */
    public static Proc gridNode(int k, File dir, String zonal) throws Exception {
	Proc p = java(k, dir, "alvivel.GridNode");
	p.type(zonal);
	p.waitFor("1-Neighbors", 30000);
	return p;
    }

    public static class Proc {
	public final Process process;
	final File out;
	final Writer in;

	Proc(Process p, File out) {
	    process = p;
	    this.out = out;
	    in = new OutputStreamWriter(p.getOutputStream());
	}

	/** Types a line on the program's standard input. */
	public void type(String line) throws Exception {
	    in.write(line + "\n");
	    in.flush();
	}

	public String output() throws Exception {
	    return new String(Files.readAllBytes(out.toPath()));
	}

	/** Waits until the output holds text; fails after ms. */
	public String waitFor(String text, long ms) throws Exception {
	    long end = System.currentTimeMillis() + ms;
	    while (!output().contains(text)) {
		if (System.currentTimeMillis() > end)
		    throw new AssertionError("no '" + text + "' in:\n" + output());
		Thread.sleep(200);
	    }
	    return output();
	}

	public void kill() {
	    process.destroyForcibly();
	}
    }
}
