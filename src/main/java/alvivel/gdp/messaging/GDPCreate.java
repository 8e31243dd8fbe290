/*
 * Message carrying a pipe name and a task id, both set by the constructor; only the task id has a
 * setter, so the name stays as built.
 */
package alvivel.gdp.messaging;

import alvivel.environment.id.VishwaId;
import alvivel.messaging.Message;

public class GDPCreate extends Message {

	private String pipeName = null;
	private VishwaId taskId;

	public GDPCreate(String name, VishwaId tid) {

		super();
		pipeName = name;
		taskId = tid;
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
