package alvivel.node.messaging;

import java.util.Vector;

import alvivel.messaging.Message;

/**
 * <code><pre>
 *
 * DESCRIPTION
 *
 * When Node joins the grid,we are constructing neares node and for this
 * nearest nodes,we are asking leaf set from them,to create our leaf set.
 * This message carries that leaf set .
 * </pre>
 **/
public class LeafSetMes extends Message {
    private Vector leafSet;

    /**
     * The vector is kept by reference, so changing it before the message is sent changes what the
     * message carries.
     */
    public LeafSetMes(Vector leafSet) {
        this.leafSet = leafSet;
    }

    public Vector getLeafSet() {
        return leafSet;
    }
}//end of LeafSetMes
