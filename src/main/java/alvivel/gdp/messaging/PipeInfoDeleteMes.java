/*
 * Message pairing a pipe name with a task id; the name is read through getPipeName, and only the
 * task id can be replaced.
 */
package alvivel.gdp.messaging;

import alvivel.environment.id.VishwaId;
import alvivel.messaging.Message;

public class PipeInfoDeleteMes extends Message {
	String pName;
	VishwaId taskId;

	public PipeInfoDeleteMes(String name, VishwaId tid) {
		super();
		pName = name;
		taskId = tid;
	}

	public void setTaskId(VishwaId taskId) {
		this.taskId = taskId;
	}

	public VishwaId getTaskId() {
		return taskId;
	}

	public String getPipeName() {
		return pName;
	}
}
