/*
 * Carries a target id and a task id to another node, which routeToEnd sends and expects answered
 * with a RepRoutingMessage.
 */
package alvivel.routing.messaging;

import alvivel.environment.id.VishwaId;
import alvivel.messaging.Message;

/**
 * This class is used to route the message
 *
 */
public class RoutingMessage extends Message {

    VishwaId vid = null;
    VishwaId tid = null;

    public RoutingMessage(VishwaId vid, VishwaId tid) {
	this.vid = vid;
	this.tid = tid;
    }

    public VishwaId getId() {
	return vid;
    }

    public VishwaId getTaskId() {
	return tid;
    }
}
