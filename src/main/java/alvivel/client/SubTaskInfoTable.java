/*
 * Process-wide registry mapping SubTaskId to SubTaskInfo, with every access synchronized on the
 * single instance; addResult records results, and completion is checked by scanning all entries.
 */
package alvivel.client;

import java.util.Enumeration;
import java.util.Hashtable;

import alvivel.Result;
import alvivel.environment.id.SubTaskId;

public class SubTaskInfoTable 
{
	/**
	 * Volatile, so the unlocked null check in getInstance sees an instance published under
	 * doSync's lock.
	 */
	public static volatile SubTaskInfoTable tinfo=null;
	
	Hashtable table;
	
	public static SubTaskInfoTable getInstance()
	{
		if(tinfo==null)
			doSync();
		
		return tinfo;
	}
	
	public static synchronized void doSync()
	{
		if(tinfo==null)
			tinfo=new SubTaskInfoTable();
	}
	
	private SubTaskInfoTable()
	{
		table=new Hashtable();
	}
		
	/**
	 * A duplicate id is ignored and the first entry is kept.
	 */
	public synchronized void addSubTask(SubTaskId sid,SubTaskInfo info)
	{
		if(table.get(sid)==null)
		{
			table.put(sid,info);
		}
	}
	
	public synchronized SubTaskInfo getSubTask(SubTaskId sid)
	{
		return (SubTaskInfo)table.get(sid);
	}
	
	/**
	 * An id no longer in the table is ignored. Sets status 5 and TERMINATED together.
	 */
	public synchronized void addResult(SubTaskId sid,Result result)
	{
		SubTaskInfo sinfo=(SubTaskInfo)table.get(sid);
		
		if(sinfo==null)
			return;
		
		sinfo.setResult(result);
		
		sinfo.setStatus(5);
		
		sinfo.setSubTaskStatus(SubTaskState.TERMINATED);
	}
	
	public synchronized void removeSubTask(SubTaskId sid)
	{
		if(table.get(sid)!=null)
			table.remove(sid);
	}
	
	/**
	 * Returns true for an empty table; any entry whose status is not 5 makes it false.
	 */
	public synchronized boolean isAllTaskOver()
	{
		Enumeration e=table.elements();
		
		while(e.hasMoreElements())
		{
			SubTaskInfo sinfo=(SubTaskInfo)e.nextElement();
			
			if(sinfo.getStatus()!=5)
				return false;
		}
		
		return true;
	}

}
