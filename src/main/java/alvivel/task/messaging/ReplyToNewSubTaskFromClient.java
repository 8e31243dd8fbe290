/*
 * A Message that wraps one SubTaskId, given at construction; the setter can replace it later, and
 * nothing else is carried.
 */
package alvivel.task.messaging;

import alvivel.environment.id.SubTaskId;
import alvivel.messaging.Message;

public class ReplyToNewSubTaskFromClient extends Message{

	private SubTaskId subTaskId;

	public ReplyToNewSubTaskFromClient(SubTaskId id) {
		subTaskId = id;
	}

	public SubTaskId getSubTaskId() {
		return subTaskId;
	}
	public void setSubTaskId(SubTaskId subTaskId) {
		this.subTaskId = subTaskId;
	}

}
