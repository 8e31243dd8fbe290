/*
 * Names a subtask by appending its decimal index to the task id string, and equality and hashing
 * use only that combined string.
 */
package alvivel.environment.id;

import java.io.Serializable;

public class SubTaskId implements Serializable{

	private String subtaskId;
	private int index;
	private VishwaId taskId;
	public SubTaskId(VishwaId taskId,int index)
	{
		this.index = index;
		this.taskId = taskId;
		this.subtaskId = taskId.toString() + Integer.toString(index);
	}
	public VishwaId getTaskId() {
		return taskId;
	}
	public boolean equals(Object nid) {
		if (nid == null) {
			return false;
		}
		if (!getClass().equals(nid.getClass())) {
			return false;
		}
		SubTaskId id = (SubTaskId)nid;
		if(this.subtaskId.equals(id.toString()))
			return true;
		return false;
	}

	public int hashCode() {
		return subtaskId.hashCode();
	}
	public String toString() {
		return subtaskId;
	}
	public int getIndex() {
		return index;
	}
	public SubTaskId parseSubTaskId(String id)
	{
		return new SubTaskId(id);
	}
	/**
	 * Sets only the string, leaving taskId null and index 0, so ids from parseSubTaskId return
	 * null from getTaskId and 0 from getIndex.
	 */
	private SubTaskId(String id)
	{
		this.subtaskId = id;
	}
}
