package alvivel.task.messaging;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;
import alvivel.messaging.Message;

/**
 * CapabaleNodeMes is sent by the SubTask executing node, to the top of the
 * Tree, notifying that the exeNode is re-reqruied to execute subtasks.
 * CapabaleNodeMes is forwared by the CapablePool to the parent of the exeNode.
 */
public class  CapabaleNodeMes extends Message{

	/**
	 * No constructor takes these, so taskId and exeNode stay null until their setters are called.
	 */
	VishwaId taskId;
	NodeHandle exeNode;

	public NodeHandle getExeNode() {
		return exeNode;
	}

	public VishwaId getTaskId() {
		return taskId;
	}

	public void setExeNode(NodeHandle handle) {
		exeNode = handle;
	}

	public void setTaskId(VishwaId id) {
		taskId = id;
	}

}
