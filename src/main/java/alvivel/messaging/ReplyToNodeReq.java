/*
 * Returns a Vector of nodes; the no-argument constructor leaves it null until setNodes, and both
 * constructors pass identical superclass arguments.
 */
package alvivel.messaging;

import java.util.Vector;

public class ReplyToNodeReq extends Message {

    private Vector nodes;

    public ReplyToNodeReq() {
        super(" ", 0, "reply to node request");
    }

    public ReplyToNodeReq(Vector v) {
        super(" ", 0, "reply to node request");
        nodes = v;
    }

    public Vector getNodes() {
        return nodes;
    }

    public void setNodes(Vector v) {
        nodes = v;
    }

}
