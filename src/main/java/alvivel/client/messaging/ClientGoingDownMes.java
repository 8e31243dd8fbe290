/*
 * Message naming a client by task id; the id is set at construction and can be replaced through
 * the setter.
 */
package alvivel.client.messaging;

import alvivel.environment.id.VishwaId;
import alvivel.messaging.Message;

@SuppressWarnings("serial")
public class ClientGoingDownMes extends Message {
	VishwaId taskId;
	public ClientGoingDownMes(VishwaId tid)
	{
		this.taskId = tid;
	}
	public VishwaId getTaskId() {
		return taskId;
	}

	public void setTaskId(VishwaId taskId) {
		this.taskId = taskId;
	}
}
