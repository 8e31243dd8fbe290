/*
 * Carries a tree table between servers along with two node handles, a source and an initiator. The
 * table is fixed once built, but both handles can be replaced through setters before the message
 * is sent on.
 */
package alvivel.zonalserver.messaging;

import java.util.Hashtable;

import alvivel.environment.id.NodeHandle;
import alvivel.messaging.Message;

/**
 * Represents the message sent from one Zonal Server to the another 
 * one regarding the multicast tree. 
 *
 * 
 */
public class BroadCastZonalServerTree extends Message {

    private Hashtable tree;
    private NodeHandle source;
    private NodeHandle intiator;

    /**
     * The arguments come in the order source, tree, initiator, which differs from the order of the
     * fields.
     */
    public BroadCastZonalServerTree(NodeHandle s, Hashtable t, NodeHandle in) {
        tree = t;
        source = s;
        intiator = in;
    }

    public NodeHandle getIntiator() {
        return intiator;
    }

    public NodeHandle getSource() {
        return source;
    }

    public Hashtable getTree() {
        return tree;
    }

    public void setSource(NodeHandle source) {
        this.source = source;
    }

    public void setIntiator(NodeHandle intiator) {
        this.intiator = intiator;
    }

}
