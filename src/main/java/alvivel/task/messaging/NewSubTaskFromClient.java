/*
 * A Message that carries one new subtask's task id, subtask id, name, file name, client node
 * handle and Context. It has only the default constructor, so every field stays null until its
 * setter runs, and each getter returns whatever was last set.
 */
package alvivel.task.messaging;

import alvivel.Context;
import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.SubTaskId;
import alvivel.environment.id.VishwaId;
import alvivel.messaging.Message;

/**
 * NewSubTaskFromClient sent to the application parent by the 
 * client.
 */
public class NewSubTaskFromClient extends Message{

	private VishwaId taskId;
	private SubTaskId subTaskId;
	private String subTaskName;
	private NodeHandle clientNode;
	/**
	 * The setter stores the given Context reference and getContext returns that same reference, so
	 * the message holds no copy of its own.
	 */
	private Context context;
	private String subTaskFileName;
	
	
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	public void setSubTaskFileName(String subTaskFileName){
		this.subTaskFileName = subTaskFileName;
	}
	
	public String getSubTaskFileName(){
		return this.subTaskFileName;
	}

	public Context getContext() {
		return this.context;
	}

	public NodeHandle getClientNode() {
		return clientNode;
	}

	public SubTaskId getSubTaskId() {
		return subTaskId;
	}

	public String getSubTaskName() {
		return subTaskName;
	}

	public VishwaId getTaskId() {
		return taskId;
	}

	public void setClientNode(NodeHandle handle) {
		clientNode = handle;
	}

	public void setSubTaskId(SubTaskId id) {
		subTaskId = id;
	}

	public void setSubTaskName(String string) {
		subTaskName = string;
	}

	public void setTaskId(VishwaId id) {
		taskId = id;
	}

}
