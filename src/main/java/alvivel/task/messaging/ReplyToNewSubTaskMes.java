package alvivel.task.messaging;

import alvivel.messaging.Message;

/**
 * ReplyToNewSubTaskMes is sent to the client, by the server that accepted the
 * subtask,notifying the subtask id.
 */

public class ReplyToNewSubTaskMes extends Message {

	/**
	 * Has no fields; the message type alone is the reply.
	 */
	public ReplyToNewSubTaskMes() {}

}
