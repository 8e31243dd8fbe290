/*
 * Holds one subtask's data and, as its own thread, delivers the subtask to the grid node.
 * sendSubTaskToGridNode serializes the subtask to Vishwa_temp/<sid>.obj under the working
 * directory and then starts the thread. run resends a NewSubTaskFromClient naming that file every
 * 2 seconds while status is 0. setSid and setSubTask must be called first, since the file name
 * uses sid and run uses the subtask's class. SubTaskInfoTable.addResult stores the result and sets
 * status 5, which ends the resending.
 */
package alvivel.client;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import alvivel.Context;
import alvivel.Result;
import alvivel.VishwaSubTask;
import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.SubTaskId;
import alvivel.environment.id.VishwaId;
import alvivel.socket.VishwaSocket;
import alvivel.task.messaging.NewSubTaskFromClient;

public class SubTaskInfo  extends Thread implements Serializable
{
	private int NODE_PORT=13301;
	
	private SubTaskId sid;
	
	private VishwaSubTask subTask;
	
	private Result result;
	
	private NodeHandle clientHandle;
	
	private String gridNodeIp;
	
	private VishwaId taskId;
	
	private Context context;
	
	private String subTaskFileName;
	
	/**
	 * The numeric status drives resending and completion; state is the separate state reported to
	 * callers. addResult sets both.
	 */
	private int status;
	
	private SubTaskState state;
	
	public SubTaskInfo(String nodeIp,NodeHandle handle,VishwaId tid)
	{
		super("SubtaskInfo thread...");
		
		gridNodeIp=nodeIp;
		
		clientHandle=handle;
		
		taskId=tid;
		
		status=0;
		
		state=SubTaskState.NEW;
		
		context=null;
	}
	
	public void setContext(Context context)
	{
		this.context=context;
	}
	
	public Context getContext()
	{
		return context;
	}
	
	public void run()
	{
		NewSubTaskFromClient newSubTaskMes=new NewSubTaskFromClient();
			
		newSubTaskMes.setClientNode(clientHandle);
			
		newSubTaskMes.setSubTaskId(sid);
		
		newSubTaskMes.setContext(context);
		
		newSubTaskMes.setSubTaskName(subTask.getClass().getName());
		
		newSubTaskMes.setTaskId(taskId);
				
		newSubTaskMes.setSubTaskFileName(subTaskFileName);
	
		// Any non-zero status stops the loop; a failed send is printed and retried on the next
		// round.
		while(getStatus()==0)
		{
			try
			{
				VishwaSocket vsoc=new VishwaSocket(gridNodeIp,NODE_PORT);
			
				vsoc.send(newSubTaskMes);
				
				vsoc.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		
			try
			{
				Thread.sleep(2000);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public void sendSubTaskToGridNode()
	{
		String user=System.getProperty("user.dir");
			
		try
		{
			File f=new File(user+File.separator+"Vishwa_temp");
			if(!f.isDirectory())
				f.mkdirs();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		String filename=user+File.separator+"Vishwa_temp"+File.separator+sid.toString()+".obj";
		
		subTaskFileName=filename;
		
		try
		{
			File f=new File(filename);
			
			// An existing file with this name is kept as it is and not rewritten.
			if(!f.exists())
			{
				FileOutputStream fos=new FileOutputStream(filename);
				
				ObjectOutputStream oos=new ObjectOutputStream(fos);
			
				oos.writeObject(subTask);
				
				oos.close();
			}
		}
		catch(Exception e)
		{
			// the grid node is not told of a file that was not written: the subtask fails at once
			e.printStackTrace();
			setSubTaskStatus(SubTaskState.UNKNOWN);
			return;
		}
		
		// A Thread can be started only once, so a second sendSubTaskToGridNode on the same object
		// throws IllegalThreadStateException.
		start();	
	}
	
	public synchronized int getStatus()
	{
		return status;
	}
	
	public synchronized void setStatus(int status)
	{
		this.status=status;
	}
	
	public void setSubTask(VishwaSubTask subTask) 
	{
		this.subTask = subTask;
	}
	
	public VishwaSubTask getSubTask()
	{
		return subTask;
	}

	public SubTaskId getSid() 
	{
		return sid;
	}

	public void setSid(SubTaskId sid) 
	{
		this.sid = sid;
	}

	/**
	 * result stays null until setResult is called, so call this only after a result has arrived.
	 */
	public  Result getResult() 
	{
		return (Result)result.getclone();
	}

	public void setResult(Result result) 
	{
		this.result = result;
	}
	
	public synchronized SubTaskState getSubTaskStatus()
	{
		return state;
	}
	
	public synchronized void setSubTaskStatus(SubTaskState state)
	{
		this.state=state;
	}
}
