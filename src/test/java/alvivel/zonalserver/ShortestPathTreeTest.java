/*
 * Builds both shortest path trees from one adjacency table and checks their shapes. Each row maps
 * a neighbour to its cost. Going from a through b to c costs 1 + 1 = 2, below the direct cost of
 * 5, so c hangs under b and d under c. x appears only as a neighbour and is left out, giving four
 * entries. The zonal tree lists each node's children followed by its parent, and the node tree
 * lists children only.
 */
package alvivel.zonalserver;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;
import alvivel.node.LocalNodeId;
import alvivel.node.ShortestPathFinder;

/**
 * Both shortest path trees for one table: a-b 1, b-c 1, c-d 1, a-c 5; a's row also names x,
 * which has no row of its own (an echo that timed out, a node not yet added).
 */
public class ShortestPathTreeTest {

    static NodeHandle h(String ip) {
	return new NodeHandle(new VishwaId(1, ip), ip);
    }

    static NodeHandle a = h("10.0.0.1"), b = h("10.0.0.2"), c = h("10.0.0.3"), d = h("10.0.0.4"), x = h("10.0.0.9");

    /**
     * The arguments alternate neighbour and cost; an odd count would fail on adj[i + 1].
     */
    static void row(Hashtable t, NodeHandle n, Object... adj) {
	Hashtable r = new Hashtable();
	for (int i = 0; i < adj.length; i += 2)
	    r.put(adj[i], adj[i + 1]);
	t.put(n, r);
    }

    static Hashtable table() {
	Hashtable t = new Hashtable();
	row(t, a, b, 1, c, 5, x, 2);
	row(t, b, a, 1, c, 1);
	row(t, c, a, 5, b, 1, d, 1);
	row(t, d, c, 1);
	return t;
    }

    @Test
    public void zonalTreeListsChildrenThenParent() {
	Hashtable tree = new ZonalShortestPathFinder(table(), a).runFinder();
	assertEquals(4, tree.size());
	assertEquals(Arrays.asList(b), tree.get(a));
	assertEquals(Arrays.asList(c, a), tree.get(b));
	assertEquals(Arrays.asList(d, b), tree.get(c));
	assertEquals(Arrays.asList(c), tree.get(d));
    }

    @Test
    public void nodeTreeListsChildren() {
	// ShortestPathFinder takes no root argument, yet its tree comes out rooted at a, the id set
	// here.
	new LocalNodeId(a.getNodeId());
	Hashtable tree = new ShortestPathFinder(table()).runFinder();
	assertEquals(4, tree.size());
	assertEquals(Arrays.asList(b), tree.get(a));
	assertEquals(Arrays.asList(c), tree.get(b));
	assertEquals(Arrays.asList(d), tree.get(c));
	// d has no children, so it maps to an empty Vector. The zonal tree instead lists its parent c.
	assertEquals(new Vector(), tree.get(d));
    }
}
