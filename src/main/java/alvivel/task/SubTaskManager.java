/*
 * Keeps one SubTaskExecutor per task id for the whole process, keyed by the id's string form.
 * addSubTask creates the executor for the first subtask of a task; removeSubTask drops it from the
 * table once its queue is empty, and that true answer tells the executor to stop.
 */
package alvivel.task;

import java.util.Hashtable;

import alvivel.environment.id.SubTaskId;
import alvivel.environment.id.VishwaId;
import alvivel.node.SubTaskInfo;

/**
 * This class contains the methods to manage the subtasks in the node
 * which are executed and executing.
 *
 *
 */
public class SubTaskManager {

    /**
     * volatile so the unsynchronized null check in getInstance sees the instance that doSync
     * built.
     */
    public static volatile SubTaskManager smanager = null;
    private Hashtable bag = new Hashtable();

    public static SubTaskManager getInstance() {
	if (smanager == null) {
	    doSync();
	}
	return smanager;
    }

    synchronized public static void doSync() {

	if (smanager == null) {
	    smanager = new SubTaskManager();
	}
    }

    private SubTaskManager() {
    }

    synchronized public boolean removeSubTask(VishwaId taskId, SubTaskId sid) {

	SubTaskExecutor executor =
		(SubTaskExecutor) bag.get(taskId.toString());
	// An unknown task is reported as empty, so the calling executor treats it as finished.
	if (executor == null) {
	    return true;
	}
	executor.removeSubTask(sid);
	if (executor.getSize() == 0) {
	    bag.remove(taskId.toString());
	    return true;
	}
	return false;
    }

    synchronized public boolean anySubTasks(VishwaId taskId) {

	if (bag.get(taskId.toString()) == null) {
	    return false;
	}
	return true;
    }

    synchronized public void addSubTask(VishwaId taskid, SubTaskInfo info) {

	SubTaskExecutor executor =
		(SubTaskExecutor) bag.get(taskid.toString());
	if (executor == null) {

	    SubTaskExecutor subTaskExecutor =
		    new SubTaskExecutor(info, taskid);
	    bag.put(taskid.toString(), subTaskExecutor);
	    subTaskExecutor.addSubTask(info);
	} else {
	    executor.addSubTask(info);
	}
    }

    /**
     * Only the table entry is dropped; a running executor thread keeps its own queue.
     */
    synchronized public void remove(VishwaId taskId) {

	SubTaskExecutor executor =
		(SubTaskExecutor) bag.get(taskId.toString());
	if(executor != null)
	    bag.remove(taskId.toString());
    }
}
