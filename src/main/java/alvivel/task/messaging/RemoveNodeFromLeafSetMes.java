package alvivel.task.messaging;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;
import alvivel.messaging.Message;

/**
 * RemoveNodeFromLeafSetMes is broad-casted to all the nodes in zone in order to remove
 * this is nodeHandle from their zoneinfo. It will be broadcasted once it notices that there
 * is no more subtasks for this application in this zone.
 *
 */
public class RemoveNodeFromLeafSetMes extends Message{
	
	VishwaId taskId;
	NodeHandle nodeHandle; 
	
	/**
	 * nh is the handle each receiver drops from its zone info for task t. Both values are stored
	 * as given, without a null check.
	 */
	public RemoveNodeFromLeafSetMes(VishwaId t,NodeHandle nh){
		taskId = t;
		nodeHandle = nh;
	}
	/**
	 * @return Returns the nodeHandle.
	 */
	public NodeHandle getNodeHandle() {
		return nodeHandle;
	}
	/**
	 * @return Returns the taskId.
	 */
	public VishwaId getTaskId() {
		return taskId;
	}
	/**
	 * @param nodeHandle The nodeHandle to set.
	 */
	public void setNodeHandle(NodeHandle nodeHandle) {
		this.nodeHandle = nodeHandle;
	}
	/**
	 * @param taskId The taskId to set.
	 */
	public void setTaskId(VishwaId taskId) {
		this.taskId = taskId;
	}
}
