/*
 * Runs FtpServer and FtpClient end to end over the loopback address, with the server rooted in one
 * temporary directory and both clients rooted in another. Downloads and uploads must keep a
 * 100000-byte random payload byte for byte, requests for missing files must return false, and
 * after the first server is stopped a second one must start on the same root and still serve the
 * uploaded file.
 */
package alvivel.ftp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;

public class FtpTest
  {
	@Test(timeout = 60000)
	public void getAndPut() throws Exception
	  {
		File srv = Files.createTempDirectory("fs").toFile();
		File cli = Files.createTempDirectory("fc").toFile();
		byte[] data = new byte[100000];
		// Seed 1 gives the same payload on every run, so a failed comparison repeats the same way.
		new Random(1).nextBytes(data);
		Files.write(new File(srv, "a.bin").toPath(), data);
		FtpServer s = new FtpServer(srv.getPath());
		FtpClient c = new FtpClient("127.0.0.1", cli.getPath());
		FtpClient d = new FtpClient("127.0.0.1", cli.getPath());
		assertTrue(c.getFile("a.bin"));
		assertArrayEquals(data, Files.readAllBytes(new File(cli, "a.bin").toPath()));
		assertFalse(c.getFile("missing.bin"));
		assertFalse(c.putFile("missing.bin", "m.bin"));
		assertTrue(c.putFile("a.bin", "b.bin"));
		assertTrue(c.getFile("b.bin", "c.bin"));
		assertArrayEquals(data, Files.readAllBytes(new File(cli, "c.bin").toPath()));
		// d is a second connection, so this shows that b.bin, uploaded through c, is stored on the
		// server side and not just held by c.
		assertTrue(d.getFile("b.bin", "d.bin"));
		assertArrayEquals(data, Files.readAllBytes(new File(cli, "d.bin").toPath()));
		c.close();
		d.close();
		/* a stopped server frees its ports for the next one */
		s.setFlag(false);
		new FtpClient("127.0.0.1", cli.getPath()).close();
		s.join();
		// A second server on the same root can only start if s has released its ports, and b.bin
		// is still there because it lives in srv.
		new FtpServer(srv.getPath());
		c = new FtpClient("127.0.0.1", cli.getPath());
		assertTrue(c.getFile("b.bin", "e.bin"));
		c.close();
	  }
  }
