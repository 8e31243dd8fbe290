/*
 * Reports a node handle together with a task id; both come from the constructor and either can be
 * replaced through its setter.
 */
package alvivel.messaging;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;

public class LeafSetNodeFailureMes extends Message {
	
	VishwaId taskId;
	NodeHandle node;

	public LeafSetNodeFailureMes(VishwaId t, NodeHandle n) {
		taskId = t;
		node = n;
	}
	
	public void setNode(NodeHandle node) {
		this.node = node;
	}
	public NodeHandle getNode() {
		return node;
	}
	public VishwaId getTaskId() {
		return taskId;
	}
	public void setTaskId(VishwaId taskId) {
		this.taskId = taskId;
	}
	
	

}
