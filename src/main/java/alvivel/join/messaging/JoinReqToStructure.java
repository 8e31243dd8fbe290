/*
 * Holds the requester's handle and a task id; the two-argument constructor sets both, but only the
 * handle has a setter.
 */
package alvivel.join.messaging;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;
import alvivel.messaging.Message;

public class JoinReqToStructure extends Message {

    private NodeHandle sender ;
    private VishwaId tId;

    /**
     * Leaves sender and task id null; since task id has no setter, it stays null for messages
     * built this way.
     */
    public JoinReqToStructure() {
        super(" ", 0, "request to nearest node");
    }

    public JoinReqToStructure(NodeHandle sender, VishwaId taskId) {
        super("", 0, "request to nearest node");
        this.sender = sender;
        this.tId = taskId;
    }

    public NodeHandle getSenderId() {
        return this.sender;
    }
    public VishwaId getTaskId() {
        return this.tId;
    }
	public void setSenderId(NodeHandle sen){
		this.sender = sen;

	}
}
