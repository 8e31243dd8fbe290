/*
 * Handles one incoming message per instance: run reads a message, dispatches on its fully
 * qualified class name, and either replies on the same connection or forwards over new sockets on
 * port 13300. It covers node joins (assigning a VishwaId plus nearby nodes and servers), zone
 * membership announcements, adjacency table updates, and the probe/echo and tree broadcast rounds
 * started by ZonalServer. All shared state lives in singletons: ZoneNodes, ZonalServerSet,
 * AdjacencyTable, ProbeEchoManager and ZonalServersMutlicastTree.
 */
package alvivel.zonalserver;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Vector;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;
import alvivel.environment.id.ZoneId;
import alvivel.environment.process.VishwaProcess;
import alvivel.exception.NodeDownException;
import alvivel.join.messaging.AdjacencyTableReply;
import alvivel.messaging.JoinMessageToZonSer;
import alvivel.messaging.Message;
import alvivel.messaging.ReplyToNodeReq;
import alvivel.messaging.ZonalServerReplyMessage;
import alvivel.node.messaging.ReplyToPingMessage;
import alvivel.socket.ServerProtocol;
import alvivel.socket.VishwaSocket;
import alvivel.zonalserver.messaging.AddNewZoneMessage;
import alvivel.zonalserver.messaging.AddToAdjacencyTable;
import alvivel.zonalserver.messaging.BroadCastZonalServerTree;
import alvivel.zonalserver.messaging.EchoMes;
import alvivel.zonalserver.messaging.ProbeMes;
import alvivel.zonalserver.messaging.RemoveFromAdjacencyTable;
import alvivel.zonalserver.messaging.ReplyToZonalServer;
import alvivel.zonalserver.messaging.ReplyZonalMultiCastTree;
import alvivel.zonalserver.messaging.RequestToOtherZonalServer;

/*
 * This is the Protocol which handles the Messages from the Nodes
 * and the other zonal servers
 */

public class ZonalServerProtocol extends ServerProtocol {

	private Message mes = null;
	private JoinMessageToZonSer jmes;
	private ZoneNodes nodes = null;
	private ZonalServerSet zones = null;
	private int PORT = 13300;
	private int zoneId;
	private VishwaId vishwaId;
	private ZonalServerReplyMessage reply = null;
	private AddNewZoneMessage newzone = null;
	private AdjacencyTable adjtable = null;
	/**
	 * K is added to a joining node's ping result to bound its nearest nodes, and is used directly
	 * as the proximity bound for zonal servers.
	 */
	private int K = 50; // this value is used in the getNearest functions

	public ZonalServerProtocol() {
		zones = ZonalServerSet.getInstance();
		nodes = ZoneNodes.getInstance();
		LocalZoneId locid = new LocalZoneId();

		this.zoneId = locid.getZoneId();
		this.adjtable = AdjacencyTable.getInstance();

	}

	/**
	 * This constructor does not set adjtable; getInstance always builds no-arg instances, which do
	 * set it.
	 */
	public ZonalServerProtocol(int zid) {
		this.zoneId = zid;
		zones = ZonalServerSet.getInstance();
		nodes = ZoneNodes.getInstance();
	}

	/**
	 * A fresh instance per call keeps per-message fields such as mes and reply from being shared
	 * between connections.
	 */
	public ServerProtocol getInstance() {
		return new ZonalServerProtocol();
	}

	public void run() {

		try {
			mes = receive();

		} catch (NodeDownException e) {
			System.out.println("Error in receving message at zonal server");
			return;
		}

		// Dispatch is by exact class name, so a subclass or renamed message type matches no branch
		// and the connection is just closed.
		String mesType = mes.getClass().getName();

		System.out.println(mesType);

		if (mesType.equals("alvivel.messaging.JoinMessageToZonSer")) {

			jmes = (JoinMessageToZonSer) mes;

			String senderip = jmes.getSender();

			vishwaId = new VishwaId(zoneId, senderip);
			// send the vishwa id to the node
			// send the nearest nodes to the node

			this.reply = new ZonalServerReplyMessage();

			reply.setNodeId(vishwaId);

			// The node is pinged at most twice, stopping once the result is not -1. If both pings
			// fail, prox stays -1 and the nearest-node bound becomes K - 1 = 49.
			int prox = -1;
			int count = 2;

			while ((prox == -1) && (count != 0)) {
				prox = VishwaProcess.ping(senderip);
				count--;
			}

			// For example, prox 20 gives a bound of 70 for nearby nodes, while zonal servers use
			// the fixed bound 50.
			reply.setNearestNodeSet(nodes.getNearestNodes(prox + this.K));
			reply.setNearestZonalServers(zones
					.getNearestZonalServers(this.K));
			reply.setTwoIDisZonalServers(this.zones
					.getLogicalZonalServers());

			try {
				send(reply);
			} catch (NodeDownException e) {
				return;
			}

			System.out.println("error is here...");
			// The node is recorded only after the reply is sent; if send fails, the method returns
			// and the node is not added.
			nodes.add(new NodeHandle(vishwaId, senderip));
			System.out.println("Reply Send");

		} else if (mesType.equals("alvivel.zonalserver.messaging.AddNewZoneMessage")) {

			newzone = (AddNewZoneMessage) mes;
			// ZonalServerSet.add(ZoneId) skips the announced zone if its IP is already known.
			zones.add(newzone.getZoneId());
			System.out.println("Zone added");

		} else if (mesType.equals("alvivel.zonalserver.messaging.RequestToOtherZonalServer")) {
			System.out.println("Request Received");
			RequestToOtherZonalServer rqzon = (RequestToOtherZonalServer) mes;
			// Every zone known here is told about the joiner, and zones that cannot be reached are
			// skipped silently.
			newzone = new AddNewZoneMessage(" ", rqzon.getZoneId());
			VishwaSocket vs;

			for (int i = 0; i < zones.size(); i++) {
				try {
					vs = new VishwaSocket(zones.getZoneId(i)
							.getZonalServerIp(), this.PORT);
					vs.send(newzone);
					vs.close();
				} catch (NodeDownException nde) {
				}

			}

			System.out.println("send");

			// getAllZones returns only zones that answer a ping, and this server's own ZoneId is
			// appended so the joiner learns of it too.
			Vector v = zones.getAllZones();

			System.out.println("Zone Id before send =" + this.zoneId);

			try {
				v.add(new ZoneId(this.zoneId, InetAddress.getLocalHost()
						.getHostAddress()));
			} catch (UnknownHostException e) {
				System.out.println(e.getMessage());
			}

			try {

				send(new ReplyToZonalServer(rqzon.getSender(), v));
			} catch (NodeDownException e) {
				return;
			}

			// The joiner is added locally only after the reply; adding it earlier would put it in
			// both the announcement loop and the reply list.
			zones.add(rqzon.getZoneId());

		} else if (mesType.equals("alvivel.messaging.ReqToZonalServer")) {

			ReplyToNodeReq reply = new ReplyToNodeReq(nodes.getNodes(5));

			try {
				send(reply);
			} catch (NodeDownException e) {
				return;
			}

		} else if (mesType.equals("alvivel.join.messaging.AdjacencyTableReq")) {

			AdjacencyTableReply reply = new AdjacencyTableReply(this.adjtable.getTable());
			
			try {
				send(reply);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ( mesType.equals( "alvivel.zonalserver.messaging.AddToAdjacencyTable") ) {
			
			AddToAdjacencyTable req = (AddToAdjacencyTable) mes;
			// The node's list is stored under its handle in the shared AdjacencyTable, which
			// AdjacencyTableReq requests read back.
			this.adjtable.put( req.getNodeHandle(), req.getList());	
		} else if ( mesType.equals( "alvivel.zonalserver.messaging.RemoveFromAdjacencyTable") ) {
		
			RemoveFromAdjacencyTable req = (RemoveFromAdjacencyTable) mes;
			// A leaving node is dropped from both the adjacency table and this zone's node list.
			this.adjtable.removeAllEntries( req.getNodeHandle() );
			this.nodes.remove( req.getNodeHandle() );
			
		} else if ( mesType.equals( "alvivel.zonalserver.messaging.ProbeMes" ) ) {

			ProbeMes reqmes = (ProbeMes) mes;
 
			ProbeEchoManager manager = ProbeEchoManager.getInstnace();
			// v holds only zonal servers that answer a ping, and its size is how many echoes a new
			// collector waits for.
			Vector v = this.zones.getAllZonesInfo();
			
			// checks and creates the collector in one step, so of two probes that arrive at once
			// only one goes on
			if ( !manager.addNewProbeEcho( reqmes.getIntiator(), v.size(), reqmes.getSource() ) ) {
				// This initiator's probe was already seen here, so an echo with a null list goes
				// straight back to the sender, which still receives one echo from this server.
				EchoMes echomes = new EchoMes( null, reqmes.getIntiator() );
				try {
					VishwaSocket vs = new VishwaSocket( reqmes.getSource().getNodeIp(), this.PORT );
					vs.send(echomes);
					vs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}  else {
				try {
					// The probe is re-sent to every reachable zonal server, keeping the initiator
					// but naming this server as source, so it floods the server set. The sender
					// gets a copy too and answers with a null echo, since it already holds a
					// collector for this initiator.
					NodeHandle nh = new NodeHandle(new VishwaId(this.zoneId, InetAddress.getLocalHost().getHostAddress() ), 
							InetAddress.getLocalHost().getHostAddress() );
					ProbeMes probmes = new ProbeMes(reqmes.getIntiator(), nh);

					VishwaSocket vsocket = null;
					
					for ( int i = 0; i < v.size(); i++) {
						ZonalServerInfo zinfo = (ZonalServerInfo) v.get(i);
						vsocket = new VishwaSocket( zinfo.getZoneId().getZonalServerIp() , this.PORT );
						vsocket.send( probmes );
						vsocket.close();
					}

				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		} else if ( mesType.equals( "alvivel.zonalserver.messaging.EchoMes" ) ) {

			EchoMes reqmes = (EchoMes) mes;
			
			ProbeEchoManager manager = ProbeEchoManager.getInstnace();
			// Echoes for an initiator with no registered collector are dropped.
			EchoCollector collector = manager.getEchoCollector( reqmes.getIntiator() );

			if ( collector != null ) {
				collector.addEcho( reqmes.getList() );
			}
		} else if ( mesType.equals( "alvivel.zonalserver.messaging.BroadCastZonalServerTree" ) ) {
			
			BroadCastZonalServerTree reqmes = (BroadCastZonalServerTree) mes;
			
			Hashtable tree = reqmes.getTree();
			
			ZonalServersMutlicastTree zonalServerTree = ZonalServersMutlicastTree.getInstance();
			// Every server that receives the broadcast stores the initiator and the full tree, so
			// it can answer GetZonalMultiCastTree itself.
			zonalServerTree.setSource( reqmes.getIntiator());
			zonalServerTree.setTree( tree );
			
			NodeHandle nh = null;

			try {
				nh = new NodeHandle(new VishwaId(this.zoneId, InetAddress.getLocalHost().getHostAddress() ), 
						InetAddress.getLocalHost().getHostAddress() );
			} catch (UnknownHostException ex) {
				ex.printStackTrace();
			}
			
			// Finding this server in the tree depends on the handle rebuilt from the zone id and
			// local address matching the key the initiator used.
			Vector v = (Vector) tree.get( nh );
			
			NodeHandle source = reqmes.getSource();
			// The message is changed so receivers see this server as source, and the saved
			// previous source is skipped below. The tree is therefore walked away from the sender:
			// for example, root A sends to B and B sends to C, but B never sends back to A.
			reqmes.setSource( nh );
			
			VishwaSocket vsoc = null;
			
			for ( int i = 0; i < v.size(); i++ ) {
				NodeHandle handle = (NodeHandle) v.get(i);
				
				if ( !handle.myEquals( source ) ) {
					
					System.out.println("sending broadcast messaget to..." + handle.getNodeIp());
					try {
						vsoc = new VishwaSocket( handle.getNodeIp() , this.PORT );
						vsoc.send( reqmes );
						vsoc.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} 
			}

		} else if ( mesType.equals( "alvivel.zonalserver.messaging.GetZonalMultiCastTree" ) ) {
			// Returns whatever tree was last stored, which is null until ZonalServer or a
			// broadcast has set one.
			ZonalServersMutlicastTree tree = ZonalServersMutlicastTree.getInstance();
			ReplyZonalMultiCastTree reply = new ReplyZonalMultiCastTree( tree.getTree() );
			
			try {
				send( reply);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
		} else if ( mesType.equals( "alvivel.node.messaging.PingMessage" ) ) {
			ReplyToPingMessage reply = new ReplyToPingMessage();
			try {
				send( reply );
			} catch (NodeDownException e){
				return;
			}
		}

		// The connection is closed here after every branch that did not return early, including
		// unknown message types.
		this.vishwaSocket.close();
	}

}
