/*
 * Wraps a Vector of node handles fixed at construction; with no setter, the reference cannot be
 * replaced.
 */
package alvivel.join.messaging;

import java.util.Vector;

import alvivel.messaging.Message;

public class NodeHandleListMes extends Message {

    private Vector list;

    public NodeHandleListMes(Vector l) {
        list = l;
    }

    public Vector getNodeHandleList() {
        return list;
    }

}
