/*
 * Message holding only a task id, set once at construction and never replaced.
 */
package alvivel.client.messaging;

import alvivel.environment.id.VishwaId;
import alvivel.messaging.Message;

@SuppressWarnings("serial")
public class StablizeStructure extends Message {
	VishwaId tid;
	public StablizeStructure(VishwaId t)
	{
		this.tid = t;
	}
	public VishwaId getTaskId(){
		return this.tid;
	}
}
