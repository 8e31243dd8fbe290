package alvivel.zonalserver.messaging;

import alvivel.environment.id.NodeHandle;
import alvivel.messaging.Message;

/**
 * Represents the message sent to remove a zone 
 * from the zone adjacency table.
 *
 * 
 */
public class RemoveFromAdjacencyTable extends Message {

    private NodeHandle nh = null;

    /**
     * Carries only the handle, with no list as in AddToAdjacencyTable.
     */
    public RemoveFromAdjacencyTable(NodeHandle nh) {
        this.nh = nh;
    }

    public NodeHandle getNodeHandle() {
        return nh;
    }
}
