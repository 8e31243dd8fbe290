package alvivel.zonalserver.messaging;

import java.util.Hashtable;

import alvivel.environment.id.NodeHandle;
import alvivel.messaging.Message;

/**
 * Represents the message sent to inform about the adjacency table of the zone.
 *
 * 
 */
public class EchoMes extends Message {

    Hashtable table;
    NodeHandle intiator;

    /**
     * getList returns this Hashtable; no setters exist.
     */
    public EchoMes(Hashtable ts, NodeHandle nh) {
        table = ts;
        intiator = nh;
    }

    public Hashtable getList() {
        return table;
    }

    public NodeHandle getIntiator() {
        return intiator;
    }

}
