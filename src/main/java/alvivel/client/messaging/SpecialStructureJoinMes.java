/*
 * Join message bundling a raw Vector of nodes, a task id and a client handle, all set by the
 * constructor. A source handle is left null until setSoucreNode is called. Every field has a
 * setter, so a holder can rewrite the message before passing it on.
 */
package alvivel.client.messaging;

import java.util.Vector;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;
import alvivel.messaging.Message;

@SuppressWarnings("serial")
public class SpecialStructureJoinMes extends Message {
	private Vector nodes;
	private VishwaId taskId;
	private NodeHandle clientNode;
	/**
	 * Null after construction, so readers must handle null unless setSoucreNode has run.
	 */
	private NodeHandle soucreNode;
	
	public SpecialStructureJoinMes(Vector n,VishwaId t,NodeHandle c)
	{
		this.nodes = n;
		this.taskId = t;
		this.clientNode = c;
	}
	/**
	 * @param soucreNode the soucreNode to set
	 */
	public void setSoucreNode(NodeHandle soucreNode) {
		this.soucreNode = soucreNode;
	}
	/**
	 * @return the soucreNode
	 */
	public NodeHandle getSoucreNode() {
		return soucreNode;
	}
	/**
	 * @param clientNode the clientNode to set
	 */
	public void setClientNode(NodeHandle clientNode) {
		this.clientNode = clientNode;
	}
	/**
	 * @return the clientNode
	 */
	public NodeHandle getClientNode() {
		return clientNode;
	}
	public Vector getNodes() {
		return nodes;
	}
	public VishwaId getTaskId() {
		return taskId;
	}
	public void setNodes(Vector nodes) {
		this.nodes = nodes;
	}
	public void setTaskId(VishwaId taskId) {
		this.taskId = taskId;
	}
}
