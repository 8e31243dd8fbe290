/*
 * Wraps a Vector of neighbors given at construction; the getter returns that same Vector, not a
 * copy.
 */
package alvivel.join.messaging;

import java.util.Vector;

import alvivel.messaging.Message;

public class NeighborListMes extends Message {

    private Vector neighborList;

    public NeighborListMes(Vector neilist) {
        neighborList = neilist;
    }

    public Vector getNeighborList() {
        return neighborList;
    }

}
