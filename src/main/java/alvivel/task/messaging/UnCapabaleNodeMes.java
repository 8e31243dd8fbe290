package alvivel.task.messaging;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;
import alvivel.messaging.Message;

/**
 * UnCapabaleNodeMes is sent by the SubTask executing node, to te top of the
 * Tree, notifying that the exeNode no more reqruied to execute subtasks. 
 * UnCapabaleNodeMes is forwared by the CapablePool to the parent of the exeNode.
 */
public class UnCapabaleNodeMes extends Message{

	/**
	 * Has the same two fields as CapabaleNodeMes. Both stay null until their setters are called.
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
