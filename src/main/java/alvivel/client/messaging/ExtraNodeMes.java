/*
 * Pairs a task id with a raw Vector of nodes in one message; setters can replace either value
 * after construction.
 */
package alvivel.client.messaging;

import java.util.Vector;

import alvivel.environment.id.VishwaId;
import alvivel.messaging.Message;

@SuppressWarnings("serial")
public class ExtraNodeMes extends Message {
	VishwaId taskId;
	/**
	 * Raw Vector with an unchecked element type, so readers must cast each entry themselves.
	 */
	Vector nodeList;
	public ExtraNodeMes(VishwaId t, Vector n)
	{
		this.taskId = t;
		this.nodeList = n;
	}
	public Vector getNodeList() {
		return nodeList;
	}

	public VishwaId getTaskId() {
		return taskId;
	}
	
	public void setNodeList(Vector nodeList) {
		this.nodeList = nodeList;
	}

	public void setTaskId(VishwaId taskId) {
		this.taskId = taskId;
	}

}
