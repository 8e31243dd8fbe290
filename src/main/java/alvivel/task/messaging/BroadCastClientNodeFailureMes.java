package alvivel.task.messaging;

import java.util.Hashtable;

import alvivel.environment.id.VishwaId;
import alvivel.messaging.Message;

/**
 * Holds a task id and a tree table; the constructor and setTree keep the table reference as given
 * and do not copy it.
 */
public class BroadCastClientNodeFailureMes extends Message{
	
	VishwaId taskId;
	Hashtable tree;
	
	
	public BroadCastClientNodeFailureMes(VishwaId tid,Hashtable t){
		taskId = tid;
		tree = t;		
	}
	
	/**
	 * @param tree The tree to set.
	 */
	public void setTree(Hashtable tree) {
		this.tree = tree;
	}
	/**
	 * @return Returns the tree.
	 */
	public Hashtable getTree() {
		return tree;
	}
	/**
	 * @return Returns the taskId.
	 */
	public VishwaId getTaskId() {
		return taskId;
	}
	/**
	 * @param taskId The taskId to set.
	 */
	public void setTaskId(VishwaId taskId) {
		this.taskId = taskId;
	}
}
