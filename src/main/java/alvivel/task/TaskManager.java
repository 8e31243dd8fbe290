/*
 * Keeps per-task scheduling records for a grid node: each method takes the shared TaskTable, finds
 * the TaskInfo for a task id, and changes its node bag, replica set or subtask states. Every
 * instance method except remove is synchronized on the single TaskManager, so changes made here to
 * a task's records happen one caller at a time. Node liveness is checked with structurePing on the
 * node port, and messages go out over short-lived VishwaSockets. scheduleNextSubTask pairs pending
 * subtasks with free capable nodes and tells the client. When the capable pool shrinks to the
 * minimum, it evicts uncapable nodes and broadcasts a metric query along routes computed from the
 * zonal server's adjacency table.
 */
package alvivel.task;

import java.util.Hashtable;
import java.util.Vector;

import alvivel.client.SubTaskState;
import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.SubTaskId;
import alvivel.environment.id.VishwaId;
import alvivel.environment.process.VishwaProcess;
import alvivel.exception.NodeDownException;
import alvivel.join.GridIniManager;
import alvivel.join.messaging.AdjacencyTableReply;
import alvivel.join.messaging.AdjacencyTableReq;
import alvivel.join.messaging.BroadcastMetricQuery;
import alvivel.messaging.RemoveFromStructureLayerMes;
import alvivel.metric.Metric;
import alvivel.monitoring.LoadMonitorTable;
import alvivel.node.HandleCollector;
import alvivel.node.HandleCollectorManager;
import alvivel.node.LeafSet;
import alvivel.node.LeafSetManagerFactory;
import alvivel.node.LocalNodeId;
import alvivel.node.ShortestPathFinder;
import alvivel.node.SubTaskInfo;
import alvivel.node.TaskInfo;
import alvivel.node.TaskTable;
import alvivel.query.ConditionType;
import alvivel.query.Query;
import alvivel.socket.VishwaSocket;
import alvivel.task.messaging.NewSubTaskMes;
import alvivel.task.messaging.RemoveNodeFromLeafSetMes;
import alvivel.task.messaging.ReplyToNewSubTaskMes;
import alvivel.task.messaging.SubtaskStateInfoMes;

public class TaskManager{

	/**
	 * Created on first use. getInstance checks it without a lock, and doSync checks again under
	 * the class lock before constructing, so concurrent first calls build only one instance.
	 */
	public static TaskManager taskManager = null;
	/**
	 * Node-to-node messages and structure pings use NODE_PORT, adjacency requests go to the zonal
	 * server on ZONESER_PORT, and subtask state updates go to the client on CLIENT_PORT.
	 */
	private int NODE_PORT = 13301;
	private int ZONESER_PORT = 13300;
	private int CLIENT_PORT = 13302;

	/**
	 * Reassigned from TaskTable.getInstance() at the start of every method, so it only holds the
	 * most recently fetched reference.
	 */
	private TaskTable table;
	
	public static TaskManager getInstance(){
		if(taskManager == null){
			doSync();
		}
		return taskManager;
	}
	
	static public synchronized void doSync(){
		if(taskManager == null){
			taskManager = new TaskManager();
		}
	}
	
	private TaskManager(){}
	
	// not synchronized: removeStructureLayer calls it holding its own lock, which this object's
	// methods may need (clientFailure, or a structure ping answered by this node) while they run
	public void remove(VishwaId tid){
		table = TaskTable.getInstance();
		table.deleteTaskInfo(tid);
	}

	
	/**
	 * An unknown task yields an empty Vector rather than null, so callers can iterate without a
	 * check.
	 */
	public synchronized Vector getReplicaNodes(VishwaId taskId){
		table = TaskTable.getInstance();
		TaskInfo tinfo = table.getTaskInfo(taskId);
		if(tinfo == null)
			return new Vector();
		return tinfo.getReplicaNodes();
	}

	
	/**
	 * Returns 0 for an unknown task. Otherwise the result is built from subtask resets, each of
	 * which sets it to 1, plus whatever removeNode returns. This is done first for the reported
	 * node and then for every bag node that fails a ping. A reset subtask goes back to status 0 so
	 * scheduleNextSubTask can pick it up again.
	 */
	public synchronized int nodeFailure(VishwaId taskId,NodeHandle handle){
		table = TaskTable.getInstance();
		TaskInfo tinfo = table.getTaskInfo(taskId);
		if(tinfo == null)
			return 0;
		int flag = 0;
		SubTaskId sid = tinfo.responsibleSubTask(handle);
		if(sid != null){
			SubTaskInfo sifo = tinfo.getSubTaskInfo(sid);
			sifo.setSubTaskStatus(0);
			flag = 1;
		}
		flag += tinfo.removeNode(handle);
		Vector v = tinfo.getNodeBag();
		// Sweeps the rest of the bag in the same call, so other nodes that have gone silent are
		// cleared along with the reported one.
		for(int i = 0;i< v.size();i++){
			NodeHandle nh = (NodeHandle)v.get(i);
			if(!VishwaProcess.structurePing(nh.getNodeIp(),NODE_PORT,taskId)){
				SubTaskId tempsid = tinfo.responsibleSubTask(nh);
				if(tempsid != null){
					SubTaskInfo sinfo = tinfo.getSubTaskInfo(tempsid);
					sinfo.setSubTaskStatus(0);
					flag = 1;
				}
				flag += tinfo.removeNode(nh);
			}
		}
		return flag;
	}

	
	/**
	 * Acts only when the failed node is in the replica set, and then returns 1. The set is cleared
	 * and rebuilt from the leaf set's nearest nodes that answer a ping, with this node added at
	 * the end.
	 */
	public synchronized int replicaMaintainance(VishwaId taskId, NodeHandle failurNode){
		table = TaskTable.getInstance();
		TaskInfo tinfo = table.getTaskInfo(taskId);
		if(tinfo == null)
			return 0;
		NodeHandle handle = null;
		int flag = 0;
		if(tinfo.isWithInRelicaSet(failurNode)){
			flag = 1;
			LeafSetManagerFactory leafSetManager = LeafSetManagerFactory.getInstance();
			LeafSet ls = leafSetManager.getLeafSet(taskId);
			Vector v = ls.getNearestNodes(taskId);
			tinfo.deleteReplicaNodes();
			for(int i=0;i<v.size();i++){
				handle = (NodeHandle)v.get(i);
				if(VishwaProcess.structurePing(handle.getNodeIp(),NODE_PORT,taskId)){
						tinfo.addNewReplicaNode(handle);
				}
				// The loop stops after index replicaSize-2. With replica size 3 it looks at
				// candidates 0 and 1, then the local node makes three. With size 1 the test never
				// matches, so every reachable leaf-set node is added.
				if(i+1 == tinfo.getReplicaSize()-1)
					break;			
			}
			LocalNodeId localNode = new LocalNodeId();
			// This node is always appended last, so it belongs to every rebuilt replica set.
			tinfo.addNewReplicaNode(localNode.getLocalNodeHandle());
			return flag;
		}
		return flag;
	}

	
	/**
	 * A null nodeList is allowed and only skips the merge. The replica set is rebuilt in either
	 * case.
	 */
	public synchronized void addExtraNodeList(VishwaId taskId, Vector nodeList){
		table = TaskTable.getInstance();
		TaskInfo tinfo = table.getTaskInfo(taskId);
		if(tinfo == null){
			System.out.println("Some thing went wrong...");
			return;
		}
		if(nodeList != null)
			tinfo.addNodeList(nodeList);			
		// Clears the flag that scheduleNextSubTask sets when it starts a node search, so a later
		// shortfall can start another search.
		tinfo.setNodeSelectionAlgorithm(false);
		LeafSetManagerFactory leafSetManager = LeafSetManagerFactory.getInstance();
		LeafSet ls = leafSetManager.getLeafSet(taskId);
		Vector v = ls.getNearestNodes(taskId);
		tinfo.deleteReplicaNodes();
		for(int i=0;i<v.size();i++){
			NodeHandle handle = (NodeHandle)v.get(i);
			if(VishwaProcess.structurePing(handle.getNodeIp(),NODE_PORT,taskId)){
					tinfo.addNewReplicaNode(handle);
			}
			if(i+1 == tinfo.getReplicaSize()-1)
				break;			
		}
		LocalNodeId localNode = new LocalNodeId();
		tinfo.addNewReplicaNode(localNode.getLocalNodeHandle());
	}

	
	/**
	 * The node is dropped locally first. If sending the structure-layer removal fails, the error
	 * is printed and the local removal still stands.
	 */
	public synchronized void removeNode(VishwaId taskId,NodeHandle nh){
		table = TaskTable.getInstance();
		TaskInfo tinfo = table.getTaskInfo(taskId);
		if(tinfo != null){
			tinfo.removeNode(nh);
			try{
				RemoveFromStructureLayerMes removeMes =  new RemoveFromStructureLayerMes(taskId);
				VishwaSocket vsoc = new VishwaSocket(nh.getNodeIp(),NODE_PORT);
				vsoc.send(removeMes);
				vsoc.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	
	public synchronized TaskInfo getTaskInfo(VishwaId taskId){
		table = TaskTable.getInstance();
		return table.getTaskInfo(taskId);
	}

	
	public synchronized void addTaskInfo(VishwaId taskId, TaskInfo tinfo){
		table = TaskTable.getInstance();
		table.addTaskInfo(taskId,tinfo);
	}

	
	/**
	 * Creates the TaskInfo on first use and stores the task's limits, roles and scheduler type.
	 * Unlike the other replica rebuilds, it adds replicas without clearing existing ones first,
	 * using the same stop rule on the given replica count.
	 */
	public synchronized void addNodeList(VishwaId taskId,Vector nodeList,NodeHandle coordinator,int max,int min,int sur,NodeHandle clientNode,int replica,SchedulerType type, NodeHandle source){
		table = TaskTable.getInstance();
		TaskInfo tinfo = table.getTaskInfo(taskId);
		if(tinfo == null){
			tinfo = new TaskInfo();
			table.addTaskInfo(taskId,tinfo);
		}
		tinfo.addNodeList(nodeList);
		tinfo.setCoordinator(coordinator);
		tinfo.setTaskId(taskId);
		tinfo.setMaxNodes(max);
		tinfo.setMinNodes(min);
		tinfo.setSurplusValue(sur);
		tinfo.setClientNode(clientNode);
		tinfo.setReplicaSize(replica);
		tinfo.setSchedulerType(type);
		tinfo.setSourceNode(source);
		System.out.println("Replica value is..."+replica);
		LeafSetManagerFactory leafSetManager = LeafSetManagerFactory.getInstance();
		LeafSet ls = leafSetManager.getLeafSet(taskId);
		Vector v = ls.getNearestNodes(taskId);
		for(int i=0;i<v.size();i++){
			NodeHandle handle = (NodeHandle)v.get(i);
			if(VishwaProcess.structurePing(handle.getNodeIp(),NODE_PORT,taskId))
					tinfo.addNewReplicaNode(handle);
			if(i+1 == replica-1)
					break;			
		}
		LocalNodeId localNode = new LocalNodeId();
		tinfo.addNewReplicaNode(localNode.getLocalNodeHandle());
			
	
	}

	
	/**
	 * Marks the subtask as having a result and frees it from its node. The node's status is then
	 * released: status 1 (capable, allocated) is passed back through addNode, and status 3
	 * (uncapable, allocated) becomes 2 (uncapable, not allocated).
	 */
	public synchronized void addResult(VishwaId taskId,SubTaskId subTaskId,NodeHandle exeNode){
		table = TaskTable.getInstance();
		TaskInfo taskInfo = table.getTaskInfo(taskId);
		if(taskInfo == null){
			System.out.println("Something is wrong....");
			return;
		}
		SubTaskInfo sinfo = taskInfo.getSubTaskInfo(subTaskId);
		if(sinfo == null){
			System.out.println("Something is wrong....");
			return;
		}
		sinfo.setResultFlag(true);
		sinfo.setExecutingNode(null);
		if(taskInfo.getNodeStatus(exeNode) == 1)
			taskInfo.addNode(exeNode);
		else{
			if(taskInfo.getNodeStatus(exeNode) == 3)
				taskInfo.changeStatus(exeNode,2);
		}
	}


	/**
	 * Status codes as this class uses them: 0 capable and free, 1 capable and allocated, 2
	 * uncapable and free, 3 uncapable and allocated. The allocation is kept while capability is
	 * switched, so 0 becomes 2 and 1 becomes 3. Other statuses are left as they are.
	 */
	public synchronized void changeToUncapabale(VishwaId taskId, NodeHandle exeNode){
		table = TaskTable.getInstance();
		TaskInfo taskInfo = table.getTaskInfo(taskId);
		if(taskInfo == null){
			System.out.println("Something is wrong....");
			return;
		}
		if(taskInfo.getNodeStatus(exeNode) == 0){
			taskInfo.changeStatus(exeNode,2);
			System.out.println("Changing the state of the ..."+ exeNode.getNodeIp()+"         "+"Uncapable and not allocated");
		}
		else{
			if(taskInfo.getNodeStatus(exeNode) == 1){
				taskInfo.changeStatus(exeNode,3);
				System.out.println("Changing the state of the ..."+ exeNode.getNodeIp()+"         "+"Uncapable and allocated");
			}
		}
	}
	
	/**
	 * Reverses changeToUncapabale while keeping the allocation: 2 becomes 0 and 3 becomes 1.
	 */
	public synchronized void changeToCapabale(VishwaId taskId, NodeHandle exeNode){
		table = TaskTable.getInstance();
		TaskInfo taskInfo = table.getTaskInfo(taskId);
		if(taskInfo == null){
			System.out.println("Something is wrong....");
			return;
		}
		if(taskInfo.getNodeStatus(exeNode) == 2){
			taskInfo.changeStatus(exeNode,0);
			System.out.println("Changing the state of the ..."+ exeNode.getNodeIp()+"         "+"capable and not allocated");
		}
		else{
			if(taskInfo.getNodeStatus(exeNode) == 3){
				taskInfo.changeStatus(exeNode,1);
				System.out.println("Changing the state of the ..."+ exeNode.getNodeIp()+"     "+"capabale and allocated");
			}
		}
	}
	

	/**
	 * Sets the subtask to status 4 and releases its node in the same way addResult does.
	 */
	public synchronized void subTaskFailure(VishwaId taskId, SubTaskId subTaskId,NodeHandle exeNode){
		table = TaskTable.getInstance();
		TaskInfo taskInfo = table.getTaskInfo(taskId);
		if(taskInfo == null){
			System.out.println("Something is wrong....");
			return;
		}
		SubTaskInfo sinfo = taskInfo.getSubTaskInfo(subTaskId);
		if(sinfo == null){
			System.out.println("Something is wrong....");
			return;
		}
		sinfo.setSubTaskStatus(4);
		sinfo.setExecutingNode(null);

		if(taskInfo.getNodeStatus(exeNode) == 1)
			taskInfo.addNode(exeNode);
		else{
			if(taskInfo.getNodeStatus(exeNode) == 3)
				taskInfo.changeStatus(exeNode,2);
		}
	}
	
	/**
	 * Resets the incoming SubTaskInfo to pending, with no executing node and no result, before
	 * storing it. A missing TaskInfo is created so the subtask is not lost.
	 */
	public synchronized void addSubTask(VishwaId taskId, SubTaskId subTaskId, SubTaskInfo sinfo){
		table = TaskTable.getInstance();
		TaskInfo taskInfo = table.getTaskInfo(taskId);
		if(taskInfo == null){
			System.out.println("It should n;t happen...");
			taskInfo = new TaskInfo();
			table.addTaskInfo(taskId,taskInfo);
		}
		sinfo.setSubTaskStatus(0);
		sinfo.setExecutingNode(null);
		sinfo.setResultFlag(false);
		sinfo.setSubTaskStatus(0);
		taskInfo.addSubTaskInfo(subTaskId,sinfo);
	}
	

	/**
	 * Returns -1 for an unknown task, for a scheduler type other than DYNAMIC or DEFAULT, or when
	 * the client turns out to be down. Otherwise it returns 1 if any client notification succeeded
	 * or any uncapable node was evicted, and 0 if not.
	 */
	public synchronized int scheduleNextSubTask(VishwaId taskId){
		table = TaskTable.getInstance();
		TaskInfo taskInfo = table.getTaskInfo(taskId);
		if(taskInfo == null)
			return -1;
		if(taskInfo.getSchedulerType() != SchedulerType.DYNAMIC && taskInfo.getSchedulerType() != SchedulerType.DEFAULT ){
			return -1;
		}
		Vector nextSubTaskSet = taskInfo.getNextSubTask();
		Vector capableNodeSet = taskInfo.getFreeCapableNode();
		int changeFlag=0;
		int count=0;
		// count stays 0, so each pass takes the head of both lists and removes it. For example,
		// three pending subtasks and two free nodes give two assignments, and one subtask stays
		// pending.
		while(nextSubTaskSet.size() != 0 && capableNodeSet.size() != 0){
			SubTaskInfo nextSubTask = (SubTaskInfo) nextSubTaskSet.get(count);
			NodeHandle capableNode = (NodeHandle) capableNodeSet.get(count);
			nextSubTaskSet.remove(count);
			capableNodeSet.remove(count);
			// The subtask and node are marked busy before sending. On any send or receive error
			// both go back to 0, and the node is removed if it also fails a ping.
			nextSubTask.setSubTaskStatus(1);
			taskInfo.changeStatus(capableNode,1);
			int flag=1;
			try{
				NewSubTaskMes newSubTaskMes = new NewSubTaskMes(nextSubTask,nextSubTask.getSubTaskId(), nextSubTask.getTaskId());
				VishwaSocket vsoc = new VishwaSocket(capableNode.getNodeIp(),NODE_PORT);
				vsoc.send(newSubTaskMes);
				// The reply is read only to wait for the node's answer. A wrong message type fails
				// the cast and is handled as a failed assignment.
				ReplyToNewSubTaskMes replymesfrom =(ReplyToNewSubTaskMes)vsoc.receive();
				vsoc.close();
				nextSubTask.setSubTaskStatus(1);
				nextSubTask.setExecutingNode(capableNode);		
			}catch(Exception e){
				flag = 0;
				nextSubTask.setSubTaskStatus(0);	
				taskInfo.changeStatus(capableNode,0);
				if(!VishwaProcess.structurePing(capableNode.getNodeIp(),NODE_PORT,taskId)){						
					taskInfo.removeNode(capableNode);
				}	
				e.printStackTrace();
			}
			if(flag==1){
				System.out.println("Subtask id "+nextSubTask.getSubTaskId().getIndex()+" is assigned to ..."+capableNode.getNodeIp());
				try{
					SubtaskStateInfoMes sinfomes = new SubtaskStateInfoMes(nextSubTask.getSubTaskId(),SubTaskState.SCHEDULED);
					VishwaSocket vsoc = new VishwaSocket(nextSubTask.getClientNode().getNodeIp(),CLIENT_PORT);
					vsoc.send(sinfomes);
					vsoc.close();
					changeFlag=1;
				}catch(NodeDownException nde){
					nde.printStackTrace();
					ClientNodeFailureHandler failureHandler = new ClientNodeFailureHandler();
					failureHandler.clientFailure(nextSubTask.getTaskId());
					return -1;
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}

		System.out.println("Capabale nodes..."+taskInfo.getCapabaleNodeListSize()+"min nodes..."+taskInfo.getMinNodes()+"flag..."+taskInfo.getNodeSelectionAlgorithm());
		// Starts a search for more nodes only when capable nodes are at or below the minimum and
		// no search is already marked as running.
		if((taskInfo.getCapabaleNodeListSize() <= taskInfo.getMinNodes()) && taskInfo.getNodeSelectionAlgorithm()==false){
			System.out.println("I am in getting new Nodes....");
			taskInfo.setNodeSelectionAlgorithm(true);
			Vector v = taskInfo.getUnCapabaleNodeList();
			int flag=0;
			RemoveFromStructureLayerMes removeMes =  new RemoveFromStructureLayerMes(taskId);
			for(int i=0;i< v.size();i++){
				NodeHandle nh = (NodeHandle)v.get(i);
				LocalNodeId localNode = new LocalNodeId();
				// This node is never evicted from its own task.
				if(nh.myEquals(localNode.getLocalNodeHandle())){
					flag = 1;
				}
				else{
					try{
						VishwaSocket vsoc = new VishwaSocket(nh.getNodeIp(),NODE_PORT);
						vsoc.send(removeMes);
						vsoc.close();
					}catch(Exception e){
						e.printStackTrace();
					}
					taskInfo.removeNode(nh);
					Vector nodeSet = taskInfo.getNodeBag();
					// The source node is included among the recipients of the leaf-set removal
					// notice.
					nodeSet.add(taskInfo.getSourceNode());
					RemoveNodeFromLeafSetMes removeNodeMes = new RemoveNodeFromLeafSetMes(taskId, nh);
					for(int j=0; j<nodeSet.size(); j++){
						NodeHandle handle = (NodeHandle)nodeSet.get(j);
						try{
							VishwaSocket vsoc = new VishwaSocket(handle.getNodeIp(),NODE_PORT);
							vsoc.send(removeNodeMes);
							vsoc.close();
						}catch(Exception e){
							e.printStackTrace();
						}
					}	
					// The re-entrant call rebuilds the replica set if the evicted node held a
					// replica. Java monitors allow this call while the lock is already held.
					replicaMaintainance(taskId,nh);
					changeFlag=1;
				}
			}
			try{
				Thread.sleep(100);
			}catch(Exception e){
				e.printStackTrace();
			}
			GridIniManager gmanager = GridIniManager.getInstance();
			VishwaSocket vsoc = null;
			AdjacencyTableReply reply = null;
			try{
				AdjacencyTableReq req = new AdjacencyTableReq();
				vsoc = new VishwaSocket(gmanager.getZonalServerIP(),ZONESER_PORT);
				vsoc.send(req);
				reply = (AdjacencyTableReply)vsoc.receive();
				vsoc.close();
			}catch(Exception e){
				e.printStackTrace();
			}
			// reply stays null if the zonal server request fails; no search is made then.
			if(reply == null)
				return changeFlag;
			// The result maps handles to the nodes each one should forward to. The whole map
			// travels inside the broadcast message.
			ShortestPathFinder finder = new ShortestPathFinder(reply.getTable());
			Hashtable result = finder.runFinder();
			HandleCollectorManager hmanger = HandleCollectorManager.getInstance();
			// Asks the collector for the shortfall against the maximum. With max 10 and 6 listed
			// nodes, it asks for 4.
			HandleCollector h = hmanger.newCollector(taskId, 1, taskInfo.getMaxNodes()-taskInfo.getNodeListSize(), taskInfo.getClientNode()); 
			LoadMonitorTable loadTable = LoadMonitorTable.getInstance();
			// The load entry holds a Metric at index 0, a Query at index 1 and an Integer
			// condition type at index 2.
			Vector load =  loadTable.getLoad(taskId);
			String metricName = ((Metric)load.get(0)).getClass().getName();
			String queryName = ((Query)load.get(1)).getClass().getName();
			Query qureyObject = (Query)load.get(1); 
			int type = (Integer)load.get(2);
			// only this query type passes the query object on
			if(type == ConditionType.DEFAULT_TYPE)
				h.setInfo(queryName,metricName,type,qureyObject);
			else{
				h.setInfo(queryName,metricName,type,null);
				qureyObject = null;
			}
			LocalNodeId loacalNode = new LocalNodeId();
			// The local handle's entry lists the nodes this node sends to directly. It is removed
			// so the forwarded table holds only other nodes' routes.
			Vector nlist = (Vector)result.get(loacalNode.getLocalNodeHandle());
			result.remove(loacalNode.getLocalNodeHandle());
			
			BroadcastMetricQuery brodmes = new BroadcastMetricQuery(metricName, queryName, result, taskId, loacalNode.getLocalNodeHandle(), type, qureyObject);
			brodmes.setClientHandle(taskInfo.getClientNode());
			for(int j=0;j<nlist.size();j++){
				NodeHandle nhandle = (NodeHandle)nlist.get(j);
				System.out.println("Sending Broad cast mes to " + nhandle.getNodeIp());
				try{
					vsoc = new VishwaSocket(nhandle.getNodeIp(), NODE_PORT);
					vsoc.send(brodmes);
					vsoc.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		return changeFlag;
	}
}
