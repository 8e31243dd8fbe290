package alvivel.task.messaging;

import alvivel.environment.id.VishwaId;
import alvivel.messaging.Message;
import alvivel.node.TaskInfo;

/**
 * ReplicateTaskInfo message is sent to the spare nodes after 
 * the notification of NewApplication/NewSubTask.
 */
public class ReplicateTaskInfoMes extends Message{
	
	VishwaId taskId;
	TaskInfo taskInfo;
	
	/**
	 * Both references are stored as given, with no copy and no null check. Either one can be
	 * replaced later through its setter.
	 */
	public ReplicateTaskInfoMes(VishwaId tId,TaskInfo tinfo){
		taskId = tId;
		taskInfo = tinfo;
	}
	/**
	 * @return Returns the taskId.
	 */
	public VishwaId getTaskId() {
		return taskId;
	}

	/**
	 * @return Returns the taskInfo.
	 */
	public TaskInfo getTaskInfo() {
		return taskInfo;
	}

	/**
	 * @param taskId The taskId to set.
	 */
	public void setTaskId(VishwaId taskId) {
		this.taskId = taskId;
	}

	/**
	 * @param taskInfo The taskInfo to set.
	 */
	public void setTaskInfo(TaskInfo taskInfo) {
		this.taskInfo = taskInfo;
	}

}
