/*
 * Process-wide client that configures a distributed job, forms its node group through a grid node
 * and submits subtasks to it. The configuration setters record metric, query, grid node IP and
 * node counts, and stop taking effect once initilize has started. initilize broadcasts the
 * requirements to the grid node and polls status, which setStatus changes, until it leaves 0. It
 * then sends a join message to every listed node and the grid node, sends the structure info and
 * polls until status is 4. execute registers each subtask in the shared SubTaskInfoTable and hands
 * it off, barrier polls that table, and close tells the grid node the client is going down.
 */
package alvivel.client;

import java.io.File;
import java.net.InetAddress;
import java.util.Date;
import java.util.Vector;

import alvivel.ClientServerProtocol;
import alvivel.Context;
import alvivel.VishwaSubTask;
import alvivel.client.messaging.BroadCastMessageFromClient;
import alvivel.client.messaging.ClientGoingDownMes;
import alvivel.client.messaging.NullMesssage;
import alvivel.client.messaging.SpecialStructureJoinMes;
import alvivel.client.messaging.StructureInfo;
import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.SeqNumGenerator;
import alvivel.environment.id.SubTaskId;
import alvivel.environment.id.VishwaId;
import alvivel.exception.GridNodeIPNull;
import alvivel.exception.InsufficeintNodes;
import alvivel.exception.NodeDownException;
import alvivel.ftp.FtpClient;
import alvivel.ftp.FtpServer;
import alvivel.metric.Metric;
import alvivel.node.LocalNodeId;
import alvivel.query.ConditionType;
import alvivel.query.Query;
import alvivel.socket.VishwaServer;
import alvivel.socket.VishwaSocket;
import alvivel.task.SchedulerType;

public class ClientManager 
{
	/**
	 * Singleton instance; getInstance creates it lazily through doSync, and close resets it to
	 * null.
	 */
	private static ClientManager clienManger=null;

	VishwaServer vserver;
	VishwaId tid;
	LocalNodeId localNodeId;
	
	private FtpServer ftpServer=null;
	
	/**
	 * Port used for every message this class sends to the grid node or to peer nodes.
	 */
	private int NODE_PORT=13301;
	
	/**
	 * Port of this client's own VishwaServer; close and finalize send to it on the local address.
	 */
	private int CLIENT_PORT=13302;
	
	/**
	 * Node handles supplied through setNodeHandleList; formStructureLayer reads it once status has
	 * left 0.
	 */
	private Vector list=null;
	
	SubTaskInfoTable subTaskTable;
	
	private int status=0;
	
	/**
	 * Set on the first initilize call; the configuration setters check it, but setSchedulerType,
	 * setNodeHandleList and setStatus do not.
	 */
	private boolean initFalg=false;
	
	/**
	 * Class names sent in the broadcast; setMetric and setQuery replace them with the runtime
	 * class of the object given.
	 */
	private String metricFileName=Metric.class.getName(); 
	
	private String queryFileName=Query.class.getName();
	
	private Metric metricObject;
	
	private Query queryObject;
	
	private int minValue=2;
	
	private int maxValue=5;
	
	private int minNodes;
	
	private int maxNodes;
	
	private int replicaSize=3;
	
	private int surplusCount=2;
	
	/**
	 * Only the default condition type sends queryObject in the broadcast; any other value sends
	 * null in its place.
	 */
	private int conditionType=ConditionType.DEFAULT_TYPE;
	
	private String gridNodeIP=null;
	
	private NodeHandle gridNodeHandle;
	
	private SchedulerType schedulerType=SchedulerType.DYNAMIC;
	
	public void setConditionType(int conditionType)
	{
		if(!initFalg)
			this.conditionType = conditionType;
	}
	
	public void setMetric(Metric m)
	{
		if(!initFalg)
		{
			metricFileName=m.getClass().getName();
			metricObject=m;
		}
	}
	
	public void setQuery(Query q)
	{
		if(!initFalg)
		{
			queryFileName=q.getClass().getName();
			queryObject=q;
		}
	}
	
	/**
	 * The grid node's handle is built from the IP alone, with id number 0.
	 */
	public void setGridNodeIP(String ip)
	{
		if(!initFalg)
		{
			gridNodeIP=ip;
			
			VishwaId t=new VishwaId(0,ip);
			
			gridNodeHandle=new NodeHandle(t,ip);
		}
	}
	
	public NodeHandle getGridNodeHandle()
	{
		return gridNodeHandle;
	}
	
	public String getGridNodeIP()
	{
		return gridNodeIP;
	}
	
	public NodeHandle getLocalNodeHandle()
	{
		return localNodeId.getLocalNodeHandle();
	}
	
	public void setReplicaSize(int rno)
	{
		if(!initFalg)
			replicaSize=rno;
	}
	
	public int getReplicaSize()
	{
		return replicaSize;
	}
	public void setSurplusValue(int sno)
	{
		if(!initFalg)
			surplusCount=sno;
	}
	
	public void setMinDonors(int min)
	{
		if(!initFalg)
			minValue=min;
	}
	
	public void setMaxDonors(int max)
	{
		if(!initFalg)
			maxValue=max;
	}
	
	public void setMaxNoSubTasks(int max)
	{
		if(!initFalg)
			maxValue=max;
	}
	
	public void initilize() throws Exception
	{
		if(initFalg)
			return;
		
		// The flag is set before any check, so after a failed attempt later calls return without
		// retrying.
		initFalg=true;
		
		// With the defaults replicaSize 3, minValue 2, maxValue 5 and surplusCount 2: minNodes =
		// max(3,2) = 3 and maxNodes = max(3,5) + 2 = 7.
		minNodes=max(replicaSize,minValue);
		maxNodes=max(replicaSize,maxValue)+surplusCount;
		
		// Checked after the counts are derived but before anything is sent.
		if(gridNodeIP==null)
		{
			System.out.println("Error:  Grid Node ip is required.....");
			throw new GridNodeIPNull();
		}
		
		sendBroadCastMes();
		
		try
		{
			// Any failure while forming the layer, including a send error, is reported as
			// InsufficeintNodes and the original exception is dropped.
			formStructureLayer();
		}
		catch(Exception e)
		{
			throw new InsufficeintNodes();
		}
		
		StructureInfo sinfomes=new StructureInfo(maxNodes,minNodes,surplusCount,list,tid,
						localNodeId.getLocalNodeHandle(),replicaSize,schedulerType,gridNodeHandle);
		
		try
		{
			VishwaSocket vsoc=new VishwaSocket(gridNodeIP, NODE_PORT);
			vsoc.send(sinfomes);
			vsoc.close();
			
			// Blocks with a 50 ms poll and no timeout until setStatus(4) is called from elsewhere.
			while(getStatus()!=4)
			{
				try
				{
					Thread.sleep(50);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw e;
		}
		
	}
	
	private int max(int a, int b)
	{
		if(a<b)
			return b;
			
		return a;
	}
	
	public VishwaId getTaskId()
	{
		return tid;
	}
	
	/**
	 * The unlocked null check skips locking once the instance exists; doSync rechecks under the
	 * class lock, so it creates at most one instance.
	 */
	public static ClientManager getInstance()
	{
		if(clienManger==null)
		{
			doSync();
		}
		
		return clienManger;
	}
	
	public synchronized void setNodeHandleList(Vector l)
	{
		list=l;
	}
	
	public synchronized void setStatus(int v)
	{
		status=v;
	}
	
	public synchronized int getStatus()
	{
		return status;
	}
	
	public static synchronized void doSync()
	{
		if(clienManger==null)
			clienManger=new ClientManager();
	}
	
	private ClientManager()
	{
		ftpServer=new FtpServer("");
		
		vserver=new VishwaServer(CLIENT_PORT,new ClientServerProtocol());
		
		initFalg=false;
		
		try
		{
			localNodeId=new LocalNodeId(new VishwaId(0,InetAddress.getLocalHost().getHostAddress()));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		Date dt=new Date();
		
		long time=dt.getTime();
		
		// The task id joins the local IP and the current time in milliseconds, so two clients on
		// one host get distinct ids only if they are created in different milliseconds.
		tid=new VishwaId(0,localNodeId.getLocalNodeHandle().getNodeIp()+Long.toString(time));
		
		subTaskTable=SubTaskInfoTable.getInstance();
		
		metricFileName=Metric.class.getName();
		
		queryFileName=Query.class.getName();
	
		// Default metric and query; the query is built around this metric object.
		metricObject=new alvivel.metric.Metric();
	
		queryObject=new alvivel.query.Query(metricObject);
	}
	
	
	private void sendBroadCastMes() throws Exception
	{
		System.out.println("Min nodes..."+minNodes+ "  max nodes...  "+maxNodes);
		
		BroadCastMessageFromClient bmes=null;
		
		if(conditionType==ConditionType.DEFAULT_TYPE)
		{
			bmes=new BroadCastMessageFromClient(metricFileName,
					queryFileName,tid,minNodes,maxNodes,localNodeId.getLocalNodeHandle(),conditionType,queryObject);
		}
		else
		{
			bmes=new BroadCastMessageFromClient(metricFileName,
			queryFileName,tid,minNodes,maxNodes,localNodeId.getLocalNodeHandle(),conditionType,null);
		}
		VishwaSocket vsoc=null;
		
		try
		{
			vsoc=new VishwaSocket(gridNodeIP, NODE_PORT);
			vsoc.send(bmes);
			vsoc.close();
		}
		catch(NodeDownException e)
		{
			// A down grid node is rethrown with its IP. Other send errors are printed and
			// rethrown.
			throw new NodeDownException(gridNodeIP);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw e;
		}
	}
	
	private void formStructureLayer() throws Exception
	{
		// Polls every 50 ms with no timeout until status leaves 0; status 3 aborts, and any other
		// non-zero value proceeds.
		while(getStatus()==0)
		{
			try
			{
				Thread.sleep(50);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		if(getStatus()==3)
		{
			throw new InsufficeintNodes();
		}
		
		VishwaSocket vsoc=null;
		
		try
		{
			long intime=System.currentTimeMillis();
			
			Vector v=new Vector();
			
			// The clone is extended so the grid node is appended to this message's list without
			// changing the stored list.
			v=(Vector)list.clone();
			
			v.add(gridNodeHandle);
			
			SpecialStructureJoinMes specialmes=new SpecialStructureJoinMes(v,tid,getLocalNodeHandle());
			
			specialmes.setSoucreNode(gridNodeHandle);
			
			// Each handle, the grid node last, gets the same message over its own connection.
			for(int i=0;i<v.size();i++)
			{
				NodeHandle handle=(NodeHandle)v.get(i);
				
				vsoc=new VishwaSocket(handle.getNodeIp(), NODE_PORT);
			
				vsoc.send(specialmes);
			
				vsoc.close();	
			}
			// Pauses 200 ms after the last send before initilize goes on to send the structure
			// info.
			Thread.sleep(200);
			long outTime=System.currentTimeMillis();
		}
		catch(Exception e)
		{
			// Send failures are printed and rethrown, so nodes after the failing one get no join
			// message and initilize fails.
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * Synchronized on the manager, so two execute calls do not interleave.
	 */
	public synchronized SubTaskHandle execute(VishwaSubTask t)
	{
		// Subtask ids combine this client's task id with the next sequence number.
		SubTaskId sid=new SubTaskId(getTaskId(),SeqNumGenerator.getNext());
		
		SubTaskInfo info=new SubTaskInfo(gridNodeIP,localNodeId.getLocalNodeHandle(),tid);
		
		info.setStatus(0);
		
		info.setSid(sid);
		
		// The table keeps the object that getclone returns, not the caller's instance.
		info.setSubTask((VishwaSubTask)t.getclone());
		
		// Registered before the send, because addResult ignores ids that are not in the table.
		subTaskTable.addSubTask(sid,info);
				
		// Returns once the subtask file is written and the resend thread has started; it does not
		// wait for a result.
		info.sendSubTaskToGridNode();
		
		return new SubTaskHandle(sid);
	}
	
	/**
	 * Same as execute(t), but also stores what c.getclone returns as the context sent with the
	 * subtask.
	 */
	public synchronized SubTaskHandle execute(VishwaSubTask t,Context c)
	{
		SubTaskId sid=new SubTaskId(getTaskId(),SeqNumGenerator.getNext());
		
		SubTaskInfo info=new SubTaskInfo(gridNodeIP,localNodeId.getLocalNodeHandle(),tid);
		
		info.setStatus(0);
		
		info.setSid(sid);
		
		info.setSubTask((VishwaSubTask)t.getclone());
		
		info.setContext((Context)c.getclone());
		
		subTaskTable.addSubTask(sid,info);
				
		info.sendSubTaskToGridNode();
		
		return new SubTaskHandle(sid);
	}

	public ClientManager getClienManger() 
	{
		return clienManger;
	}

	/**
	 * Polls the shared table every 100 ms until every registered subtask has status 5; with none
	 * registered it returns at once.
	 */
	public void barrier() 
	{
		while(!subTaskTable.isAllTaskOver())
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
	
	public synchronized SubTaskInfoTable getSubTaskInfoTable()
	{
		return subTaskTable;
	}
	
	public void close()
	{
		try
		{
			// Each server's flag is cleared before the local connection to it is opened.
			ftpServer.setFlag(false);
			
			FtpClient client=new FtpClient(localNodeId.getLocalNodeHandle().getNodeIp(),"");
			
			client.close();
			
			vserver.setFlag(false);
			
			VishwaSocket vsoc=new VishwaSocket(localNodeId.getLocalNodeHandle().getNodeIp(),CLIENT_PORT);
			
			NullMesssage nullmes=new NullMesssage();
			
			vsoc.send(nullmes);
			
			vsoc.close();
			
			ClientGoingDownMes clietMes=new ClientGoingDownMes(tid);
			
			vsoc=new VishwaSocket(gridNodeIP,NODE_PORT);
				
			vsoc.send(clietMes);
				
			vsoc.close();
			
			String user=System.getProperty("user.dir");
			
			try
			{
				File f=new File(user+File.separator+"Vishwa_temp");
				
				// Only plain files are deleted, so a subdirectory left inside makes the final
				// delete fail silently.
				if(f.isDirectory())
				{
					File files[]=f.listFiles();
					for(int i=0;i<files.length;i++)
					{
						if(!files[i].isDirectory())
							files[i].delete();
					}	
					f.delete();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			// Reached only if every send above succeeded; otherwise the singleton stays set and
			// getInstance keeps returning this closed instance.
			clienManger=null;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Not blocked after initilize, but the value is read only when initilize builds the structure
	 * info.
	 */
	public void setSchedulerType(SchedulerType type)
	{
		schedulerType=type;
	}
	
	/**
	 * Repeats close's server stop and going-down message, without the FTP stop or the temp
	 * cleanup; errors are only printed.
	 */
	protected void finalize()throws Throwable
	{
		try
		{
			vserver.setFlag(false);
			
			VishwaSocket vsoc=new VishwaSocket(localNodeId.getLocalNodeHandle().getNodeIp(),CLIENT_PORT);
			
			NullMesssage nullmes=new NullMesssage();
			
			vsoc.send(nullmes);
			
			vsoc.close();
			
			ClientGoingDownMes clietMes=new ClientGoingDownMes(tid);
			
			vsoc=new VishwaSocket(gridNodeIP,NODE_PORT);
				
			vsoc.send(clietMes);
				
			vsoc.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
}
