/*
 * Message pairing a pipe name with a task id; both fields are package-private, and only the task
 * id has a setter.
 */
package alvivel.gdp.messaging;

import alvivel.environment.id.VishwaId;
import alvivel.messaging.Message;

public class GDPRead extends Message {

	String pipeName = null;
	VishwaId taskId;
        
	public GDPRead(String name, VishwaId tid) {
		super();
		pipeName = name;
		taskId =tid;
	}

	public void setTaskId(VishwaId taskId) {
		this.taskId = taskId;
	}

	public VishwaId getTaskId(){
		return taskId;
	}

	public String getName(){
		return pipeName;
	}
	
}
