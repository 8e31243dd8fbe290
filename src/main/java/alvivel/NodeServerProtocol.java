/*
 * Serves one request per connection for a grid node: it reads a single message, picks a handler by
 * comparing the message's runtime class name against string literals, and either answers on the
 * same connection, forwards the message to another node over a new socket, or updates local state.
 * The handlers cover joining the unstructured layer, joining a task's structure layer, spreading
 * metric-query broadcasts along shortest-path trees, coordinating a task's subtasks, and
 * replicating task and pipe data. Coordinator messages are routed hop by hop toward the task id.
 * The node whose id routes to itself handles the message and then pushes the updated task info to
 * the replica nodes. All lasting state sits in singletons (neighbor list, other-zone nodes, leaf
 * set, routing table and structure factories, TaskManager, LoadMonitorTable, GDP and collector
 * stores), since getInstance hands out a fresh protocol object each time.
 */
package alvivel;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

import alvivel.client.messaging.BroadCastMessageFromClient;
import alvivel.client.messaging.ClientGoingDownMes;
import alvivel.client.messaging.ExtraNodeMes;
import alvivel.client.messaging.ReplyToStablizeStructure;
import alvivel.client.messaging.ReplyToStructureInfo;
import alvivel.client.messaging.SpecialStructureJoinMes;
import alvivel.client.messaging.StablizeStructure;
import alvivel.client.messaging.StructureInfo;
import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.SubTaskId;
import alvivel.environment.id.VishwaId;
import alvivel.environment.process.NetworkClassLoader;
import alvivel.environment.process.VishwaProcess;
import alvivel.exception.NodeDownException;
import alvivel.gdp.GDPServerStore;
import alvivel.gdp.GDPStore;
import alvivel.gdp.messaging.PipeInfoDeleteMes;
import alvivel.gdp.messaging.PipeInfoReplicateMes;
import alvivel.join.GridIniManager;
import alvivel.join.messaging.AdjacencyTableReply;
import alvivel.join.messaging.AdjacencyTableReq;
import alvivel.join.messaging.BroadcastMetricQuery;
import alvivel.join.messaging.FirstStructureNodeMes;
import alvivel.join.messaging.JoinReqToStructure;
import alvivel.join.messaging.JoinTriggerMes;
import alvivel.join.messaging.NodeStateMes;
import alvivel.join.messaging.ReplyFromCloMatchNodeMes;
import alvivel.join.messaging.ReplyToJoinReqToStructureMes;
import alvivel.join.messaging.ReplyTrueToBroadcastMes;
import alvivel.messaging.JoinReqToUnstructure;
import alvivel.messaging.LeafSetNodeFailureMes;
import alvivel.messaging.Message;
import alvivel.messaging.RemoteJoinReqToUnstructure;
import alvivel.messaging.RemoveFromStructureLayerMes;
import alvivel.messaging.ReplyToJoinReqUnstructure;
import alvivel.messaging.ReplyToStructurePingMes;
import alvivel.messaging.StructurePingMes;
import alvivel.metric.Metric;
import alvivel.monitoring.LoadMonitorTable;
import alvivel.node.HandleCollector;
import alvivel.node.HandleCollectorManager;
import alvivel.node.LeafSet;
import alvivel.node.LeafSetManagerFactory;
import alvivel.node.LocalNodeId;
import alvivel.node.NeighborList;
import alvivel.node.NodeSet;
import alvivel.node.OtherZoneNodes;
import alvivel.node.RoutingTable;
import alvivel.node.RoutingTableManagerFactory;
import alvivel.node.ShortestPathFinder;
import alvivel.node.SubTaskInfo;
import alvivel.node.TaskInfo;
import alvivel.node.messaging.LeafSetMes;
import alvivel.node.messaging.RemoteBroadCastMessageFromSource;
import alvivel.node.messaging.ReplyHpfReqMes;
import alvivel.node.messaging.ReplyToPingMessage;
import alvivel.node.messaging.ReqLeafSetMes;
import alvivel.node.messaging.ReqRoutingTableEntryMes;
import alvivel.node.messaging.RoutingTableEntryMes;
import alvivel.query.ConditionType;
import alvivel.query.Query;
import alvivel.routing.StructureRoutingManagerFactory;
import alvivel.routing.StructuredRoutingManager;
import alvivel.routing.messaging.RepRoutingMessage;
import alvivel.routing.messaging.RoutingMessage;
import alvivel.socket.ServerProtocol;
import alvivel.socket.VishwaSocket;
import alvivel.task.ClientNodeFailureHandler;
import alvivel.task.SubTaskManager;
import alvivel.task.TaskManager;
import alvivel.task.messaging.BroadCastClientNodeFailureMes;
import alvivel.task.messaging.CapabaleNodeMes;
import alvivel.task.messaging.NewSubTaskFromClient;
import alvivel.task.messaging.NewSubTaskMes;
import alvivel.task.messaging.RemoveNodeFromLeafSetMes;
import alvivel.task.messaging.ReplicateSubTaskCompletionMes;
import alvivel.task.messaging.ReplicateTaskInfoMes;
import alvivel.task.messaging.ReplyToNewSubTaskFromClient;
import alvivel.task.messaging.ReplyToNewSubTaskMes;
import alvivel.task.messaging.SubTaskCompletionMes;
import alvivel.task.messaging.SubTaskFailureMes;
import alvivel.task.messaging.UnCapabaleNodeMes;

/**
 * Handles all request and reply messages that are comming to a Node
 */

public class NodeServerProtocol extends ServerProtocol{
	
	/**
	 * Gives access to this node's handle; the node id itself is read through the static
	 * LocalNodeId.getNodeId().
	 */
	private LocalNodeId localId;
    /**
     * Maps a task id to the StructuredRoutingManager of that task's structure layer; a null lookup
     * means this node is not part of the layer, and most task handlers then log and return.
     */
    private StructureRoutingManagerFactory structrueLayerManager;
   
    /**
     * Nodes that joined through this node's unstructured layer; a joiner is added after the join
     * reply is attempted.
     */
    private NeighborList neighborList;
    /**
     * Port for every node-to-node socket opened here, including forwards, replica updates and
     * broadcast replies.
     */
    private int NODE_PORT=13301;
    /**
     * Port of the zonal server, used only to fetch the adjacency table before a broadcast.
     */
    private int ZONESER_PORT=13300;
    /**
     * Port for messages sent to a task's client node (structure-info and new-subtask
     * acknowledgements).
     */
    private int CLIENT_PORT=13302;
     
    /**
     * Nodes of other zones, keyed by zone id; the list is returned to unstructured joiners and
     * used to pick a live forwarder for each remote zone during broadcasts.
     */
    private OtherZoneNodes otherZoneNodes;
    
    /**
     * Cached once per instance and compared with myEquals against replica lists and used as the
     * key into broadcast trees, so it must match the handle other nodes put in those structures.
     */
    private NodeHandle localNodeHandle;
    
    /**
     * Static, so these counters are shared by every protocol instance; only the join, node-state,
     * closest-match, toMe and fwdMsg counters are incremented in the handlers below.
     */
    private static int joinMsgCount=0;
    private static int rtMsgCount=0;
    private static int nlMsgCount=0;
    private static int remJoinMsgCount=0;
    private static int nsMsgCount=0;
    private static int rfnnMsgCount=0;
    private static int rfcmMsgCount=0;
    private static int toMe=0;
    private static int fwdMsg=0;
    
   
    /**
     * Every field is filled from singletons or from the local id, so constructing a new instance
     * per connection is cheap and shares state with all the others.
     */
    public NodeServerProtocol()
    {
    	localId=new LocalNodeId();
    	neighborList=NeighborList.getInstance();
    	otherZoneNodes=OtherZoneNodes.getInstance();
    	localNodeHandle=localId.getLocalNodeHandle();
    	structrueLayerManager=StructureRoutingManagerFactory.getInstance();
    }
    
    /**
     * Returns a new object rather than this one, so per-connection fields such as the message
     * received in run are never shared between serving threads.
     */
    @Override
    public ServerProtocol getInstance(){
        
        return new NodeServerProtocol();
    }
    
   
    
    /**
     * Handles exactly one message and returns; any reply is written back on the same connection
     * through send, and other nodes are reached through new VishwaSocket connections.
     */
    @Override
    public void run()
    {
    	/* this function is executed when ever any thread
    	 * is trying serve the request from client.
    	 */
    	Message mes=null;
        // If the peer fails before a whole message arrives, the handler ends without a reply or a
        // log line.
        try{
        	mes=receive();
        	
        }catch(NodeDownException nde)
        {
        	return;
        }
        
        // Dispatch uses the concrete runtime class name, so a subclass of a handled message, or a
        // class moved to another package, falls through to the final log-only branch.
        String mesType=mes.getClass().getName();
        // Pings are excluded from the log because they arrive far more often than any other
        // message.
        if(!mesType.equals("alvivel.messaging.StructurePingMes") && !mesType.equals("alvivel.node.messaging.PingMessage"))
        	 System.out.println("message :::"+mesType+"from::"+mes.getSender());
        if(!mesType.equals("alvivel.node.messaging.PingMessage") && !mesType.equals("alvivel.monitoring.messaging.UpdateHpfMes"))
        {
        }
       	
        // A node entering the unstructured layer gets the other-zone node list as its reply, and
        // is then recorded as a neighbor even if sending that reply failed.
        if(mesType.equals("alvivel.messaging.JoinReqToUnstructure"))
        {
        	System.out.println("Join Req is received...");
        	JoinReqToUnstructure reqmes=(JoinReqToUnstructure)mes;
        	ReplyToJoinReqUnstructure repmes=new ReplyToJoinReqUnstructure();
        	try{
        		Vector v=otherZoneNodes.getElements();
        		repmes.setNodes(v);
        		send(repmes);
        	}catch(NodeDownException nde)
        	{
        		nde.printStackTrace();
        	}
        	neighborList.add(reqmes.getNodeHandle());
        }
        else if(mesType.equals("alvivel.messaging.RemoteJoinReqToUnstructure"))
        {
        	// Another zone announces one of its nodes; it is only stored, and no reply is sent.
        	RemoteJoinReqToUnstructure reqmes=(RemoteJoinReqToUnstructure)mes;
        	otherZoneNodes.add(reqmes.getNodeHandle());
        }
        else if(mesType.equals("alvivel.node.messaging.PingMessage"))
        {
        	// Liveness check: the reply has no payload, and if the caller has already gone,
        	// nothing else happens.
        	ReplyToPingMessage reply=new ReplyToPingMessage();
        	try{
        		send(reply);
        	}catch(NodeDownException nde)
        	{
        		return;
        	}
        	
        }
        else if(mesType.equals("alvivel.node.messaging.HpfRequestMes"))
        {
        	// Replies with the current value of VishwaProcess.getHPF() on the same connection.
        	try{
        		send(new ReplyHpfReqMes(VishwaProcess.getHPF()));
        	}catch(NodeDownException nde)
        	{
        		return;
        	}
        }
        else if(mesType.equals("alvivel.routing.messaging.RoutingMessage"))
        {
        	// Resolves which node owns an id inside a task's structure layer by relaying the
        	// request hop by hop, then passing the final node's answer back along the chain.
        	RoutingMessage rmes=(RoutingMessage)mes;
        	RepRoutingMessage reply = null;
        	VishwaId vid=rmes.getId();
        	VishwaId tid=rmes.getTaskId();
        	StructuredRoutingManager routingManager=structrueLayerManager.getStructureLayer(tid);
        	if(routingManager==null)
        	{
        		System.out.println("Some thing went wrong......");
        		return;
        	}
        	VishwaSocket vsoc;
        	int flag=0;
        	NodeHandle node=null;
        	
        	localId.getLocalNodeHandle();
        	VishwaId localnodeId=LocalNodeId.getNodeId();
        	// The loop runs once unless forwarding fails. If route gives the local node, that
        	// handle is the answer, and continue ends the loop because flag is already 1.
        	// Otherwise the message goes to the next hop, whose reply is relayed. A
        	// NodeDownException sets flag to 0 and routes again, so whether a retry reaches a
        	// different hop depends on what route returns after the failure.
        	while(flag!=1)
    		{
    			flag=1;
    			node=routingManager.route(vid);
    			// Ids are compared without their zone part here, so the local node matches even if
    			// the routed handle carries a different zone.
    			if(node.getNodeId().equalsWithoutZone(localnodeId))
    			{
    				try{
    					send(new RepRoutingMessage(node));
    				}catch(NodeDownException nde)
    				{
    					return;
    				}
    				
    				continue;
    			}
    			try{
    				vsoc=new VishwaSocket(node.getNodeIp(),NODE_PORT);
    				vsoc.send(rmes);
					// This blocks until the next hop has itself resolved the id, so every node on
					// the path holds its connection open until the final owner answers.
					reply=(RepRoutingMessage)vsoc.receive();
					vsoc.close();
    			}catch(NodeDownException nde){flag=0;}
    			
				try{
					// With flag 0 the reply from the failed hop is not sent; the loop repeats and
					// the caller still waits for the answer.
					if(flag!=0)
						send(reply);
				}catch(NodeDownException nde)
				{
					return;
				}
    		}
        }
        else if(mesType.equals("alvivel.join.messaging.FirstStructureNodeMes"))
        {
        	// Makes this node the first member of a new structure layer for the task, recording
        	// the client handle; a false result from addStructureLayer aborts with only a log
        	// line.
        	FirstStructureNodeMes reqmes=(FirstStructureNodeMes)mes;
        	
        	if(!structrueLayerManager.addStructureLayer(reqmes.getTaskId(),reqmes.getClientHandle()))
        	{
        		System.out.println("Some thing went wrong......");
        		return;
        	}
        	        	
        	System.out.println("First node of the structure layer..."+reqmes.getTaskId().toString());
        	
        }
        else if(mesType.equals("alvivel.join.messaging.JoinTriggerMes"))
        {
        	// Tells this node to join the task's structure layer through the given structure node;
        	// GridIniManager does the actual join exchange.
        	GridIniManager gmanger=GridIniManager.getInstance();
        	JoinTriggerMes reqmes=(JoinTriggerMes)mes;
        	VishwaId taskid=reqmes.getTaskId();
        	NodeHandle structureNode=reqmes.getStructureNode();
        	gmanger.joinToStructureLayer(structureNode.getNodeIp(),taskid,reqmes.getClientHandle());
        }
        else if(mesType.equals("alvivel.join.messaging.JoinReqToStructure"))
        {
        	// A join request for a task's structure layer, routed by the joiner's id. Each node on
        	// the path adds the joiner to its own tables and sends it routing-table rows. The node
        	// the id routes to replies with its full state, so the joiner can build its leaf set
        	// and table.
        	joinMsgCount++;
        	JoinReqToStructure reqmes=(JoinReqToStructure)mes;
        	NodeHandle sender=reqmes.getSenderId();
        	VishwaId tid=reqmes.getTaskId();
        	StructuredRoutingManager routingManager=structrueLayerManager.getStructureLayer(tid);
        	if(routingManager==null)
        	{
        		System.out.println("Some thing went wrong......");
        		return;
        	}
        	// A node can route for the task only if it holds the routing manager, the leaf set and
        	// the routing table; any missing piece stops the join here without a reply.
        	LeafSetManagerFactory lmanager=LeafSetManagerFactory.getInstance();
        	LeafSet leafset=lmanager.getLeafSet(tid);
        	if(leafset==null)
        	{
        		System.out.println("Some thing went wrong......");
        		return;
        	}
        	RoutingTableManagerFactory rmanager=RoutingTableManagerFactory.getInstance();
        	RoutingTable routingTable=rmanager.getRoutingTable(tid);
        	if(routingTable==null)
        	{
        		System.out.println("Some thing went wrong......");
        		return;
        	}
        	VishwaSocket vsocket;
        	// If the joiner is already in the routing table (for example from an earlier try),
        	// route can return the joiner itself; it is removed and routing is repeated so the
        	// request is never sent back to its own sender.
        	NodeHandle nearnode=routingManager.route(sender.getNodeId());
        	if(nearnode.myEquals(sender))
        	{
        		routingTable.remove(sender);
        		nearnode=routingManager.route(sender.getNodeId());
        		
        	}
        	
        	// The joiner is added only after the route is chosen, so it cannot be picked as the
        	// next hop for its own request.
        	routingTable.add(sender);
        	leafset.add(sender);
            
            System.out.println("route of "+sender.getNodeIp()+"Result ...."+nearnode.getNodeIp()+" task id..."+tid);
            
        	// Full id equality, zone included, decides whether this node is the closest match,
        	// unlike the zone-free comparisons used elsewhere in this class.
        	if(nearnode.getNodeId().equals(LocalNodeId.getNodeId()))
        	{
        		toMe++;
        		
        		// The closest node hands over its leaf set, routing table, task info and GDP
        		// store. The joiner installs all of these when it handles
        		// ReplyFromCloMatchNodeMes.
        		ReplyFromCloMatchNodeMes reply=new ReplyFromCloMatchNodeMes();
        		
        		reply.setSenderId(localId.getLocalNodeHandle());
        		reply.setLeafSet(leafset.getLeafSet());
        		reply.setRTable(routingTable.getRoutingTable());
        		reply.setTaskId(tid);
        		TaskManager tmanager=TaskManager.getInstance();
        		reply.setTaskInfo(tmanager.getTaskInfo(tid));
        		GDPServerStore gdpserverStore=GDPServerStore.getInstance();
        		GDPStore gdpStore=gdpserverStore.get(tid);
        		reply.setGdpStore(gdpStore);
        		
        		// A joiner that cannot be reached is ignored; nothing is rolled back, so it stays
        		// in this node's leaf set and routing table.
        		try{	
        			vsocket=new VishwaSocket(sender.getNodeIp(),NODE_PORT);
        			vsocket.send(reply);
        			vsocket.close();
        		}catch(NodeDownException nde){}
        	}
        	else
        	{
        		fwdMsg++;
        		// Intermediate hops send only their routing table to the joiner, then forward the
        		// original, unchanged request; the joiner's sender handle therefore stays the same
        		// across every hop.
        		ReplyToJoinReqToStructureMes reply=new ReplyToJoinReqToStructureMes();
        		reply.setTaskId(tid);
        		int col=nearnode.getNodeId().getMatchValueWithoutZone(sender.getNodeId());
        		reply.setRTable(routingTable.getRoutingTable());
        		reply.setSenderId(localId.getLocalNodeHandle());
        		// The reply to the joiner and the forward share one try block, so if the joiner is
        		// unreachable the request is not forwarded either.
        		try{	
        			vsocket=new VishwaSocket(sender.getNodeIp(),NODE_PORT);
        			vsocket.send(reply);
        			vsocket.close();
        			vsocket=new VishwaSocket(nearnode.getNodeIp(),NODE_PORT);
        			vsocket.send(reqmes);
        			vsocket.close();
        		}catch(NodeDownException nde){}
        	}
        }
        else if(mesType.equals("alvivel.join.messaging.ReplyFromCloMatchNodeMes"))
        {
        	// The joiner's final step: merge the closest node's leaf set, routing table and sender
        	// into the local ones, then announce the new state to every node now known.
        	rfcmMsgCount++;
        	ReplyFromCloMatchNodeMes reply=(ReplyFromCloMatchNodeMes)mes;
        	VishwaId tid=reply.getTaskId();
        	LeafSetManagerFactory lmanager=LeafSetManagerFactory.getInstance();
        	LeafSet leafset=lmanager.getLeafSet(tid);
        	if(leafset==null)
        	{
        		System.out.println("Some thing went wrong......");
        		return;
        	}
        	RoutingTableManagerFactory rmanager=RoutingTableManagerFactory.getInstance();
        	RoutingTable routingTable=rmanager.getRoutingTable(tid);
        	if(routingTable==null)
        	{
        		System.out.println("Some thing went wrong......");
        		return;
        	}
        		
        	// The sender is added on its own as well, because the leaf set it sent describes its
        	// neighbours and may not contain the sender itself.
        	leafset.add(reply.getLeafSet());
           	leafset.add(reply.getSenderId());
        
        	routingTable.add(reply.getRTable(),reply.getSenderId());
         	
        	
        	// The announcement carries the merged tables, so receivers of NodeStateMes learn both
        	// the joiner and the nodes it already knows.
        	NodeStateMes nsmes=new NodeStateMes(routingTable.getRoutingTable(),leafset.getLeafSet(),localId.getLocalNodeHandle());
        	
        	nsmes.setTaskId(tid);
        	routingTable.broadCast(nsmes);
        	
        	leafset.broadcast(nsmes,NODE_PORT);
        	GDPServerStore gdpServerStore=GDPServerStore.getInstance();
        	gdpServerStore.put(reply.getGdpStore(),tid);
        	// The stabilize value is set only after the state has been broadcast and the GDP store
        	// installed; StablizeStructure handlers waiting on this leaf set reply to the client
        	// only after this point.
        	leafset.setStablizeValue(1);
        	
        	TaskInfo tinfo=reply.getTaskInfo();
        	
        	VishwaId lid=LocalNodeId.getNodeId();
        	if(tinfo!=null)
        	{
        		VishwaId tid1=tinfo.getTaskId();
            	VishwaId clid=reply.getSenderId().getNodeId();
            	// The task info is adopted only when getNearestId picks the local id over the
            	// sender's. For example, if the task id lies nearer the local id than the sender's
            	// id, this node becomes its holder.
            	if(lid.equalsWithoutZone(tid1.getNearestId(lid,clid)))	
            	{
        	    	System.out.println("I am adding new task here...");
        	    	TaskManager tmanager=TaskManager.getInstance();
            	    tmanager.addTaskInfo(tid1,tinfo);
            	}
        	}
        	// Load monitoring for the task starts only once the join has completed.
        	LoadMonitorTable table=LoadMonitorTable.getInstance();
        	table.makeActive(tid);
        }
        else if(mesType.equals("alvivel.join.messaging.ReplyToJoinReqToStructureMes"))
        {
        	// Routing rows sent by an intermediate hop during a join; they are merged together
        	// with the sender's handle, and nothing is sent back.
        	ReplyToJoinReqToStructureMes reply=(ReplyToJoinReqToStructureMes)mes;
        	VishwaId tid=reply.getTaskId();
        	RoutingTableManagerFactory rmanager=RoutingTableManagerFactory.getInstance();
        	RoutingTable routingTable=rmanager.getRoutingTable(tid);
        	if(routingTable==null)
        	{
        		System.out.println("Some thing went wrong......");
        		return;
        	}
        	routingTable.add(reply.getRTable(),reply.getSenderId());
        }
        else if(mesType.equals("alvivel.join.messaging.NodeStateMes"))
        {
          	// The state announcement a new member sends after joining: both its tables and the
          	// sender itself are merged into this node's routing table and leaf set.
          	nsMsgCount++;
        	NodeStateMes nsmes=(NodeStateMes)mes;
        	VishwaId tid=nsmes.getTaskId();
        	LeafSetManagerFactory lmanager=LeafSetManagerFactory.getInstance();
        	LeafSet leafset=lmanager.getLeafSet(tid);
        	if(leafset==null)
        	{
        		System.out.println("Some thing went wrong......");
        		return;
        	}
        	RoutingTableManagerFactory rmanager=RoutingTableManagerFactory.getInstance();
        	RoutingTable routingTable=rmanager.getRoutingTable(tid);
        	if(routingTable==null)
        	{
        		System.out.println("Some thing went wrong......");
        		return;
        	}
        	routingTable.add(nsmes.getRoutingTable(),nsmes.getSenderId());
        	routingTable.add(nsmes.getSenderId());
        	leafset.add(nsmes.getLeafSet());
        	leafset.add(nsmes.getSenderId());
        }
        else if(mesType.equals("alvivel.node.messaging.ReqLeafSetMes"))
        {
        	// When the task has no leaf set here, an empty leaf set is sent so that the requester,
        	// which is blocked reading a reply, gets an answer.
        	ReqLeafSetMes req=(ReqLeafSetMes)mes;
        	VishwaId tid=req.getTaskId();
        	LeafSetManagerFactory lmanager=LeafSetManagerFactory.getInstance();
        	LeafSet leafset=lmanager.getLeafSet(tid);
        	if(leafset==null)
        	{
        		System.out.println("Some thing went wrong......");
        		try{send(new LeafSetMes(new Vector()));}catch(NodeDownException nde){}
        		return;
        	}
        	LeafSetMes reply=new LeafSetMes(leafset.getLeafSet());
           	try{		
        		send(reply);
           	}catch(NodeDownException nde){return;}
        	System.out.println("Send leafset reply");
        }
        else if(mesType.equals("alvivel.node.messaging.ReqRoutingTableEntryMes"))
        {
        	// Returns one cell of the task's routing table, picked by row and column; as in the
        	// leaf-set request, an empty vector answers an unknown task.
        	ReqRoutingTableEntryMes req=(ReqRoutingTableEntryMes)mes;
        	VishwaId tid=req.getTaskId();
        	NodeHandle node=req.getNode();
        	int match=req.getRow();
        	int col=req.getCol();
        	RoutingTableManagerFactory rmanager=RoutingTableManagerFactory.getInstance();
        	RoutingTable routingTable=rmanager.getRoutingTable(tid);
        	if(routingTable==null)
        	{
        		System.out.println("Some thing went wrong.....in ReqRoutingTableEntryMes");
        		try{send(new RoutingTableEntryMes(new Vector()));}catch(NodeDownException nde){}
        		return ;
        	}
        	RoutingTableEntryMes reply=new RoutingTableEntryMes(routingTable.getEntry(match,col));
        	try{
        	send(reply);
        	}catch(NodeDownException nde){return;}
        }
        else if(mesType.equals("alvivel.node.messaging.RemoteBroadCastMessageFromSource"))
        {
        	/*
        	 * Remote broadcast message. a node received the broadcast
        	 * message from the server and its not belogs to 
        	 * this zone so route the message within the zone
        	 */
        	
        	RemoteBroadCastMessageFromSource reqmes=(RemoteBroadCastMessageFromSource)mes;
        	// Sequence: fetch the zone's adjacency table from the zonal server, build a
        	// shortest-path tree, forward to child zones of the inter-zone multicast tree, fan out
        	// inside this zone, and finally evaluate the query locally.
        	GridIniManager gmanager=GridIniManager.getInstance();
        	VishwaSocket vsoc = null;
        	AdjacencyTableReply reply=null;
        	try{
        		AdjacencyTableReq req=new AdjacencyTableReq();
        		vsoc=new VishwaSocket(gmanager.getZonalServerIP(),ZONESER_PORT);
        		vsoc.send(req);
        		reply=(AdjacencyTableReply)vsoc.receive();
        		vsoc.close();	
        	}catch(Exception e){e.printStackTrace();}
        	// If the zonal server cannot be reached, the broadcast stops here: no zone or local
        	// node receives it, and this node does not evaluate the query.
        	if(reply==null)
        		return;
        	ShortestPathFinder finder=new ShortestPathFinder(reply.getTable());
        	// Maps each NodeHandle of the zone to a Vector of its children in the tree; the same
        	// table travels inside BroadcastMetricQuery, so each receiver can find its own
        	// children.
        	Hashtable result=finder.runFinder();
        	Hashtable zonesTree=reqmes.getZonalMultiCastTree();
            // The zonal server's handle is rebuilt from the local zone id and the server IP so
            // that it can serve as the lookup key in the sender's zone tree.
            NodeHandle zonalHandle = new NodeHandle(new VishwaId(LocalNodeId.getNodeId().getZoneId(),gmanager.getZonalServerIP()),gmanager.getZonalServerIP());
        	Vector v=(Vector)zonesTree.get(zonalHandle);
        	NodeHandle sourceHandle=reqmes.getSourceHandle();
        	// Receivers in other zones see this node as the sender, while the source handle stays
        	// unchanged so that replies still go to the original source.
        	reqmes.setSenderHandle(localNodeHandle);
        	/*
        	 * From the multi cast tree of the zonal server get the childs of this
        	 * node and forward the message to the repective zones...if the node fails
        	 * take other node
        	 */
        	NodeSet nodeSet;
        	for(int i=0;i<v.size();i++)
        	{
        		NodeHandle handle=(NodeHandle)v.get(i);
        		// Children in the source's zone are skipped, so the broadcast never goes back into
        		// the zone it came from.
        		if(handle.getNodeId().getZoneId() != sourceHandle.getNodeId().getZoneId())
        		{
        			nodeSet=otherZoneNodes.getNodes(handle.getNodeId().getZoneId());
        			// If no live node is known for a child zone, recovery is tried once with that
        			// zone's handle IP and the lookup is repeated; if it still finds none, the
        			// zone is skipped.
        			NodeHandle otherZoneNodeHandle=nodeSet.getLiveNode();
        			if(otherZoneNodeHandle==null)
        			{
        				otherZoneNodes.recovery(handle.getNodeId().getZoneId(),handle.getNodeIp());
        				nodeSet=otherZoneNodes.getNodes(handle.getNodeId().getZoneId());
        				otherZoneNodeHandle=nodeSet.getLiveNode();
        			}
        			try{
        				if(otherZoneNodeHandle!=null){
        					vsoc=new VishwaSocket(otherZoneNodeHandle.getNodeIp(),NODE_PORT);
    						vsoc.send(reqmes);
    						vsoc.close();
        					}
        				
        			}catch(Exception e){e.printStackTrace();}
        		}//end of if 
        		
        		
        	}//end of for
        	// This node's children are read first; then its own entry is dropped from the tree
        	// before the tree goes out, so receivers find only entries for themselves and the
        	// nodes below them.
        	Vector nlist=(Vector)result.get(localNodeHandle);
        	result.remove(localNodeHandle);
        	
        	// The original source handle is passed on, so every node in this zone that matches
        	// replies straight to the source and not to this relay.
        	BroadcastMetricQuery brodmes=new BroadcastMetricQuery(reqmes.getMetric() , reqmes.getQurey() , result, reqmes.getTaskId(), reqmes.getSourceHandle() , reqmes.getConditionType() , reqmes.getQureyObject());
        	brodmes.setClientHandle(reqmes.getClientHandle());
        	for(int i=0;i<nlist.size();i++)
        	{
        		NodeHandle nhandle=(NodeHandle)nlist.get(i);
        		System.out.println("Sending Broad cast mes to "+nhandle.getNodeIp());
        		try{
        			vsoc=new VishwaSocket(nhandle.getNodeIp(),NODE_PORT);
        			vsoc.send(brodmes);
        			vsoc.close();	
        		}catch(Exception e){e.printStackTrace();}
        	}
        	
        	 // Nodes already in the task's structure layer forward the broadcast but do not
        	 // evaluate or answer it.
        	 StructuredRoutingManager routingManger=structrueLayerManager.getStructureLayer(reqmes.getTaskId());
         	 if(routingManger!=null)
        	    return;
        	 
        	 LoadMonitorTable loadTable=LoadMonitorTable.getInstance();
        	 // The condition type selects the check. Computational and data sensitivity use the
        	 // built-in Query tests on a fresh Metric, user-defined types load the client's
        	 // classes over the network, and any other type runs the query object carried in the
        	 // message.
        	 if(reqmes.getConditionType()==ConditionType.COMPUTATIONAL_SENSITIVE)
        	 {
        		 Metric m=new Metric();
	        	 Query q=new Query(m);
	        	 if(q.isComputationalSensitiveNode())
	        	 {
	        		 try{
	        			 ReplyTrueToBroadcastMes replyToSource=new ReplyTrueToBroadcastMes(localNodeHandle,reqmes.getTaskId());
	        			 vsoc=new VishwaSocket(reqmes.getSourceHandle().getNodeIp(),NODE_PORT);
	        			 vsoc.send(replyToSource);
	        			 vsoc.close();
	        		 	 // addLoad follows the reply in the same try block, so load is recorded
	        		 	 // only when the source was told successfully.
	        		 	 loadTable.addLoad(reqmes.getTaskId(),m,q,ConditionType.COMPUTATIONAL_SENSITIVE);
	        		 }catch(Exception e){e.printStackTrace();}
	        	 }
        	 }
        	 else if(reqmes.getConditionType()==ConditionType.DATA_SENSITIVE)
        	 {
        		 Metric m=new Metric();
	        	 Query q=new Query(m);
	        	 
	        	 
	        	 if(q.isDataSensitiveNode())
	        	 {
	        		 try{
	        			 ReplyTrueToBroadcastMes replyToSource=new ReplyTrueToBroadcastMes(localNodeHandle,reqmes.getTaskId());
	        			 vsoc=new VishwaSocket(reqmes.getSourceHandle().getNodeIp(),NODE_PORT);
	        			 vsoc.send(replyToSource);
	        			 vsoc.close();
	        			 loadTable.addLoad(reqmes.getTaskId(),m,q,ConditionType.DATA_SENSITIVE);
	        		 }catch(Exception e){e.printStackTrace();}
	        	 }
	        	 
        	 }
        	 else if(reqmes.getConditionType()==ConditionType.USER_DEFINED_TYPE)
        	 {
          		 String user=System.getProperty("user.dir");
	    		 // Classes are loaded into a per-task folder under the working directory. For
	    		 // example, with user.dir D and task id T, the path is D/taskexe/T/.
	    		 String path=File.separator+"taskexe"+File.separator+reqmes.getTaskId().toString();
	         	 try{
	         	 File f=new File(user+path);
	         	  if(!f.isDirectory())
	         	 	f.mkdirs();
	         	 }catch(Exception e){e.printStackTrace();}
	         	String m=reqmes.getMetric();
	        	String q=reqmes.getQurey();
	        	NetworkClassLoader nloader=new NetworkClassLoader(user+path+File.separator,reqmes.getClientHandle(),reqmes.getTaskId());
	        	Object metricObject;
	    		Object queryObject;
	    		try{
	    			// The metric class needs a public no-argument constructor, and the query class
	    			// needs a constructor that takes that metric class and a no-argument query
	    			// method; any reflection failure skips the reply.
	    			Class metricClass=nloader.loadClass(m);
	    			metricObject= metricClass.newInstance();
	    			Class queryClass=nloader.loadClass(q);
	    			Constructor qureyConstructor=queryClass.getConstructor(new Class[] {metricClass});
	    			Method queryMethod=queryClass.getMethod("query", (Class[])null);
	    			queryObject=qureyConstructor.newInstance(new Object[] {metricObject});
	    			// The result is compared through toString with "true", so a Boolean true or
	    			// the String "true" both count as a match.
	    			boolean flag=queryMethod.invoke(queryObject,(Object[])null).toString().equals("true");
	    			if(flag)
	    			{
	    				try{
	         			 ReplyTrueToBroadcastMes replyToClient=new ReplyTrueToBroadcastMes(localNodeHandle,reqmes.getTaskId());
	         			 vsoc=new VishwaSocket(reqmes.getSourceHandle().getNodeIp(),NODE_PORT);
	         			 vsoc.send(replyToClient);
	         			 vsoc.close();
	         			 // For user-defined types the class names and the client handle are
	         			 // stored, not live objects, unlike the other branches.
	         			 loadTable.addLoad(reqmes.getTaskId(),reqmes.getMetric(),reqmes.getQurey(),reqmes.getClientHandle());
	         		 }catch(Exception e){e.printStackTrace();}
	    			}
	    			

	    		}catch(Exception e){e.printStackTrace();}
        	 }
        	 else
        	 {
        		 Metric m=new Metric();
	        	 // The query object from the message is given a fresh local Metric before it is
	        	 // evaluated, so the result reflects this node and not the sender.
	        	 Query q=reqmes.getQureyObject();
	        	 q.setMetric(m);
        		 boolean flag=q.query();
        		 if(flag)
        		 {
        			 try{
	        			 ReplyTrueToBroadcastMes replymes=new ReplyTrueToBroadcastMes(localNodeHandle,reqmes.getTaskId());
	        			 vsoc=new VishwaSocket(reqmes.getSourceHandle().getNodeIp(),NODE_PORT);
	        			 vsoc.send(replymes);
	        			 vsoc.close();
	        		 	 loadTable.addLoad(reqmes.getTaskId(),m,q,ConditionType.DEFAULT_TYPE);
	        		 }catch(Exception e){e.printStackTrace();}
        		 }
        	 }
        	
        	
        }
        else if(mesType.equals("alvivel.client.messaging.BroadCastMessageFromClient"))
        {
        	/*
        	 * Received the broadcast mes from the client. It will store the handle
        	 * in the collectorTable. This collector table is useful for storing the
        	 * handles.
        	 */
        	System.out.println("Received broadcast mes...");
        	// This node becomes the broadcast source. It opens a HandleCollector for the task's
        	// min and max values, then sends BroadcastMetricQuery with itself as source so that
        	// every matching node replies here.
        	BroadCastMessageFromClient reqmes=(BroadCastMessageFromClient)mes;
        	GridIniManager gmanager=GridIniManager.getInstance();
        	VishwaSocket vsoc = null;
        	AdjacencyTableReply reply=null;
        	try{
        		AdjacencyTableReq req=new AdjacencyTableReq();
        		vsoc=new VishwaSocket(gmanager.getZonalServerIP(),ZONESER_PORT);
        		vsoc.send(req);
        		reply=(AdjacencyTableReply)vsoc.receive();
        		vsoc.close();	
        	}catch(Exception e){e.printStackTrace();}
        	if(reply==null)
        		return;
        	ShortestPathFinder finder=new ShortestPathFinder(reply.getTable());
        	Hashtable result=finder.runFinder();
        	HandleCollectorManager hmanger=HandleCollectorManager.getInstance();
        	// The collector must exist before the query goes out, because ReplyTrueToBroadcastMes
        	// is dropped when the task has no collector.
        	HandleCollector h=hmanger.newCollector(reqmes.getTaskId(),reqmes.getMinValue(),reqmes.getMaxvalue(),reqmes.getClientHandle());
        	h.setInfo(reqmes.getQurey(), reqmes.getMetric(), reqmes.getConditionType(),reqmes.getQueryObject());
        	Vector nlist=(Vector)result.get(localNodeHandle);
        	result.remove(localNodeHandle);
        	
        	// Unlike the remote-source handler, this branch sends only along the zone's own
        	// shortest-path tree; no message goes to other zones.
        	BroadcastMetricQuery brodmes=new BroadcastMetricQuery(reqmes.getMetric() , reqmes.getQurey() , result, reqmes.getTaskId(), localNodeHandle , reqmes.getConditionType() , reqmes.getQueryObject());
        	brodmes.setClientHandle(reqmes.getClientHandle());
        	for(int i=0;i<nlist.size();i++)
        	{
        		NodeHandle nhandle=(NodeHandle)nlist.get(i);
        		System.out.println("Sending Broad cast mes to "+nhandle.getNodeIp());
        		try{
        			vsoc=new VishwaSocket(nhandle.getNodeIp(),NODE_PORT);
        			vsoc.send(brodmes);
        			vsoc.close();	
        		}catch(Exception e){e.printStackTrace();}
        	}
        	// The source node records load for the task without checking the query on itself.
        	LoadMonitorTable loadTable=LoadMonitorTable.getInstance();
        	if(reqmes.getConditionType()==ConditionType.COMPUTATIONAL_SENSITIVE)
        	{
        		Metric m=new Metric();
	        	Query q=new Query(m);
	        	loadTable.addLoad(reqmes.getTaskId(),m,q,ConditionType.COMPUTATIONAL_SENSITIVE);	
        	}
        	else if(reqmes.getConditionType()==ConditionType.DATA_SENSITIVE)
        	{
        		Metric m=new Metric();
	        	Query q=new Query(m);
	        	loadTable.addLoad(reqmes.getTaskId(),m,q,ConditionType.DATA_SENSITIVE);
        	}
        	else if(reqmes.getConditionType()==ConditionType.USER_DEFINED_TYPE) 
        	{
        		String user=System.getProperty("user.dir");
	    		String path=File.separator+"taskexe"+File.separator+reqmes.getTaskId().toString();
	         	try{
	         	 File f=new File(user+path);
	         	  if(!f.isDirectory())
	         	 	f.mkdirs();
	         	 }catch(Exception e){e.printStackTrace();}
	         	String m=reqmes.getMetric();
	        	String q=reqmes.getQurey();
	        	NetworkClassLoader nloader=new NetworkClassLoader(user+path+File.separator,reqmes.getClientHandle(),reqmes.getTaskId());
	        	Object metricObject;
	    		try{
	    			// For user-defined types the classes are only loaded and constructed, and
	    			// query is never called; load is recorded only if every reflection step
	    			// succeeds.
	    			Class metricClass=nloader.loadClass(m);
	    			metricObject= metricClass.newInstance();
	    			Class queryClass=nloader.loadClass(q);
	    			Constructor qureyConstructor=queryClass.getConstructor(new Class[] {metricClass});
	    			queryClass.getMethod("query", (Class[])null);
	    			qureyConstructor.newInstance(new Object[] {metricObject});
	    			loadTable.addLoad(reqmes.getTaskId(),reqmes.getMetric(),reqmes.getQurey(),reqmes.getClientHandle());
	    		}catch(Exception e){e.printStackTrace();}
        	}
        	else
        	{
        		Metric m=new Metric();
	        	Query q=reqmes.getQueryObject();
	        	q.setMetric(m);
	        	loadTable.addLoad(reqmes.getTaskId(),m,q,ConditionType.DEFAULT_TYPE);
        	}
        	
        	
        	
        }
        else if(mesType.equals("alvivel.join.messaging.BroadcastMetricQuery"))
        {
        	// A relay inside the zone: it forwards to its own children in the tree carried by the
        	// message, then evaluates the query like the remote-source handler does.
        	BroadcastMetricQuery req=(BroadcastMetricQuery)mes;
        	VishwaSocket vsoc = null;
        	Hashtable table=req.getTree();
        	// Each relay removes its own entry before forwarding, so the tree shrinks as it moves
        	// down and no node is sent the message again through its own entry.
        	Vector nlist=(Vector)table.get(localNodeHandle);
        	table.remove(localNodeHandle);
        	req.setTree(table);
        	for(int i=0;i<nlist.size();i++)
        	{
        		NodeHandle nhandle=(NodeHandle)nlist.get(i);
        		System.out.println("Sending Broad cast mes to "+nhandle.getNodeIp());
        		try{
        			vsoc=new VishwaSocket(nhandle.getNodeIp(),NODE_PORT);
        			vsoc.send(req);
        			vsoc.close();	
        		}catch(Exception e){e.printStackTrace();}
        	}
        	// A node already in the structure layer relays the broadcast but does not answer it.
        	StructuredRoutingManager routingManger=structrueLayerManager.getStructureLayer(req.getTaskId());
        	System.out.println("I am broadcast query metric and routing value vis .."+routingManger);
        	 if(routingManger!=null)
       	    return;
       	 
             LoadMonitorTable loadTable=LoadMonitorTable.getInstance();
       	    if(req.getConditionType()==ConditionType.COMPUTATIONAL_SENSITIVE)
       	    {
       	    		Metric m=new Metric();
	        	    Query q=new Query(m);
	        	    if(q.isComputationalSensitiveNode())
	        	    {
	        		 try{
	        			 ReplyTrueToBroadcastMes reply=new ReplyTrueToBroadcastMes(localNodeHandle,req.getTaskId());
	        			 // Replies go to the source handle fixed by the originating node, never to
	        			 // the relay that sent this message.
	        			 vsoc=new VishwaSocket(req.getSourceHandle().getNodeIp(),NODE_PORT);
	        			 vsoc.send(reply);
	        			 vsoc.close();
	        		 	 loadTable.addLoad(req.getTaskId(),m,q,ConditionType.COMPUTATIONAL_SENSITIVE);
	        		 }catch(Exception e){e.printStackTrace();}
	        	    }
       	     }
       	    
       	 else if(req.getConditionType()==ConditionType.DATA_SENSITIVE)
       	 {
       		 Metric m=new Metric();
   	    	 Query q=new Query(m);
   	    	 
   	    	 
   	    	 if(q.isDataSensitiveNode())
   	    	 {
   	    		 try{
   	    			 ReplyTrueToBroadcastMes reply=new ReplyTrueToBroadcastMes(localNodeHandle,req.getTaskId());
   	    			 vsoc=new VishwaSocket(req.getSourceHandle().getNodeIp(),NODE_PORT);
   	    			 vsoc.send(reply);
   	    			 vsoc.close();
   	    			 loadTable.addLoad(req.getTaskId(),m,q,ConditionType.DATA_SENSITIVE);
   	    		 }catch(Exception e){e.printStackTrace();}
   	    	 }
   	    	 
       	 }
       	 
  		 else if(req.getConditionType()==ConditionType.USER_DEFINED_TYPE)
	     {
       		 	String user=System.getProperty("user.dir");
	    		 String path=File.separator+"taskexe"+File.separator+req.getTaskId().toString();
	         	 try{
	         	 File f=new File(user+path);
	         	  if(!f.isDirectory())
	         	 	f.mkdirs();
	         	 }catch(Exception e){e.printStackTrace();}
	         	String m=req.getMetric();
	        	String q=req.getQuery();
	        	NetworkClassLoader nloader=new NetworkClassLoader(user+path+File.separator,req.getClientHandle(),req.getTaskId());
	        	Object metricObject;
	    		Object queryObject;
	    		try{
	    			// Both names arrive as Strings, so the toString calls return the same names
	    			// used in the other user-defined branches.
	    			Class metricClass=nloader.loadClass(m.toString());
	    			metricObject= metricClass.newInstance();
	    			Class queryClass=nloader.loadClass(q.toString());
	    			Constructor qureyConstructor=queryClass.getConstructor(new Class[] {metricClass});
	    			Method queryMethod=queryClass.getMethod("query", (Class[])null);
	    			queryObject=qureyConstructor.newInstance(new Object[] {metricObject});
	    			boolean flag=queryMethod.invoke(queryObject,(Object[])null).toString().equals("true");
	    			if(flag)
	    			{
	    				try{
	    					ReplyTrueToBroadcastMes reply=new ReplyTrueToBroadcastMes(localNodeHandle,req.getTaskId());
	    					vsoc=new VishwaSocket(req.getSourceHandle().getNodeIp(),NODE_PORT);
	    					vsoc.send(reply);
	    					vsoc.close();
	    					loadTable.addLoad(req.getTaskId(),req.getMetric(),req.getQuery(),req.getClientHandle());
	    				}catch(Exception e){e.printStackTrace();}
	    			}
	    			
	    		}catch(Exception e){e.printStackTrace();}
	     }
       	 else
       	 {
       		 Metric m=new Metric();
	        	 // The default branch works on the deserialized query object carried in the
	        	 // message, with the local Metric set into it.
	        	 Query q=req.getQureyObject();
	        	 q.setMetric(m);
       		 boolean flag=q.query();
       		 if(flag)
       		 {
       			 try{
        			 ReplyTrueToBroadcastMes reply=new ReplyTrueToBroadcastMes(localNodeHandle,req.getTaskId());
        			 vsoc=new VishwaSocket(req.getSourceHandle().getNodeIp(),NODE_PORT);
        			 vsoc.send(reply);
        			 vsoc.close();
        			 loadTable.addLoad(req.getTaskId() , m, q, ConditionType.DEFAULT_TYPE);
        		 }catch(Exception e){e.printStackTrace();}
       		 }
       	 }
  		 
        }
        else if(mesType.equals("alvivel.join.messaging.ReplyTrueToBroadcastMes"))
        {
        	/*
        	 * Node obeys to the broad cast message from the client.Reply true to Broad cast.
        	 * server stores the handle of the node in its collector table.
        	 */
        	ReplyTrueToBroadcastMes reply=(ReplyTrueToBroadcastMes)mes;
        	
        	// A match is stored only while a collector exists for the task, so replies that arrive
        	// after the collector is removed are lost.
        	HandleCollectorManager hmanager=HandleCollectorManager.getInstance();
        	if(hmanager.getCollector(reply.getTaskId())!=null)
        	{
        		HandleCollector collector=hmanager.getCollector(reply.getTaskId());
        		collector.addHandle(reply.getNodeHandle());
        	}
        }
        else if(mesType.equals("alvivel.client.messaging.StablizeStructure"))
        {
        	/*
        	 * Waits until the leafset of the task exists and is stablized,
        	 * then replies to the client.
        	 */
        	StablizeStructure s=(StablizeStructure)mes;
        	// The reply is held back until the joining code has created this task's leaf set and
        	// marked it stable, which ties the client's wait to the join finishing.
        	VishwaId tid=s.getTaskId();
        	LeafSetManagerFactory manager=LeafSetManagerFactory.getInstance();
        	LeafSet ls=manager.getLeafSet(tid);
        	// Polls every 100 ms for the leaf set, then every 50 ms for a nonzero stabilize value;
        	// neither loop has a timeout, so the thread waits as long as the join has not
        	// finished.
        	while(ls==null)
        	{
        		try{
        			Thread.sleep(100);
        			ls=manager.getLeafSet(tid);
        		}catch(Exception e){
        			e.printStackTrace();
        		}
        	}
        	while(ls.getStablizeValue()==0)
        	{
        		try{
        			Thread.sleep(50);
        		}catch(Exception e){
        			e.printStackTrace();
        		}
        	}
        	ReplyToStablizeStructure reply=new ReplyToStablizeStructure();
        	try{
        		send(reply);
        	}catch(Exception e){
        		e.printStackTrace();
        	}
        }
        else if(mesType.equals("alvivel.client.messaging.StructureInfo"))
        {
        	/*
        	 * here i am intimating the nodes regarding the nodelist and also i am updating the 
        	 * task info table with the node list.
        	 * 	
        	 */
        	StructureInfo reqmes=(StructureInfo)mes;
        	// Routed toward the task id. The node it reaches becomes the coordinator: it stores
        	// the node list and limits, tells the client, and copies the task info to the
        	// replicas. Other nodes pass it on unchanged.
        	VishwaId tid=reqmes.getTaskId();
        	StructuredRoutingManager routingManager=structrueLayerManager.getStructureLayer(tid);
        	if(routingManager==null)
        	{
        		System.out.println("Some thing went wrong......");
        		return;
        	}
        	VishwaSocket vsoc;
        	NodeHandle nearnode=routingManager.route(tid);
        	if(nearnode.getNodeId().equalsWithoutZone(LocalNodeId.getNodeId()))
        	{
        		System.out.println("final node... and storing the layer information");
        		TaskManager manager=TaskManager.getInstance();
        		// The local handle is passed in as the node that holds the node list.
        		manager.addNodeList(reqmes.getTaskId(),reqmes.getNodeList(),localNodeHandle,reqmes.getMaxNodes(),reqmes.getMinNodes(),reqmes.getSurplusNodes(),reqmes.getClientNode(),reqmes.getReplicaSize(),reqmes.getSchedulerType(),reqmes.getSourceNodeHandle());
        		// If the client cannot be reached, the task is treated as failed through
        		// ClientNodeFailureHandler and no replicas are updated; other exceptions are only
        		// logged, and replication goes on.
        		try{
        			ReplyToStructureInfo repymes=new ReplyToStructureInfo();
        			vsoc=new VishwaSocket(reqmes.getClientNode().getNodeIp(),CLIENT_PORT);
        			vsoc.send(repymes);
        			vsoc.close();
            	}catch(NodeDownException nde)
            	{
            		nde.printStackTrace();
            		ClientNodeFailureHandler failureHandler=new ClientNodeFailureHandler();
            		failureHandler.clientFailure(reqmes.getTaskId());
            		return;
            	}catch(Exception e){e.printStackTrace();}
        		
        		// The coordinator skips itself among the replicas; each other replica receives the
        		// full task info, and one unreachable replica does not stop the rest.
        		Vector v=manager.getReplicaNodes(reqmes.getTaskId());
        		ReplicateTaskInfoMes taskInfoMes=new ReplicateTaskInfoMes(reqmes.getTaskId() , manager.getTaskInfo(reqmes.getTaskId()));
        		for(int i=0;i<v.size();i++)
        		{
        			NodeHandle handle=(NodeHandle)v.get(i);
        			if(handle.myEquals(localNodeHandle))
        				continue;
        			try{
        				vsoc=new VishwaSocket(handle.getNodeIp(),NODE_PORT);
        				vsoc.send(taskInfoMes);
    					vsoc.close();	
        			}catch(Exception e){e.printStackTrace();}
        		}
        	}
        	else
        	{
        		try{	
        			// Only one hop is taken here; the next node repeats the routing step until the
        			// message reaches the coordinator.
        			vsoc=new VishwaSocket(nearnode.getNodeIp(),NODE_PORT);
        			vsoc.send(reqmes);
        			vsoc.close();
        		}catch(Exception e){e.printStackTrace();}
        	}
        }
        else if(mesType.equals("alvivel.task.messaging.SubTaskCompletionMes"))
        {
        	/*
        	 * It will called by the subtask, when it completed its execution, by the client node, and by the node to intimate the
        	 * coordinator about the failure.
        	 * This function will update the task info dat about executied sub tasks.
        	 */
        	
        	SubTaskCompletionMes reqmes=(SubTaskCompletionMes)mes;
        	// Routed to the task's coordinator, which records which node ran the subtask and then
        	// updates its replicas.
        	VishwaId tid=reqmes.getTaskId();
        	SubTaskId sid=reqmes.getSubTaskId();
        	StructuredRoutingManager routingManager=structrueLayerManager.getStructureLayer(tid);
        	if(routingManager==null)
        	{
        		System.out.println("Some thing went wrong......");
        		return;
        	}
        	VishwaSocket vsoc;
        	NodeHandle nearnode=routingManager.route(tid);
        	if(nearnode.getNodeId().equalsWithoutZone(LocalNodeId.getNodeId()))
        	{
        		System.out.println("final node...");
        		TaskManager manager=TaskManager.getInstance();
        		manager.addResult(reqmes.getTaskId(),reqmes.getSubTaskId(),reqmes.getExecutedNode());
        		// When scheduleNextSubTask returns 1, the whole task info is copied to the
        		// replicas; otherwise only the completion is sent, and each replica records it
        		// through addResult in the ReplicateSubTaskCompletionMes handler.
        		if(manager.scheduleNextSubTask(reqmes.getTaskId())==1)
        		{
        			Vector v=manager.getReplicaNodes(reqmes.getTaskId());
        			ReplicateTaskInfoMes taskInfoMes=new ReplicateTaskInfoMes(reqmes.getTaskId() , manager.getTaskInfo(reqmes.getTaskId()));
                	for(int i=0;i<v.size();i++)
            		{
                		NodeHandle handle=(NodeHandle)v.get(i);
                		if(handle.myEquals(localNodeHandle))
            				continue;
            			try{
            				vsoc=new VishwaSocket(handle.getNodeIp(),NODE_PORT);
            				vsoc.send(taskInfoMes);
        					vsoc.close();	
            			}catch(Exception e){e.printStackTrace();}
            		}	
        		}
        		else
        		{
        			/*
        			 * There is no more next task to schedule. so i am trying to send the subTask
        			 * completion message to the replicas
        			 */
        			ReplicateSubTaskCompletionMes replicateMes=new ReplicateSubTaskCompletionMes();
        			replicateMes.setTaskId(reqmes.getTaskId());
        			replicateMes.setSubTaskId(reqmes.getSubTaskId());
        			replicateMes.setExecutedNode(reqmes.getExecutedNode());
        			Vector v=manager.getReplicaNodes(reqmes.getTaskId());
        			for(int i=0;i<v.size();i++)
            		{
                		NodeHandle handle=(NodeHandle)v.get(i);
                		if(handle.myEquals(localNodeHandle))
            				continue;
            			try{
            				vsoc=new VishwaSocket(handle.getNodeIp(),NODE_PORT);
            				vsoc.send(replicateMes);
        					vsoc.close();	
            			}catch(Exception e){e.printStackTrace();}
            		}
        		}
        		
        		
        	}
        	else
        	{
        		try{	
        			vsoc=new VishwaSocket(nearnode.getNodeIp(),NODE_PORT);
        			vsoc.send(reqmes);
        			vsoc.close();
        		}catch(Exception e){e.printStackTrace();}
        	}
        }
        else if(mesType.equals("alvivel.task.messaging.NewSubTaskMes"))
        {
        	/*
        	 * this fuction will be executed by the yogi which got the subtask to execute from the cordinator
        	 * so it needs to know about the conditions to be satisfied. so it will get the condition and maintain it.
        	 */
        	System.out.println("Responsible for executing the subtask...");
        	// Runs on the node chosen to execute a subtask: it stores the subtask's details and
        	// acknowledges on the same connection, with nothing routed.
        	NewSubTaskMes reqmes=(NewSubTaskMes)mes;
        	SubTaskManager manager=SubTaskManager.getInstance();
        	manager.addSubTask(reqmes.getTaskId(),reqmes.getSubTaskInfo());
        	ReplyToNewSubTaskMes replymes=new ReplyToNewSubTaskMes();
        	try{
        		send(replymes);
        	}catch(Exception e){e.printStackTrace();}
        	
        }
        else if(mesType.equals("alvivel.task.messaging.NewSubTaskFromClient"))
        {
        	// Routed to the coordinator, which builds a SubTaskInfo from the client's request,
        	// adds it to the task, acknowledges the client, schedules, and replicates.
        	NewSubTaskFromClient reqmes=(NewSubTaskFromClient)mes;
        	VishwaId tid=reqmes.getTaskId();
        	StructuredRoutingManager routingManager=structrueLayerManager.getStructureLayer(tid);
        	if(routingManager==null)
        	{
        		System.out.println("Some thing went wrong......");
        		return;
        	}
        	VishwaSocket vsoc;
        	NodeHandle nearnode=routingManager.route(tid);
        	if(nearnode.getNodeId().equalsWithoutZone(LocalNodeId.getNodeId()))
        	{
        		System.out.println("final node...and I am the co-ordinator for this subtask");
        		TaskManager manager=TaskManager.getInstance();
        		SubTaskInfo sinfo=new SubTaskInfo();
        		sinfo.setContext(reqmes.getContext());
        		sinfo.setClientNode(reqmes.getClientNode());
        		sinfo.setTaskId(tid);
        		sinfo.setSubTaskFileName(reqmes.getSubTaskFileName());
        		sinfo.setSubTaskId(reqmes.getSubTaskId());
        		sinfo.setSubTaskName(reqmes.getSubTaskName());
        		manager.addSubTask(reqmes.getTaskId(),reqmes.getSubTaskId() , sinfo);
        		
        		ReplyToNewSubTaskFromClient replymes=new ReplyToNewSubTaskFromClient(reqmes.getSubTaskId());
        		
            	try{
            		NodeHandle clientHandle=reqmes.getClientNode();
            		vsoc=new VishwaSocket(clientHandle.getNodeIp(),CLIENT_PORT);
        			vsoc.send(replymes);
        			vsoc.close();
            	}catch(NodeDownException nde)
            	{
            		nde.printStackTrace();
            		structrueLayerManager.removeStructureLayer(tid);
            		ClientNodeFailureHandler failureHandler=new ClientNodeFailureHandler();
            		failureHandler.clientFailure(reqmes.getTaskId());
            		return;
            	}catch(Exception e){e.printStackTrace();}
            	
            	// Scheduling comes after the client acknowledgement, and the replicas receive the
            	// task info as it stands after that call.
            	manager.scheduleNextSubTask(reqmes.getTaskId());
            	Vector v=manager.getReplicaNodes(reqmes.getTaskId());
        		ReplicateTaskInfoMes taskInfoMes=new ReplicateTaskInfoMes(reqmes.getTaskId() , manager.getTaskInfo(reqmes.getTaskId()));
        		for(int i=0;i<v.size();i++)
        		{
        			NodeHandle handle=(NodeHandle)v.get(i);
        			if(handle.myEquals(localNodeHandle))
        				continue;
        			try{
        				vsoc=new VishwaSocket(handle.getNodeIp(),NODE_PORT);
        				vsoc.send(taskInfoMes);
        				vsoc.close();	
        			}catch(Exception e){e.printStackTrace();}
        		}
            	
        	}
        	else
        	{
        		try{	
        			vsoc=new VishwaSocket(nearnode.getNodeIp(),NODE_PORT);
        			vsoc.send(reqmes);
        			vsoc.close();
        		}catch(Exception e){e.printStackTrace();}
        	}
        }
        else if(mesType.equals("alvivel.messaging.RemoveFromStructureLayerMes"))
        {
        	
        	// Drops this node's structure layer for the task; no reply is sent and the leaf set
        	// and routing table factories are not touched here.
        	RemoveFromStructureLayerMes reqMes=(RemoveFromStructureLayerMes)mes;
        	VishwaId taskId=reqMes.getTid();
        	structrueLayerManager.removeStructureLayer(taskId);
        }
        else if(mesType.equals("alvivel.messaging.StructurePingMes"))
        {
        	StructurePingMes reqMes=(StructurePingMes)mes;
        	VishwaId taskId=reqMes.getTid();
        	// Answers whether this node still belongs to the task's structure layer.
        	ReplyToStructurePingMes replyMes=new ReplyToStructurePingMes(structrueLayerManager.isPartOf(taskId));
        	try{
        		send(replyMes);
        	}catch(Exception e){e.printStackTrace();}
        }
        else if(mesType.equals("alvivel.task.messaging.BroadCastClientNodeFailureMes"))
        {
        	// Spreads a client failure along the tree carried in the message; each receiver drops
        	// its structure layer before relaying.
        	BroadCastClientNodeFailureMes reqmes=(BroadCastClientNodeFailureMes)mes;
        	VishwaSocket vsoc = null;
        	VishwaId taskId=reqmes.getTaskId();
        	// The layer is removed before the tree lookup, so even a node with no children in the
        	// tree leaves the task.
        	structrueLayerManager.removeStructureLayer(taskId);
        	Hashtable table=reqmes.getTree();
        	Vector nlist=(Vector)table.get(localNodeHandle);
        	if(nlist==null)
        		return;
        	// The local entry is removed before forwarding, so children in the tree find only
        	// their own entries and those below them.
        	table.remove(localNodeHandle);
        	reqmes.setTree(table);
        	for(int i=0;i<nlist.size();i++)
        	{
        		NodeHandle nhandle=(NodeHandle)nlist.get(i);
        		System.out.println("Sending Broad cast mes to "+nhandle.getNodeIp());
        		try{
        			vsoc=new VishwaSocket(nhandle.getNodeIp(),NODE_PORT);
        			vsoc.send(reqmes);
        			vsoc.close();	
        		}catch(Exception e){e.printStackTrace();}
        	}	
        }
        else if(mesType.equals("alvivel.client.messaging.ClientGoingDownMes"))
        {
        	// The client announced its shutdown; the same failure handling as for an unreachable
        	// client runs on this node only, without routing.
        	ClientGoingDownMes reqMes=(ClientGoingDownMes)mes;
        	ClientNodeFailureHandler failureHandler=new ClientNodeFailureHandler();
    		failureHandler.clientFailure(reqMes.getTaskId());
        }
        else if(mesType.equals("alvivel.task.messaging.SubTaskFailureMes"))
        {
        	/*
        	 * Will be called by the client, when some subtask got failed to accept the subtask for execution.
        	 * This message will be routed to the co-ordinator node to remove the node from the taskinfo, which
        	 * will not be considered while scheduling the next task.
        	 */
        	SubTaskFailureMes reqmes=(SubTaskFailureMes)mes;
        	// Routed to the coordinator, which marks the subtask as failed on the given executing
        	// node, schedules again, and replicates the task info.
        	VishwaId tid=reqmes.getTaskId();
        	SubTaskId sid=reqmes.getSubTaskId();
        	StructuredRoutingManager routingManager=structrueLayerManager.getStructureLayer(tid);
        	if(routingManager==null)
        	{
        		System.out.println("Some thing went wrong......");
        		return;
        	}
        	VishwaSocket vsoc;
        	NodeHandle nearnode=routingManager.route(tid);
        	if(nearnode.getNodeId().equalsWithoutZone(LocalNodeId.getNodeId()))
        	{
        		System.out.println("final node...");
        		TaskManager manager=TaskManager.getInstance();
        		manager.subTaskFailure(tid, sid , reqmes.getExeNode());
        		manager.scheduleNextSubTask(reqmes.getTaskId());
        		Vector v=manager.getReplicaNodes(reqmes.getTaskId());
        		ReplicateTaskInfoMes taskInfoMes=new ReplicateTaskInfoMes(reqmes.getTaskId() , manager.getTaskInfo(reqmes.getTaskId()));
        		for(int i=0;i<v.size();i++)
        		{
        			NodeHandle handle=(NodeHandle)v.get(i);
        			if(handle.myEquals(localNodeHandle))
        				continue;
        			try{
        				vsoc=new VishwaSocket(handle.getNodeIp(),NODE_PORT);
        				vsoc.send(taskInfoMes);
        				vsoc.close();	
        			}catch(Exception e){e.printStackTrace();}
        		}
        		
        	}
        	else
        	{
        		try{	
        			vsoc=new VishwaSocket(nearnode.getNodeIp(),NODE_PORT);
        			vsoc.send(reqmes);
        			vsoc.close();
        		}catch(Exception e){e.printStackTrace();}
        	}
        	
        	
        }
        else if(mesType.equals("alvivel.task.messaging.UnCapabaleNodeMes"))
        {
        	/*
        	 * Node informs the coordinator by sending the uncapable mes,
        	 * which set the node to the uncapable state as per this node will not further considered.
        	 */
        	UnCapabaleNodeMes reqMes=(UnCapabaleNodeMes)mes;
        	// Routed to the coordinator, which marks the executing node as incapable for the task,
        	// schedules again, and replicates the task info unconditionally.
        	VishwaId tid=reqMes.getTaskId();
        	StructuredRoutingManager routingManager=structrueLayerManager.getStructureLayer(tid);
        	if(routingManager==null)
        	{
        		System.out.println("Some thing went wrong......");
        		return;
        	}
        	VishwaSocket vsoc;
        	NodeHandle nearnode=routingManager.route(tid);
        	if(nearnode.getNodeId().equalsWithoutZone(LocalNodeId.getNodeId()))
        	{
        		System.out.println("final node...");
        		TaskManager manager=TaskManager.getInstance();
        		manager.changeToUncapabale(reqMes.getTaskId() , reqMes.getExeNode());
        		manager.scheduleNextSubTask(reqMes.getTaskId());
        		Vector v=manager.getReplicaNodes(reqMes.getTaskId());
        		ReplicateTaskInfoMes taskInfoMes=new ReplicateTaskInfoMes(reqMes.getTaskId() , manager.getTaskInfo(reqMes.getTaskId()));
        		for(int i=0;i<v.size();i++)
        		{
        			NodeHandle handle=(NodeHandle)v.get(i);
        			if(handle.myEquals(localNodeHandle))
        				continue;
        			try{
        				vsoc=new VishwaSocket(handle.getNodeIp(),NODE_PORT);
        				vsoc.send(taskInfoMes);
        				vsoc.close();	
        			}catch(Exception e){e.printStackTrace();}
        		}
        	}
        	else
        	{
        		try{	
        			vsoc=new VishwaSocket(nearnode.getNodeIp(),NODE_PORT);
        			vsoc.send(reqMes);
        			vsoc.close();
        		}catch(Exception e){e.printStackTrace();}
        	}
        }
        else if(mesType.equals("alvivel.task.messaging.CapabaleNodeMes"))
        {
        	/*
        	 * Node informs the coordinator by sending the capable mes,
        	 * which set the node to the capable state .
        	 */
        	
        	CapabaleNodeMes reqMes=(CapabaleNodeMes)mes;
        	// The reverse of the incapable message: the coordinator marks the node capable again,
        	// schedules, and replicates.
        	VishwaId tid=reqMes.getTaskId();
        	StructuredRoutingManager routingManager=structrueLayerManager.getStructureLayer(tid);
        	if(routingManager==null)
        	{
        		System.out.println("Some thing went wrong......");
        		return;
        	}
        	VishwaSocket vsoc;
        	NodeHandle nearnode=routingManager.route(tid);
        	if(nearnode.getNodeId().equalsWithoutZone(LocalNodeId.getNodeId()))
        	{
        		System.out.println("final node...");
        		TaskManager manager=TaskManager.getInstance();
        		manager.changeToCapabale(reqMes.getTaskId() , reqMes.getExeNode());
        		manager.scheduleNextSubTask(reqMes.getTaskId());
        		Vector v=manager.getReplicaNodes(reqMes.getTaskId());
        		ReplicateTaskInfoMes taskInfoMes=new ReplicateTaskInfoMes(reqMes.getTaskId() , manager.getTaskInfo(reqMes.getTaskId()));
        		for(int i=0;i<v.size();i++)
        		{
        			NodeHandle handle=(NodeHandle)v.get(i);
        			if(handle.myEquals(localNodeHandle))
        				continue;
        			try{
        				vsoc=new VishwaSocket(handle.getNodeIp(),NODE_PORT);
        				vsoc.send(taskInfoMes);
        				vsoc.close();	
        			}catch(Exception e){e.printStackTrace();}
        		}
        	}
        	else
        	{
        		try{	
        			vsoc=new VishwaSocket(nearnode.getNodeIp(),NODE_PORT);
        			vsoc.send(reqMes);
        			vsoc.close();
        		}catch(Exception e){e.printStackTrace();}
        	}
        }
        else if(mesType.equals("alvivel.client.messaging.ExtraNodeMes"))
        {
        	// Routed to the coordinator. A non-null list adds extra nodes to the task. A null list
        	// turns the node-selection algorithm off. Replicas are updated only when flag ends up
        	// 1.
        	ExtraNodeMes reqMes=(ExtraNodeMes)mes;
        	VishwaId taskId=reqMes.getTaskId();
        	System.out.println("Received Extra Node mess from the client.....");
        	StructuredRoutingManager routingManager=structrueLayerManager.getStructureLayer(taskId);
        	if(routingManager==null)
        	{
        		System.out.println("Some thing went wrong......");
        		return;
        	}
        	VishwaSocket vsoc;
        	NodeHandle nearnode=routingManager.route(taskId);
        	int flag=0;
        	if(nearnode.getNodeId().equalsWithoutZone(LocalNodeId.getNodeId()))
        	{
        		System.out.println("final node...");
        		TaskManager manager=TaskManager.getInstance();
        		Vector v=reqMes.getNodeList();
        		// With a list, flag is set as soon as the task info exists, so replicas are
        		// updated whether the local node is removed or scheduling runs.
        		if(v!=null)
        		{
        			manager.addExtraNodeList(taskId,v);
        			TaskInfo tinfo=manager.getTaskInfo(taskId);
        			if(tinfo==null)
        				return;
        			flag=1;
        			/*
		    		 * have removed the node from the vector. checking the case whether this particular node need to removed or not.
		    		 * For this we have check the state value. if the state value is 2, in otherwords, node got a chance
		    		 * to execute, but this node closed the execution. so this node is want to be removed irrespective 
		    		 * of the node selection case.
		    		 */
        			if(tinfo.getNodeStatus(localNodeHandle)==2)
        			{
        				manager.removeNode(taskId , localNodeHandle);
        			}
        			else
        				manager.scheduleNextSubTask(taskId);
        			
        		}
        		else
        		{
        			/*
        			 * this case, have to disable the node selection algorithm
        			 */
        			TaskInfo tinfo=manager.getTaskInfo(taskId);
        			// If the task info is missing, the handler returns before the node-selection
        			// setting or replication.
        			if(tinfo==null)
        				return;
        			tinfo.setNodeSelectionAlgorithm(false);
        			// In the null-list case replicas are updated only when scheduling reports 1;
        			// otherwise flag stays 0 and the handler returns.
        			if(manager.scheduleNextSubTask(taskId)==1){
        				flag=1;
        			}
        		}
        		
        		
        		if(flag==0)
        			return;
        		Vector replicaVector=manager.getReplicaNodes(reqMes.getTaskId());
        		ReplicateTaskInfoMes taskInfoMes=new ReplicateTaskInfoMes(reqMes.getTaskId() , manager.getTaskInfo(reqMes.getTaskId()));
        		for(int i=0;i<replicaVector.size();i++)
        		{
        			NodeHandle handle=(NodeHandle)replicaVector.get(i);
        			if(handle.myEquals(localNodeHandle))
        				continue;
        			try{
        				vsoc=new VishwaSocket(handle.getNodeIp(),NODE_PORT);
        				vsoc.send(taskInfoMes);
        				vsoc.close();	
        			}catch(Exception e){e.printStackTrace();}
        		}
        	}
        	else
        	{
        		try{	
        			vsoc=new VishwaSocket(nearnode.getNodeIp(),NODE_PORT);
        			vsoc.send(reqMes);
        			vsoc.close();
        		}catch(Exception e){e.printStackTrace();}
        	}	
        }
        else if(mesType.equals("alvivel.messaging.LeafSetNodeFailureMes"))
        {
        	/*
        	 * Will be received by the replica manager, to handle the leafset node failure.
        	 */
        	LeafSetNodeFailureMes reqMes=(LeafSetNodeFailureMes)mes;
        	// Routed to the coordinator, which handles a failed leaf-set node for the task,
        	// restores the replica count, and reschedules.
        	VishwaId taskId=reqMes.getTaskId();
        	StructuredRoutingManager routingManager=structrueLayerManager.getStructureLayer(taskId);
        	if(routingManager==null)
        	{
        		System.out.println("Some thing went wrong......");
        		return;
        	}
        	VishwaSocket vsoc;
        	NodeHandle nearnode=routingManager.route(taskId);
        	if(nearnode.getNodeId().equalsWithoutZone(LocalNodeId.getNodeId()))
        	{
        		System.out.println("final node...");
        		TaskManager manager=TaskManager.getInstance();
        		// The three steps add up to a change count. For example, 0 from nodeFailure, 1
        		// from replicaMaintainance and a scheduling result other than 1 give 1, so the
        		// replicas are updated; a total of 0 skips replication.
        		int value=manager.nodeFailure(reqMes.getTaskId() , reqMes.getNode());
        		value+=manager.replicaMaintainance(taskId,reqMes.getNode());
        		if(manager.scheduleNextSubTask(reqMes.getTaskId())==1)
        			value++;
        		if(value!=0)
        		{
        			Vector v=manager.getReplicaNodes(reqMes.getTaskId());
        			ReplicateTaskInfoMes taskInfoMes=new ReplicateTaskInfoMes(reqMes.getTaskId() , manager.getTaskInfo(taskId));
        			for(int i=0;i<v.size();i++)
            		{
            			NodeHandle handle=(NodeHandle)v.get(i);
            			if(handle.myEquals(localNodeHandle))
            				continue;
            			try{
            				vsoc=new VishwaSocket(handle.getNodeIp(),NODE_PORT);
            				vsoc.send(taskInfoMes);
        					vsoc.close();
            			}catch(Exception e){e.printStackTrace();}
            		}	
        		}//end of if
        		
        		
        		
        	}
        	else
        	{
        		try{	
        			vsoc=new VishwaSocket(nearnode.getNodeIp(),NODE_PORT);
        			vsoc.send(reqMes);
        			vsoc.close();
        		}catch(Exception e){e.printStackTrace();}
        	}	
        	
        }
        else if(mesType.equals("alvivel.task.messaging.ReplicateTaskInfoMes"))
        {
        	
        	System.out.println("I am maintiaining the reaplica.....");	
        	// A replica stores the coordinator's copy with the node-selection algorithm turned
        	// off; a null task info is ignored.
        	ReplicateTaskInfoMes taskInfomes=(ReplicateTaskInfoMes)mes;
        	TaskManager manager=TaskManager.getInstance();
        	TaskInfo tinfo=taskInfomes.getTaskInfo();
        	if(tinfo==null)
        		return;
        	tinfo.setNodeSelectionAlgorithm(false);
        	manager.addTaskInfo(taskInfomes.getTaskId(),tinfo);
        }
        else if(mesType.equals("alvivel.task.messaging.ReplicateSubTaskCompletionMes"))
        {
        	System.out.println("Replicating the subtask completion");
        	// The replica records the finished subtask the same way the coordinator did.
        	ReplicateSubTaskCompletionMes reqmes=(ReplicateSubTaskCompletionMes)mes;
        	TaskManager manager=TaskManager.getInstance();
        	manager.addResult(reqmes.getTaskId() , reqmes.getSubTaskId() , reqmes.getExecutedNode());	
        }
        else if(mesType.equals("alvivel.task.messaging.RemoveNodeFromLeafSetMes"))
        {
        	// The handle is removed from the leaf set first; if the routing table is missing, the
        	// handler returns with the leaf-set removal already done.
        	RemoveNodeFromLeafSetMes reqmes=(RemoveNodeFromLeafSetMes)mes;
        	VishwaId tid=reqmes.getTaskId();
        	NodeHandle handle=reqmes.getNodeHandle();
        	LeafSetManagerFactory lmanager=LeafSetManagerFactory.getInstance();
        	LeafSet leafset=lmanager.getLeafSet(tid);
        	if(leafset==null)
        	{
        		System.out.println("Some thing went wrong......");
        		return;
        	}
        	leafset.remove(handle);
        	RoutingTableManagerFactory rmanager=RoutingTableManagerFactory.getInstance();
        	RoutingTable routingTable=rmanager.getRoutingTable(tid);
        	if(routingTable==null)
        	{
        		System.out.println("Some thing went wrong......");
        		return;
        	}
        	routingTable.remove(handle);
        }
        else if(mesType.equals("alvivel.client.messaging.SpecialStructureJoinMes"))
        {
        	// Builds the structure layer in one step from a node list given by the client, with no
        	// join messages. The leaf set is filled through dummyadd and the routing table with
        	// the same list.
        	SpecialStructureJoinMes reqmes=(SpecialStructureJoinMes)mes;
        	VishwaId tid=reqmes.getTaskId();
        	Vector nodes=reqmes.getNodes();
        	
        	if(!structrueLayerManager.addStructureLayer(tid,reqmes.getClientNode()))
        	{
        		System.out.println("Something went wrong...");
        		return;
        	}
        	LeafSetManagerFactory lmanager=LeafSetManagerFactory.getInstance();
        	LeafSet leafset=lmanager.getLeafSet(tid);
        	if(leafset==null)
        	{
        		System.out.println("Some thing went wrong......");
        		return;
        	}
        	leafset.dummyadd(nodes);
        	RoutingTableManagerFactory rmanager=RoutingTableManagerFactory.getInstance();
        	RoutingTable routingTable=rmanager.getRoutingTable(tid);
        	if(routingTable==null)
        	{
        		System.out.println("Some thing went wrong......");
        		return;
        	}
        	
            routingTable.add(nodes);
        	System.out.println("node is joined into the structure layer,...");
        	// Load monitoring starts on every node in the list except the source node named in the
        	// message.
        	if(!reqmes.getSoucreNode().myEquals(localNodeHandle))
        	{
        		LoadMonitorTable table=LoadMonitorTable.getInstance();
            	table.makeActive(tid);	
        	}
        }
        else if(mesType.equals("alvivel.gdp.messaging.PipeInfoReplicateMes"))
        {
        	
        	// Adds one pipe entry to the task's GDP store, which must already be in
        	// GDPServerStore, as put there when a join reply from the closest node is processed.
        	PipeInfoReplicateMes reqMes=(PipeInfoReplicateMes)mes;
        	VishwaId tid=reqMes.getTaskId();
        	GDPServerStore gdpServerStore=GDPServerStore.getInstance();
        	GDPStore gdpStore=gdpServerStore.get(tid);
        	gdpStore.put(((PipeInfoReplicateMes)mes).getGDPEntry());
        }
        
        else if(mesType.equals("alvivel.gdp.messaging.PipeInfoDeleteMes"))
        {
        	// Removes the named pipe from the task's GDP store, which must already be present
        	// here.
        	PipeInfoDeleteMes reqMes=(PipeInfoDeleteMes)mes;
        	VishwaId tid=reqMes.getTaskId();
        	GDPServerStore gdpServerStore=GDPServerStore.getInstance();
        	GDPStore gdpStore=gdpServerStore.get(tid);
        	gdpStore.remove(((PipeInfoDeleteMes)mes).getPipeName());
        }
        else
        	System.out.println("Noboddy received me......"+mesType);
        
     
    }
}
