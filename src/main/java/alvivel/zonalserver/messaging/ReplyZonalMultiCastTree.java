package alvivel.zonalserver.messaging;

import java.util.Hashtable;

import alvivel.messaging.Message;

/**
 * Represents the reply message to the 
 * clients containing the multicast tree.
 *
 * 
 */
public class ReplyZonalMultiCastTree extends Message {

    private Hashtable table;

    public ReplyZonalMultiCastTree(Hashtable t) {
        // Stores the given table reference with no copy.
        table = t;
    }

    public Hashtable getMultiCastTree() {
        return table;
    }

}
