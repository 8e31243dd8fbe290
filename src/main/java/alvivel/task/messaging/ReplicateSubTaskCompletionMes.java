/*
 * A Message holding a subtask id, a task id and the node that executed the subtask, the same three
 * fields as SubTaskCompletionMes. With only the default constructor, each getter returns null
 * until its setter runs.
 */
package alvivel.task.messaging;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.SubTaskId;
import alvivel.environment.id.VishwaId;
import alvivel.messaging.Message;

public class ReplicateSubTaskCompletionMes extends Message{
	
	SubTaskId subTaskId;
	VishwaId taskId;
	NodeHandle executedNode;
	
	
	public SubTaskId getSubTaskId() {
		return subTaskId;
	}
	public VishwaId getTaskId() {
		return taskId;
	}
	public void setSubTaskId(SubTaskId subTaskId) {
		this.subTaskId = subTaskId;
	}
	public void setTaskId(VishwaId taskId) {
		this.taskId = taskId;
	}
	public NodeHandle getExecutedNode() {
		return executedNode;
	}
	public void setExecutedNode(NodeHandle executedNode) {
		this.executedNode = executedNode;
	}

}
