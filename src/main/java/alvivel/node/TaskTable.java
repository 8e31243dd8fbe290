package alvivel.node;

import java.util.Hashtable;

import alvivel.environment.id.VishwaId;

/** 
 * This class maintains the <code>Hashtable</code> for 
 * all the tasks that are submitted by the node to
 * the VisHwa.
 * 
 */
public class TaskTable 
{

    /**
     * The single instance of this class
     */
    public static volatile TaskTable tableManager = null;

    /** 
     * <code>table</code> to store the <code>TaskInfo</code> objects.
     */
    Hashtable table = null;

    /**
     * Creates single instance of TaskTable.
     * This function should be called by a running object to
     * get the reference of this class.
     * @return <code>TaskTable</code> of a running class.
     */
    public static TaskTable getInstance()
    {
        // The unlocked check skips the lock once the instance exists. doSync repeats it under the
        // class lock so two threads cannot each create one.
        if(tableManager == null)
        {
            doSync();
        }
        return tableManager;
    }

    /**
     * Initiantes the <code>TaskTable</code> class
     * This function is synchronized to ensure that 
     * only one object is being created.
     */
    public static synchronized void doSync()
    {
        if(tableManager == null)
        {
            tableManager = new TaskTable();
        }
    }

    /**
     * Initialize <code>table</code>.
     */
    private TaskTable()
    {
        table = new Hashtable();
    }

    /**
     * Adds the  <code>Map</code> between <code>taskId</code>
     * and <code>TaskInfo</code> object.
     * @param tid taskId of the task that is submitted
     * @param info task info object of the task submitted
     */
    public synchronized void addTaskInfo(VishwaId tid, TaskInfo info)
    {
        // Keyed by the id's string form. An existing entry for the same task is replaced, unlike
        // RoutingTableManagerFactory.addRoutingTable, which keeps it.
        table.put(tid.toString(), info);
    }

    /**
     * Returns the <code>TaskInfo</code> object corresponding to
     * <code>taskId</code>.
     * @param tid <code>taskId</code>
     * @return <code>TaskInfo</code> associated to <code>taskId</code>
     */
    public synchronized TaskInfo getTaskInfo(VishwaId tid)
    {
        return (TaskInfo)table.get(tid.toString());
    }

    /**
     * De-allocation of the key <code>taskId</code>
     * @param tid <code>taskId</code> to be de-allocated
     */
    public synchronized void deleteTaskInfo(VishwaId tid)
    {
        // Does nothing when the task is not present.
        if(table.get(tid.toString()) != null)
        {
            table.remove(tid.toString());
        }
    }
}
/* File ends Here */
