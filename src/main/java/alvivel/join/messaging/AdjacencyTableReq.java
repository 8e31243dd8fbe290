package alvivel.join.messaging;

import alvivel.messaging.Message;

/**
 * Request for the adjacency table of a node.
 */

public class AdjacencyTableReq extends Message {

    /**
     * constructor
     * 
     */
    public AdjacencyTableReq() {

    }
}
