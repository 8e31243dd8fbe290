package alvivel.zonalserver.messaging;

import java.util.Vector;

import alvivel.environment.id.NodeHandle;
import alvivel.messaging.Message;

/**
 * Represents the message sent to add a zone to the zone adjacency table.
 *
 * 
 */
public class AddToAdjacencyTable extends Message {

    private NodeHandle nh = null;
    private Vector list = null;

    /**
     * Keeps the caller's Vector itself, so later changes to it show in the message.
     */
    public AddToAdjacencyTable(NodeHandle nh, Vector l) {
        this.nh = nh;
        list = l;
    }

    public NodeHandle getNodeHandle() {
        return nh;
    }

    public Vector getList() {
        return list;
    }
}
