package alvivel.zonalserver.messaging;

import alvivel.environment.id.NodeHandle;
import alvivel.messaging.Message;

/**
 * Represents the message sent by the nodes in a zone to determine the 
 * shortest path to the Zonal Server.
 *
 * 
 */

public class ProbeMes extends Message {

    NodeHandle intiator;
    NodeHandle source;

    /**
     * Initiator comes first here, the reverse of BroadCastZonalServerTree.
     */
    public ProbeMes(NodeHandle in, NodeHandle s) {
        intiator = in;
        source = s;
    }

    public NodeHandle getIntiator() {
        return intiator;
    }

    public void setIntiator(NodeHandle intiator) {
        this.intiator = intiator;
    }

    public NodeHandle getSource() {
        return source;
    }

    public void setSource(NodeHandle source) {
        this.source = source;
    }

}
