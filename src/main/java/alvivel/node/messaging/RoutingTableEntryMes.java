package alvivel.node.messaging;

import java.util.Vector;

import alvivel.messaging.Message;

/**
 * <code><pre>
 *
 * DESCRIPTION
 *
 * When Node joins the grid,we are constructing ,leaf set and for
 * that we uses one algoithm.The data that this gives is used in building this
 * leaf and routing table and i passd to this node when he joins th grid.
 * When node leaves, then nodes present in its leaf set and routing table gets
 * changed.So after leaves the neares node gives node handle.We ask that nearest
 * node for his leaf table for building our routing table or you can copy
 * the routing table
 * </pre>
 **/

public class RoutingTableEntryMes extends Message {
    private Vector set;

    /**
     * This is the answer to ReqRoutingTableEntryMes. The vector is kept by reference, and the
     * recovery thread removes unreachable handles from it in place before adding it.
     */
    public RoutingTableEntryMes(Vector set) {
        this.set = set;
    }

    public Vector getEntry() {
        return set;
    }
}
