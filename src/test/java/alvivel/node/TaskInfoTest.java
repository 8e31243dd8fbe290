/*
 * Checks node status bookkeeping in TaskInfo and TaskManager, using the codes 0 free, 1 allocated,
 * 2 incapable and 3 incapable and allocated. The first test counts how many incapable nodes may be
 * released without going below the task's minimum. The second moves one node through allocation,
 * incapability, result, recovery and failure through the TaskManager singleton.
 */
package alvivel.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.SubTaskId;
import alvivel.environment.id.VishwaId;
import alvivel.task.TaskManager;

public class TaskInfoTest {

    static NodeHandle node(int k) {
	return new NodeHandle(new VishwaId(1, "10.9.0." + k), "10.9.0." + k);
    }

    /**
     * Builds a TaskInfo with the given minimum and gives node k the k-th status.
     */
    static TaskInfo task(int min, int... states) {
	TaskInfo t = new TaskInfo();
	t.setMinNodes(min);
	for (int k = 0; k < states.length; k++)
	    t.changeStatus(node(k), states[k]);
	return t;
    }

    /* the scheduler may drop only the incapable nodes above the task's minimum */
    @Test
    public void unCapableListKeepsTheMinimum() {
	// The expected counts equal the smaller of the incapable count and the node count minus the
	// minimum. For example, four nodes with three incapable and a minimum of 2 give min(3, 4 - 2)
	// = 2, and three nodes with one incapable give min(1, 1) = 1.
	assertEquals(0, task(2, 2, 2).getUnCapabaleNodeList().size());
	assertEquals(0, task(3, 0, 2, 2).getUnCapabaleNodeList().size());
	assertEquals(2, task(2, 2, 0, 2, 2).getUnCapabaleNodeList().size());
	assertEquals(1, task(2, 0, 2, 0).getUnCapabaleNodeList().size());
    }

    /* 0 free, 1 allocated, 2 incapable, 3 incapable and allocated: only 0 gets work */
    @Test
    public void loadAndResultsMoveTheNodeStates() {
	VishwaId tid = new VishwaId(0, "task");
	TaskManager m = TaskManager.getInstance();
	TaskInfo t = new TaskInfo();
	m.addTaskInfo(tid, t);
	SubTaskId sid = new SubTaskId(tid, 1);
	m.addSubTask(tid, sid, new SubTaskInfo());
	NodeHandle a = node(1);
	t.addNode(a);
	t.changeStatus(a, 1);
	// The node is allocated (1) when it is marked incapable, so it becomes 3. Adding its result
	// then clears the allocation and leaves 2.
	m.changeToUncapabale(tid, a);
	assertEquals(3, t.getNodeStatus(a));
	m.addResult(tid, sid, a);
	assertEquals(2, t.getNodeStatus(a));
	assertEquals(0, t.getFreeCapableNode().size());
	assertEquals(0, t.getCapabaleNodeListSize());
	m.changeToCapabale(tid, a);
	assertTrue(t.getFreeCapableNode().contains(a));
	t.changeStatus(a, 1);
	// A subtask failure frees the node back to 0 and sets the subtask's status to 4.
	m.subTaskFailure(tid, sid, a);
	assertEquals(0, t.getNodeStatus(a));
	assertEquals(4, t.getSubTaskInfo(sid).getSubTaskStatus());
	// For a task id that was never added, both calls must return 0.
	assertEquals(0, m.nodeFailure(new VishwaId(0, "gone"), a) + m.replicaMaintainance(new VishwaId(0, "gone"), a));
    }
}
