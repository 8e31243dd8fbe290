package alvivel.join.messaging;

import java.util.Hashtable;

import alvivel.messaging.Message;

/**
 * This object send by client node to node soon after it is contacted. This
 * contains neighbor info.
 */

public class AdjacencyTableReply extends Message {
    private Hashtable table = null;

    /**
     * The table is kept by reference, not copied, so later changes by the caller show in this
     * reply.
     */
    public AdjacencyTableReply(Hashtable ht) {
        table = ht;
    }

    public Hashtable getTable() {
        return table;
    }
}
