package alvivel.node;

import java.io.Serializable;

import alvivel.Context;
import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.SubTaskId;
import alvivel.environment.id.VishwaId;

/**
 * <code>SubTaskInfo</code> class contains the execution information of the
 * SubTask.
 */
public class SubTaskInfo implements Serializable
{
	/**
	 * Status of SubTask, the default value is 0
	 */
	private int subTaskStatus;
	
	/**
	 * <code>SubTaskId</code> of the Subtask for which this
	 * <code>SubTaskInfo</code> object is used.
	 */
	private SubTaskId subTaskId;
	
	/**
	 * The <code>NodeHandle</code> of the node at
	 * which this Subtask "exists"
	 */
	private NodeHandle executingNode;
	
	/**
	 * Name of the subtask
	 */
	private String subTaskName;
	
	/**
	 * The <code>TaskId</code> of the task which it belongs.
	 */
	private VishwaId taskId;
	
	/**
	 * The <code>NodeHandle</code> of the node at
	 * which the Client exists
	 */
	private NodeHandle clientNode;
	
	/**
	 * The context about execution of the subTask
	 */
	private Context context;
	
	/**
	 * <code>true</code> if results has been received for this
	 * task <code>false</code>. otherwise
	 */
	private boolean resultFlag;
	
	/**
	 * Filename of the subtask
	 */
	private String subTaskFileName;
	
	public void setSubTaskFileName(String s)
	{
		subTaskFileName = s;
	}
	
	public String getSubTaskFileName()
	{
		return subTaskFileName;
	}	
	
	public void setContext(Context c)
	{
		context = c;
	}
	
	public Context getContext()
	{
		return context;
	}
	
	public void setClientNode(NodeHandle nid)
	{
		clientNode = nid;
	}
	
	public NodeHandle getClientNode()
	{
		return clientNode;
	}
	
	public SubTaskInfo()
	{
		// executingNode starts null, and TaskInfo.responsibleSubTask skips the subtask until it is
		// set. subTaskStatus keeps its default 0, which TaskInfo.getNextSubTask treats as still to
		// be executed.
		resultFlag = false;
		this.context = null;
		this.executingNode = null;
	}
	
	/**
	 * Returns the <code>nodeHandle</code> of the node on which
	 * the subtask exists.
	 * @return <code>NodeHandle</code>of the node on which Subtask exist
	 */
	public NodeHandle getExecutingNode()
	{
		return executingNode;
	}

	/**
	 * Sets the taskId 
	 * @param taskId <code>TaskId</code> of the subtask belonging to 
	 */
	public void setTaskId(VishwaId taskId)
	{
		this.taskId = taskId;
	}
	
	/**
	 * Returns the <code>TaskId</code>.
	 */
	public VishwaId getTaskId()
	{
		return taskId;
	}
	
	/**
	 * Returns the status of the subtask.
	 * @return status of the subtask
	 */
	public synchronized int getSubTaskStatus()
	{
		// Synchronized so a status set by another thread is seen here.
		return subTaskStatus;	
	}	

	/**
	 * Sets the node on which the subtask runs. 
	 * @param executingNode <code>NodeHandle</code> of the node where 
	 * subtask will be running
	 */
	public void setExecutingNode(NodeHandle executingNode)
	{
		this.executingNode = executingNode;
	}

	/**
	 * Returns the <code>SubTaskId</code> of the object.
	 * @return <code>SubTaskId</code> 
	 */
	public SubTaskId getSubTaskId()
	{
		return subTaskId;
	}
	
	/**
	 * Sets the <code>SubTaskId</code> for object.
	 * @param <code>subTaskId</code> 
	 */
	public void setSubTaskId(SubTaskId subTaskId)
	{
		this.subTaskId = subTaskId;
	}

	/**
	 * Sets the status of the subtask.
	 * @param subTaskStatus <code>status</code> to be set
	 */
	public synchronized void setSubTaskStatus(int subTaskStatus)
	{
		// Status and result flag share this object's lock, so setResultFlag changes both in one
		// step. Its nested call re-enters the lock it already holds.
		this.subTaskStatus = subTaskStatus;
	}

	
	/**
	 * Sets the resultant flag and marks the subtask completed (status 3). 
	 * @param resultFlag <code>boolean</code> variable to be set
	 */
	public synchronized void setResultFlag(boolean resultFlag)
	{
		this.resultFlag = resultFlag;
		// Status becomes 3 whatever flag is passed, so calling this with false still marks the
		// subtask completed.
		setSubTaskStatus(3);
	}
	
	/**
	 * Returns the <code>resultFlag</code> 
	 * @return returns the <code>boolean</code> variable
	 */
	public synchronized boolean getResultFlag()
	{
		return resultFlag;
	}

	/**
	 * Returns the subtask's name.
	 */
	public String getSubTaskName()
	{
		return subTaskName;
	}

	/**
	 * Sets the sub Task Name
	 * @param name name of the subtask
	 */
	public void setSubTaskName(String name)
	{
		this.subTaskName = name;
	}
	
}
/* File end Here */
