/*
 * Describes a task's node structure in one message: maximum, minimum and surplus node counts, a
 * raw Vector of nodes, the task id, the client and source handles, a replica count and a scheduler
 * type. All values come from the constructor, and only the scheduler type can change afterwards.
 */
package alvivel.client.messaging;

import java.util.Vector;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;
import alvivel.messaging.Message;
import alvivel.task.SchedulerType;

@SuppressWarnings("serial")
public class StructureInfo extends Message {
	private VishwaId taskId;
	private Vector nodeList;
	private int maxNodes;
	private int minNodes;
	private int surplusNodes;
	private int replicaSize;
	private NodeHandle clientNode;
	private SchedulerType schedulerType;
	private NodeHandle sourceNodeHandle;
	
	/**
	 * Takes max, min and surplus first, then the list, task id, client, replica count, type and
	 * source; the leading ints are easy to swap, and no relation between them is checked.
	 */
	public StructureInfo(int max, int min, int s,Vector l, VishwaId t, NodeHandle c,int rpno,SchedulerType type,NodeHandle source) {
		this.maxNodes = max;
		this.minNodes = min;
		this.surplusNodes = s;
		this.nodeList = l;
		this.taskId = t;
		this.clientNode = c;
		this.replicaSize = rpno;
		this.schedulerType = type;
		this.sourceNodeHandle = source;
	}
	
	public NodeHandle getSourceNodeHandle() {
		return sourceNodeHandle;
	}

	public void setSchedulerType(SchedulerType schedulerType) {
		this.schedulerType = schedulerType;
	}

	public SchedulerType getSchedulerType() {
		return schedulerType;
	}

	public int getReplicaSize() {
		return replicaSize;
	}

	public NodeHandle getClientNode() {
		return clientNode;
	}

	public int getMaxNodes() {
		return maxNodes;
	}

	public int getMinNodes() {
		return minNodes;
	}

	public Vector getNodeList() {
		return nodeList;
	}

	public int getSurplusNodes() {
		return surplusNodes;
	}

	public VishwaId getTaskId() {
		return taskId;
	}
	
}
