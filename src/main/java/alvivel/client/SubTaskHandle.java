package alvivel.client;

import java.io.Serializable;

import alvivel.Result;
import alvivel.environment.id.SubTaskId;

/**
 * Refers to a subtask only by its id. Every lookup goes through the process-wide
 * SubTaskInfoTable, so a handle used after close() builds no new client.
 */
public class SubTaskHandle  implements Serializable
{
	SubTaskId sid;
	
	public SubTaskHandle()
	{
		sid=null;
	}
	
	public SubTaskHandle(SubTaskId s)
	{
		sid=s;		
	}
	
	/**
	 * Returns null until the subtask's status reaches 5.
	 */
	public Result getResult()
	{
		SubTaskInfoTable table=SubTaskInfoTable.getInstance();
		
		SubTaskInfo sinfo=table.getSubTask(sid);
		
		if(sinfo.getStatus()==5)
		{
			return sinfo.getResult();
		}
		
		return null;
	}
	
	/**
	 * Polls every 100 ms with no timeout.
	 */
	public void waitSubTask()
	{
		SubTaskInfoTable table=SubTaskInfoTable.getInstance();
		
		SubTaskInfo sinfo=table.getSubTask(sid);
		
		while(sinfo.getStatus()!=5)
		{
			try
			{
				Thread.sleep(100);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public SubTaskState getState()
	{
		SubTaskInfoTable table=SubTaskInfoTable.getInstance();
		
		SubTaskInfo sinfo=table.getSubTask(sid);
		
		return sinfo.getSubTaskStatus();
	}
	
	/**
	 * Removing the entry means barrier() no longer waits on this subtask.
	 */
	protected void finalize()throws Throwable
	{
		SubTaskInfoTable table=SubTaskInfoTable.getInstance();
	
		table.removeSubTask(sid);
	}
}
