/*
 * Holds a Vector of nodes that stays null until setNodes is called.
 */
package alvivel.messaging;

import java.util.Vector;

public class ReplyToJoinReqUnstructure extends Message {

    private Vector nodes = null;

    public void setNodes(Vector v) {
        nodes = v;
    }

    public Vector getNodes() {
        return nodes;
    }
}
