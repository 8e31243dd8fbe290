/*
 * Message pairing a pipe name with a task id; the name is fixed at construction, while setTaskId
 * can replace the task id later.
 */
package alvivel.gdp.messaging;

import alvivel.environment.id.VishwaId;
import alvivel.messaging.Message;

public class GDPOpen extends Message {

	String pipeName = null;
	private VishwaId taskId;

	public GDPOpen(String name, VishwaId tid) {
		super();
		taskId = tid;
		pipeName = name;
	}
	
	public void setTaskId(VishwaId taskId) {
		this.taskId = taskId;
	}
	
	public VishwaId getTaskId() {
		return taskId;
	}

	public String getName() {
		return pipeName;
	}
}
