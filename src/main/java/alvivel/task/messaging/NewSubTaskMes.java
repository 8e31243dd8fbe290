package alvivel.task.messaging;

import alvivel.environment.id.SubTaskId;
import alvivel.environment.id.VishwaId;
import alvivel.messaging.Message;
import alvivel.node.SubTaskInfo;

/**
 * NewSubTaskMes is sent to the client, by the node that accepted the
 * subtask,notifying the subtask id.
 */

public class NewSubTaskMes extends Message {
	SubTaskInfo subTaskInfo;
	SubTaskId sid;
	VishwaId taskId;

	/**
	 * All three references are stored as given, without null checks. The setters can replace any
	 * of them after construction.
	 */
	public NewSubTaskMes(SubTaskInfo sinfo, SubTaskId s, VishwaId t) {
		subTaskInfo = sinfo;
		sid = s;
		taskId = t;
	}

	public SubTaskId getSid() {
		return sid;
	}

	public SubTaskInfo getSubTaskInfo() {
		return subTaskInfo;
	}

	public VishwaId getTaskId() {
		return taskId;
	}

	public void setSid(SubTaskId id) {
		sid = id;
	}

	public void setSubTaskInfo(SubTaskInfo info) {
		subTaskInfo = info;
	}

	public void setTaskId(VishwaId id) {
		taskId = id;
	}

}
