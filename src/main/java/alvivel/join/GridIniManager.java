/*
 * Singleton that brings this node into the network. joinTOUnstructureLayer gets an id, neighbors
 * and zone servers from a zonal server, gathers nodes of other zones, announces the node to
 * neighbors and to those remote nodes, registers its adjacency and then starts Options. The id and
 * zonal server IP it stores are what joinToStructureLayer and getNodes need, so both must run
 * after it. leave just ends the process.
 */
package alvivel.join;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import alvivel.Options;
import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;
import alvivel.environment.id.ZoneId;
import alvivel.exception.NodeDownException;
import alvivel.join.messaging.AdjacencyTableReply;
import alvivel.join.messaging.AdjacencyTableReq;
import alvivel.join.messaging.JoinReqToStructure;
import alvivel.messaging.JoinMessageToZonSer;
import alvivel.messaging.JoinReqToUnstructure;
import alvivel.messaging.RemoteJoinReqToUnstructure;
import alvivel.messaging.ReplyToJoinReqUnstructure;
import alvivel.messaging.ReplyToNodeReq;
import alvivel.messaging.ReqToZonalServer;
import alvivel.messaging.ZonalServerReplyMessage;
import alvivel.node.LocalNodeId;
import alvivel.node.NeighborList;
import alvivel.node.NodeSet;
import alvivel.node.OtherZoneNodes;
import alvivel.node.RoutingTable;
import alvivel.node.ShortestPathFinder;
import alvivel.routing.StructureRoutingManagerFactory;
import alvivel.socket.VishwaSocket;
import alvivel.zonalserver.ZonalServerSet;
import alvivel.zonalserver.messaging.AddToAdjacencyTable;

/**
 * This class handles joining and leaving the network. On joining, it asks
 * the zonal server for nodes, collects nodes of other zones and sends join
 * requests to the unstructured layer.
 */

public class GridIniManager {

	private static GridIniManager gmanager = null;

	/**
	 * Port for every connection to a zonal server made here.
	 */
	private int ZONESER_PORT = 13300;

	/**
	 * Port for node-to-node connections: join requests to neighbors, to remote nodes and to the
	 * structured layer.
	 */
	private int NODE_PORT = 13301;

	/**
	 * Null until joinTOUnstructureLayer builds it from the zonal server's reply;
	 * joinToStructureLayer dereferences it.
	 */
	private LocalNodeId localId;

	private NeighborList neighborList = null;

	private OtherZoneNodes otherZoneNodes;

	private ZonalServerSet zones = null;

	/**
	 * Set at the start of joinTOUnstructureLayer; getNodes and the adjacency registration both
	 * connect to it.
	 */
	private String zonalServerIP = null;

	private RoutingTable routingTable = null;

	/**
	 * Fast path without a lock; only callers that see null go on to the synchronized doSync.
	 */
	public static GridIniManager getInstance() {
		if (gmanager == null)
			doSync();
		return gmanager;
	}

	public static synchronized void doSync() {
		// Checked again under the lock so that two threads that both saw null in getInstance
		// create only one instance.
		if (gmanager == null) {
			gmanager = new GridIniManager();
		}
	}
	
	private GridIniManager() {
		neighborList = NeighborList.getInstance();
		zones = ZonalServerSet.getInstance();
		otherZoneNodes = OtherZoneNodes.getInstance();
	}

	/**
	 * get the zonal server IP
	 * @return String
	 */
	public String getZonalServerIP() {
		return zonalServerIP;
	}

	/**
	 * Join the unstructured layer:
	 * 	Zonal server is contacted by sending a JoinMessageToZonSer
	 *  
	 * @param ip
	 */
	public void joinTOUnstructureLayer(String ip) {
		VishwaSocket vsoc = null;
		this.zonalServerIP = ip;
		JoinMessageToZonSer joinmes = new JoinMessageToZonSer();
		ZonalServerReplyMessage reply = null;
		// Failing to reach this first zonal server is fatal: the process exits with status 1,
		// because the steps below need the node id from its reply.
		try {
			vsoc = new VishwaSocket(ip, ZONESER_PORT);
			vsoc.send(joinmes);
			reply = (ZonalServerReplyMessage) vsoc.receive();
			vsoc.close();
		} catch (NodeDownException nde) {
			nde.printStackTrace();
			System.out.println("Jonal Server failed.....");
			System.exit(1);
		}
		System.out.println("Jonal Server reply message is received....");
		Vector nodeset = reply.getNearestNodeSet();
		localId = new LocalNodeId(reply.getNodeId());
		if (nodeset.size() != 0)
			neighborList.add(nodeset);
		zones.add(reply.getTwoIDisZonalServers());
		zones.add(reply.getNearestZonalServers());
		ReqToZonalServer req = new ReqToZonalServer();
		// Each zone server now in the set is asked for its nodes, which are stored under its zone
		// id; a server that is down is logged and skipped.
		for (int i = 0; i < zones.size(); i++) {
			ZoneId zid = zones.getZoneId(i);
			ReplyToNodeReq replymes = null;
			try {
				vsoc = new VishwaSocket(zid.getZonalServerIp(), ZONESER_PORT);
				vsoc.send(req);
				replymes = (ReplyToNodeReq) vsoc.receive();
				vsoc.close();
			} catch (NodeDownException nde) {
				nde.printStackTrace();
			}
			if (replymes != null && replymes.getNodes() != null)
				otherZoneNodes.add(zid.getZoneId(), replymes.getNodes());
		}
		JoinReqToUnstructure joinunst = new JoinReqToUnstructure();
		joinunst.setNodeHandle(localId.getLocalNodeHandle());
		// Each neighbor gets the local handle and may answer with more nodes, which go into
		// otherZoneNodes; a neighbor that is down is skipped.
		for (int i = 0; i < neighborList.size(); i++) {
			NodeHandle nh = neighborList.getNode(i);
			ReplyToJoinReqUnstructure replymes = null;
			try {
				System.out.println("Sending the message to Join Req To unstructure mes ..." + nh.getNodeIp());
				vsoc = new VishwaSocket(nh.getNodeIp(), NODE_PORT);
				vsoc.send(joinunst);
				replymes = (ReplyToJoinReqUnstructure) vsoc.receive();
				vsoc.close();
			} catch (NodeDownException nde) {
				nde.printStackTrace();
			}
			if (replymes != null && replymes.getNodes() != null)
				otherZoneNodes.add(replymes.getNodes());
		}

		// Copying the elements gives the loop a fixed list; remote nodes are only notified, and no
		// reply is read.
		Vector tempSet = new Vector(otherZoneNodes.getElements());
		RemoteJoinReqToUnstructure remoteunst = new RemoteJoinReqToUnstructure();
		remoteunst.setNodeHandle(localId.getLocalNodeHandle());
		for (int i = 0; i < tempSet.size(); i++) {
			NodeSet zonenodes = (NodeSet) tempSet.get(i);
			for (int j = 0; j < zonenodes.size(); j++) {
				NodeHandle nh = zonenodes.getNode(j);
				try {
					vsoc = new VishwaSocket(nh.getNodeIp(), NODE_PORT);
					vsoc.send(remoteunst);
					vsoc.close();
				} catch (NodeDownException nde) {
					nde.printStackTrace();
				}
			}
		}
		// Sends the local handle with the neighbor info to the zonal server; any exception here is
		// only printed, so the join still finishes and Options starts.
		AddToAdjacencyTable mes = new AddToAdjacencyTable(localId .getLocalNodeHandle(), neighborList.getNeighborInNodeInfo());
		try {
			vsoc = new VishwaSocket(zonalServerIP, ZONESER_PORT);
			vsoc.send(mes);
			vsoc.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Options op = new Options();
		op.start();
		
	}

	/**
	 * Join the structured layer
	 * @param ip
	 * @param taskId
	 * @param client
	 */
	public void joinToStructureLayer(String ip, VishwaId taskId, NodeHandle client) {
		JoinReqToStructure req = new JoinReqToStructure(localId.getLocalNodeHandle(), taskId);
		VishwaSocket vsoc = null;
		StructureRoutingManagerFactory structureManager = StructureRoutingManagerFactory .getInstance();
		// Registration happens locally before anything is sent; if it returns false, the node is
		// already registered and no request goes out.
		if (!structureManager.addStructureLayer(taskId, client)){
			System.out.println("Something wrong....This node already in structure layer.");
			return;
		}
		// A send failure is ignored silently, so the local registration stays in place even if the
		// remote node never got the request.
		try {
			vsoc = new VishwaSocket(ip, NODE_PORT);
			vsoc.send(req);
			vsoc.close();
		} catch (NodeDownException nde) {

		}
	}

	/**
	 * Fetches the adjacency table from the zonal server, then prints each node handle key in the
	 * ShortestPathFinder result, its IP followed by the IPs in its list. Any failure leaves reply
	 * null, and the method returns without output.
	 */
	public void getNodes() {
		VishwaSocket vsoc = null;
		AdjacencyTableReply reply = null;
		try {
			AdjacencyTableReq req = new AdjacencyTableReq();
			vsoc = new VishwaSocket(zonalServerIP, ZONESER_PORT);
			vsoc.send(req);
			reply = (AdjacencyTableReply) vsoc.receive();
			vsoc.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (reply == null)
			return;
		ShortestPathFinder finder = new ShortestPathFinder(reply.getTable());
		Hashtable result = finder.runFinder();
		Enumeration e = result.keys();
		while (e.hasMoreElements()) {
			System.out.println("--------------------------------------------------");
			NodeHandle nh = (NodeHandle) e.nextElement();
			System.out.println(nh.getNodeIp());
			Vector list = (Vector) result.get(nh);
			for (int i = 0; i < list.size(); i++) {
				NodeHandle handle = (NodeHandle) list.get(i);
				System.out.print(handle.getNodeIp() + "             ");
			}
			System.out.println("--------------------------------------------------");
		}
	}
	
	/**
	 * Ends the JVM with status 0; no message is sent to the zonal server or to neighbors first.
	 */
	public void leave(){
		System.exit(0);
	}
}
