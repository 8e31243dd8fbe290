package alvivel.task.messaging;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.SubTaskId;
import alvivel.environment.id.VishwaId;
import alvivel.messaging.Message;

/**
 * SubTaskFailureMes is sent by the client node to the application parent node,
 * in case of Subtask failure or Task failure.
 *  
 */
public class SubTaskFailureMes extends Message{

	/**
	 * No constructor sets these, so taskId, subTaskId and exeNode are null until set. Nothing here
	 * checks that they are set before the message is sent.
	 */
	VishwaId taskId;
	  SubTaskId subTaskId;
	  NodeHandle exeNode;
	public VishwaId getTaskId() {
		return taskId;
	}
	/**
	 * @param exeNode The exeNode to set.
	 */
	public void setExeNode(NodeHandle exeNode) {
		this.exeNode = exeNode;
	}
	/**
	 * @return Returns the exeNode.
	 */
	public NodeHandle getExeNode() {
		return exeNode;
	}
	/**
	 * @return Returns the subTaskId.
	 */
	public SubTaskId getSubTaskId() {
		return subTaskId;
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
}
