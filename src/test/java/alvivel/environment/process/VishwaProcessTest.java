/*
 * Exercises VishwaProcess's local helpers: compiling and running C and Java programs, running
 * commands, pings, load figures and the host name. It also checks the parsing of recorded ping and
 * top output. setUp must run first, because each compileAndRun call finds its source in the
 * directory set there.
 */
package alvivel.environment.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;

import javax.tools.ToolProvider;

import org.junit.BeforeClass;
import org.junit.Test;

import alvivel.exception.CompilationException;
import alvivel.exception.InvalidSourceFileException;
import alvivel.node.messaging.ReplyToPingMessage;
import alvivel.socket.VishwaSocket;

public class VishwaProcessTest
  {
	static File dir;

	@BeforeClass
	public static void setUp() throws Exception
	  {
		dir = Files.createTempDirectory("vp").toFile();
		// Static setting: every later compileAndRun in this JVM reads its sources from this
		// directory.
		VishwaProcess.setDirectory(dir.getPath() + File.separator);
	  }

	static File write(String name, String text) throws Exception
	  {
		File f = new File(dir, name);
		Files.write(f.toPath(), text.getBytes());
		return f;
	  }

	@Test(timeout = 60000)
	public void compileAndRun() throws Exception
	  {
		// The program prints its two arguments and sqrt(N * first). With -DN=2.25 and argument 4
		// that is sqrt(9) = 3, which %g prints as 3, giving "4 b 3".
		write("root.c", "#include <stdio.h>\n#include <stdlib.h>\n#include <math.h>\n"
			+ "int main(int c, char **v) { printf(\"%s %s %g\\n\", v[1], v[2], sqrt(N * atof(v[1]))); return 0; }\n");
		assertEquals("4 b 3\n", VishwaProcess.compileAndRun("root.c", "-DN=2.25", "4 b"));
		write("bad.c", "int main( {\n");
		// Source that does not compile throws CompilationException; a name with no dot throws
		// InvalidSourceFileException.
		try { VishwaProcess.compileAndRun("bad.c", "", ""); fail(); } catch (CompilationException e) {}
		try { VishwaProcess.compileAndRun("nodot", "", ""); fail(); } catch (InvalidSourceFileException e) {}

		// Hi stores its argument count followed by its joined arguments in a system property, so
		// the test can see how compileAndRun split the argument text. NoMain gives a class with no
		// main.
		File src = write("Hi.java", "public class Hi { public static void main(String[] a) {"
			+ " System.setProperty(\"hi\", a.length + String.join(\"\", a)); } } class NoMain {}");
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(), src.getPath()));
		// " x  y", with its extra spaces, arrives as the two arguments x and y, so the property is
		// "2xy". A .class run returns null.
		assertNull(VishwaProcess.compileAndRun("Hi.class", "", " x  y"));
		assertEquals("2xy", System.getProperty("hi"));
		// A null argument text runs main with no arguments, which sets the property to "0".
		VishwaProcess.compileAndRun("Hi.class", "", null);
		assertEquals("0", System.getProperty("hi"));
		// A missing class and a class with no main also return null rather than throwing.
		assertNull(VishwaProcess.compileAndRun("Missing.class", "", "x"));
		assertNull(VishwaProcess.compileAndRun("NoMain.class", "", "x"));
	  }

	@Test(timeout = 30000)
	public void execute()
	  {
		assertEquals("a b\n", VishwaProcess.execute("echo a b", 0));
		// A command with no output yields "$". The error text of a failing command or an unknown
		// program comes back in the result.
		assertEquals("$", VishwaProcess.execute("true", 0));
		assertTrue(VishwaProcess.execute("ls /no-such-dir", 0).contains("/no-such-dir"));
		assertTrue(VishwaProcess.execute("/no/such/program", 0).contains("/no/such/program"));
		assertEquals("$", VishwaProcess.executeBin("cat", null));
		assertEquals("x\ty\n", VishwaProcess.executeBin("printf", "x\\ty\\n"));
	  }

	@Test(timeout = 60000)
	public void pingAndHpf()
	  {
		assertEquals(0, VishwaProcess.ping("127.0.0.1"));
		// An unreachable broadcast address gives -1, and a loopback ping afterwards still gives 0.
		assertEquals(-1, VishwaProcess.ping("255.255.255.255"));
		assertEquals(0, VishwaProcess.ping("127.0.0.1"));
		double[] values = {VishwaProcess.getHPF(), VishwaProcess.getFreeCPUPercentage(), VishwaProcess.getFreeMemPercentage()};
		for (double v : values)
			assertTrue(v >= 0 && v <= 100);
	  }

	@Test
	public void hopsFromRecordedPing()
	  {
		LinuxPing lp = new LinuxPing();
		String head = "PING 10.78.2.1 (10.78.2.1) 56(124) bytes of data.\n";
		lp.pingOutput = head + "64 bytes from 10.78.2.1: icmp_seq=1 ttl=63 time=0.341 ms\n"
			+ "RR: \t10.78.1.1\n\t10.78.2.12\n\t10.78.2.1\n\t10.78.2.1\n\t10.78.1.254\n\t10.78.1.1\n\n\n";
		// With the record-route list the hop count is 2; with no reply (100% loss) it is -1.
		assertEquals(2, lp.getHops());
		lp.pingOutput = head + "\n--- 10.78.2.1 ping statistics ---\n1 packets transmitted, 0 received, 100% packet loss\n";
		assertEquals(-1, lp.getHops());
	  }

	@Test
	public void freeCpuFromRecordedTop() throws Exception
	  {
		Method m = VishwaProcess.class.getDeclaredMethod("getFreeCPUPercent", String.class, String.class);
		m.setAccessible(true);
		// getFreeCPUPercent is private, so it is called through reflection. Both the newer top
		// layout ("97.6 id") and the older one ("85.2%id") give the idle figure.
		assertEquals(97.6, (Double) m.invoke(null, "%Cpu(s):  1.6 us,  0.8 sy,  0.0 ni, 97.6 id,  0.0 wa\n", "Linux"), 1e-9);
		assertEquals(85.2, (Double) m.invoke(null, "Cpu(s): 12.3%us,  2.5%sy,  0.0%ni, 85.2%id,  0.0%wa\n", "Linux"), 1e-9);
	  }

	@Test(timeout = 30000)
	public void pingClosesItsConnection() throws Exception
	  {
		ServerSocket server = new ServerSocket(0);
		// ping runs on another thread because this thread must serve the other end.
		FutureTask<Boolean> ping = new FutureTask<Boolean>(() -> VishwaProcess.ping("127.0.0.1", server.getLocalPort()));
		new Thread(ping).start();
		Socket s = server.accept();
		VishwaSocket v = new VishwaSocket(s);
		v.receive();
		v.send(new ReplyToPingMessage());
		assertTrue(ping.get());
		s.setSoTimeout(5000);
		// After the reply, a read that returns -1 within 5 seconds shows that ping closed its side
		// of the connection.
		assertEquals(-1, s.getInputStream().read());
		server.close();
	  }

	@Test(timeout = 30000)
	public void localHostName() throws Exception
	  {
		InetAddress a = InetAddress.getByName(VishwaProcess.getLocalHostName());
		// The name must resolve to a loopback address or to an address of one of this machine's
		// interfaces.
		assertTrue(a.isLoopbackAddress() || NetworkInterface.getByInetAddress(a) != null);
	  }
  }
