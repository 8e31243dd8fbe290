package alvivel.task.messaging;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.SubTaskId;
import alvivel.environment.id.VishwaId;
import alvivel.messaging.Message;

/**
 * SubTaskCompletionMes is sent to the spare nodes, upon the completion.SubTask Info
 * will be removed from the vishwa task.
 *
 */
public class SubTaskCompletionMes extends Message{

	/**
	 * The class has no constructor, so all three fields stay null until set. subTaskId and taskId
	 * together name the subtask, and executedNode names the node that ran it.
	 */
	SubTaskId subTaskId;
	VishwaId taskId;	
	NodeHandle executedNode;
	/**
	 * @return Returns the subTaskId.
	 */
	public SubTaskId getSubTaskId() {
		return subTaskId;
	}
	/**
	 * @return Returns the taskId.
	 */
	public VishwaId getTaskId() {
		return taskId;
	}
	/**
	 * @param subTaskId The subTaskId to set.
	 */
	public void setSubTaskId(SubTaskId subTaskId) {
		this.subTaskId = subTaskId;
	}
	/**
	 * @param taskId The taskId to set.
	 */
	public void setTaskId(VishwaId taskId) {
		this.taskId = taskId;
	}
	/**
	 * @return Returns the executedNode.
	 */
	public NodeHandle getExecutedNode() {
		return executedNode;
	}
	/**
	 * @param executedNode The executedNode to set.
	 */
	public void setExecutedNode(NodeHandle executedNode) {
		this.executedNode = executedNode;
	}

}
