/*
 * Message pairing a pipe name with a task id, in the same shape as the open and read requests; the
 * name is fixed once built, and the task id can be reset.
 */
package alvivel.gdp.messaging;

import alvivel.environment.id.VishwaId;
import alvivel.messaging.Message;

public class GDPFailedRead extends Message {

	String pipeName = null;
	private VishwaId taskId ;
         
	public GDPFailedRead(String name,VishwaId tid) {
		super();
		pipeName = name;
		taskId= tid;
	}
	
	public VishwaId getTaskId(){
		return taskId;	
	}
	
	public void setTaskId (VishwaId taskId){
		this.taskId = taskId;
	}

	public String getName() {
		return pipeName;
	}	
}
