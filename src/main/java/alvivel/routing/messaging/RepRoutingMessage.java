package alvivel.routing.messaging;

import alvivel.environment.id.NodeHandle;
import alvivel.messaging.Message;

/**
 * This class is used for the purpose of retrieving the
 * Id of the nearest node.
 *
 *
 */
public class RepRoutingMessage extends Message {

    private NodeHandle node = null;

    public RepRoutingMessage(NodeHandle nhd) {
	node = nhd;
    }

    public NodeHandle getNode() {
	return node;
    }
}
