/*
 * Checks VishwaId's text form, a five-digit zone followed by 27 characters from a file-safe set,
 * and its match and nearest-id rules.
 */
package alvivel.environment.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SHA1Test {

    @Test
    public void idsHave32FileSafeCharactersInGetCharValOrder() {
	for (int i = 0; i < 200; i++) {
	    VishwaId id = new VishwaId(7, "10.0.0." + i);
	    assertEquals(32, id.toString().length());
	    assertTrue(id.toString().startsWith("00007"));
	    assertTrue(id.toString().matches("[0-9]{5}[A-Za-z0-9+_]{27}"));
	    // The same address under zone 3 still gives a match value of 32 when the zone is left out.
	    assertEquals(32, id.getMatchValueWithoutZone(new VishwaId(3, "10.0.0." + i)));
	}
	assertEquals(new VishwaId(1, "a").toString(), new VishwaId(1, "a").toString());
    }

    @Test
    public void aCopyKeepsItsZoneAndTwoIdsEqualToThisOneGiveTheFirst() {
	VishwaId id = new VishwaId(7, "a"), other = new VishwaId(3, "a");
	assertTrue(new VishwaId(id).isSameZone(id));
	// With two candidates equal to id, the first object itself comes back.
	assertSame(other, id.getNearestId(other, new VishwaId(4, "a")));
    }
}
