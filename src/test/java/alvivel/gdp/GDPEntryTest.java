/*
 * Checks GDPEntry, the record a pipe keeps of its two ends, keyed by IP. Each end reads the bytes
 * the other end wrote, and a repeated setEnd from one end leaves the peer in place. Resetting an
 * end keeps its pending bytes readable until a new end takes that place. The last test shows
 * GDPServer's thread ending when port 21025 is already bound.
 */
package alvivel.gdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.net.ServerSocket;

import org.junit.Test;

/** The rules a pipe's home keeps for its two ends (A and B are the ends' IPs). */
public class GDPEntryTest {

    static final String A = "10.0.0.1", B = "10.0.0.2", C = "10.0.0.3";

    /**
     * Builds an entry for pipe "p" and registers each given IP in turn with setEnd, duplicates
     * included, so a test can replay a repeated create.
     */
    static GDPEntry pipe(String... ends) {
	GDPEntry e = new GDPEntry(new GDPId("p"));
	for (String ip : ends)
	    e.setEnd(ip);
	return e;
    }

    @Test
    public void aReaderGetsTheOtherEndsBytesOrNone() {
	GDPEntry e = pipe(A, B);
	// Before anything is written, the other end's bytes come back as null, not as an empty array.
	assertNull(e.getBytesOfOther(B));
	e.writeBytes("a".getBytes(), A);
	e.writeBytes("b".getBytes(), B);
	assertEquals("a", new String(e.getBytesOfOther(B)));
	assertEquals("b", new String(e.getBytesOfOther(A)));
    }

    @Test
    public void aSecondCreateFromOneEndKeepsThePlaceOfThePeer() {
	GDPEntry e = pipe(A, A, B);
	assertEquals(B, e.getOtherEnd(A));
	assertEquals(A, e.getOtherEnd(B));
    }

    @Test
    public void aReaderResetsTheDeadEndStillGetsItsBytesAndANewEndTakesItsPlace() {
	GDPEntry e = pipe(A, B);
	e.writeBytes("a".getBytes(), A);
	e.resetEnd(B);
	assertFalse(e.areTwoEndsReady());
	assertEquals("a", new String(e.getBytesOfOther(B)));
	e.resetEnd(B);
	e.setEnd(C);
	assertEquals(C, e.getOtherEnd(B));
    }

    @Test(timeout = 20000)
    public void serverEndsWhenItsPortIsTaken() throws Exception {
	ServerSocket taken = new ServerSocket(21025);
	GDPServer server = new GDPServer(null);
	server.join(5000);
	assertFalse(server.isAlive());
	taken.close();
    }
}
