/*
 * Message carrying a pipe name, a task id and a copy of the bytes to write; only the task id can
 * change after construction.
 */
package alvivel.gdp.messaging;

import alvivel.environment.id.VishwaId;
import alvivel.messaging.Message;

public class GDPWrite extends Message {
	String pipeName = null;
	VishwaId taskId;
	byte[] buffer = null;
	
	public GDPWrite(String name, byte[] buf, VishwaId tid) {
		super();
		this.pipeName = name;
		while (buffer != null)
			Thread.yield();
		// buf must not be null, since clone on null throws NullPointerException; the copy keeps
		// later edits by the sender out of the message, though getBytes hands back the stored
		// array itself.
		buffer = buf.clone();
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

	public byte[] getBytes() {
		return buffer;
	}
}
