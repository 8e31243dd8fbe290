/*
 * Request message naming one subtask by SubTaskId; the id is given at construction and may be
 * replaced with setSid.
 */
package alvivel.client.messaging;

import alvivel.environment.id.SubTaskId;
import alvivel.messaging.Message;

@SuppressWarnings("serial")
public class SubTaskObjectRequest extends Message {
	
	SubTaskId sid;

	public SubTaskObjectRequest(SubTaskId s)
	{
		sid = s;
	}
	public SubTaskId getSid() {
		return sid;
	}

	public void setSid(SubTaskId sid) {
		this.sid = sid;
	}
}
