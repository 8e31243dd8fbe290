package alvivel.messaging;

import alvivel.environment.id.NodeHandle;

/**
 * An object of this type will send by a node who intends to join the
 * unstructure.
 * 
 */

public class RemoteJoinReqToUnstructure extends Message {

    /**
     * No constructor sets this, so getNodeHandle returns null until setNodeHandle is called.
     */
    private NodeHandle nodeid;

    public void setNodeHandle(NodeHandle nh) {
        nodeid = nh;
    }

    public NodeHandle getNodeHandle() {
        return nodeid;
    }

}
