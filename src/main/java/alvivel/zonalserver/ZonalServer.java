/*
 * Starts a zonal server from console input: it reads its zone id, then either "0" for the first
 * server or the IP of an existing zonal server to join through. When joining, it asks that server
 * for the zones it knows and merges them into the shared ZonalServerSet. It then sends a probe to
 * every reachable zonal server and spins until an EchoCollector reports status 2. The collected
 * link table is made symmetric and passed to ZonalShortestPathFinder, and the resulting tree is
 * stored in the ZonalServersMutlicastTree singleton and sent to this server's tree neighbours. A
 * VishwaServer with a ZonalServerProtocol is created before the probe round, and Options starts
 * last in every case.
 */
package alvivel.zonalserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;
import alvivel.environment.id.ZoneId;
import alvivel.exception.NodeDownException;
import alvivel.socket.VishwaServer;
import alvivel.socket.VishwaSocket;
import alvivel.zonalserver.messaging.BroadCastZonalServerTree;
import alvivel.zonalserver.messaging.ProbeMes;
import alvivel.zonalserver.messaging.ReplyToZonalServer;
import alvivel.zonalserver.messaging.RequestToOtherZonalServer;

public class ZonalServer {

	/**
	 * Port 13300 is used both for this server's listener and for every outgoing connection to
	 * other zonal servers, so all zonal servers must use the same port.
	 */
	private int PORT = 13300;
	private int zoneId;
	private String zonalServerIP = null;
	private ZonalServerSet zonalservers = null;
	private VishwaSocket vsocket = null;
	private ReplyToZonalServer reply;

	public ZonalServer() {

		// flag becomes 1 only when an existing zonal server IP was given; it gates the probe and
		// tree-building phase below, so the first server skips that phase.
		int flag = 0;
		zonalservers = ZonalServerSet.getInstance();
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));

		System.out.println("Enter the zonal server Id");
		try {
			// A non-numeric line throws NumberFormatException out of the constructor, since only
			// IOException is caught.
			zoneId = Integer.parseInt(br.readLine());
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
		// The zone id is stored in LocalZoneId before any protocol or set query runs, because
		// ZonalServerProtocol's no-arg constructor and ZonalServerSet.getLogicalZonalServers read
		// it back from there.
		LocalZoneId locid = new LocalZoneId();
		locid.setZoneId(zoneId);
		System.out
				.println("If this is the First starting zonal server then enter 0 else enter other zonal server IP Address");
		try {
			zonalServerIP = br.readLine();
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}

		// Anything other than the literal "0" is treated as the address of an existing zonal
		// server.
		if (!zonalServerIP.equals("0")) {
			flag = 1;

			try {

				// Join handshake: the request carries this server's zone id and local address, and
				// the reply carries the contact's reachable zones plus the contact itself.
				vsocket = new VishwaSocket(zonalServerIP, PORT);
				vsocket.send(new RequestToOtherZonalServer(zonalServerIP,
						new ZoneId(zoneId, InetAddress.getLocalHost()
								.getHostAddress())));

				reply = (ReplyToZonalServer) vsocket.receive();
				vsocket.close();

				// add(Vector) goes through add(ZoneId) for each entry, so IPs already present are
				// skipped and each new server is pinged for its proximity.
				zonalservers.add(reply.getZonalServerSet());
				System.out.println("zonalservers are" + zonalservers.size());
			} catch (NodeDownException nde) {
				System.out.println("Zonal server " + zonalServerIP + " is down");
			} catch (UnknownHostException e) {
				System.out.println(e.getMessage());
			}

		}

		// The protocol is set up before any probe goes out, because echoes come back as EchoMes
		// messages that ZonalServerProtocol feeds into the collector registered below.
		VishwaServer server = new VishwaServer(PORT, new ZonalServerProtocol(
				zoneId));

		if (flag != 0) {
			try {
				// Only zonal servers that answer a ping on port 13300 are probed, and v.size() is
				// the echo count the collector is told to expect.
				Vector v = zonalservers.getAllZonesInfo();

				// This server's handle is both the initiator and the source of the probe, so
				// receivers send their echoes here, and the collector is keyed by this handle.
				NodeHandle localNodeHandle = new NodeHandle(new VishwaId(
						LocalZoneId.getZoneId(), InetAddress.getLocalHost()
								.getHostAddress()), 
								InetAddress.getLocalHost().getHostAddress() );
				ProbeMes probmes = new ProbeMes(localNodeHandle,
						localNodeHandle );
				ProbeEchoManager manger = ProbeEchoManager.getInstnace();
				
				// The collector is registered before any probe is sent, so that an early echo
				// finds it; no source handle is passed here, unlike the probe handler, which
				// passes the probe's sender.
				manger.addNewProbeEcho(localNodeHandle, v.size(), null );
				
				for (int i = 0; i < v.size(); i++) {

					ZonalServerInfo zinfo = (ZonalServerInfo) v.get(i);
					vsocket = new VishwaSocket(zinfo.getZoneId()
							.getZonalServerIp(), PORT);
					vsocket.send(probmes);
					vsocket.close();

				}

				EchoCollector collector = manger.getEchoCollector( localNodeHandle );
				// busy-wait until all echoes have been collected
				while (collector.getStatus() != 2 );
				// mainTable maps each NodeHandle to a row Hashtable that maps neighbour handles to
				// Integer weights.
				Hashtable mainTable = collector.getList();

				Enumeration elist = mainTable.keys();

				while (elist.hasMoreElements()) {

					NodeHandle handle = (NodeHandle) elist.nextElement();
					System.out.println("IP...." + handle.getNodeIp());
					Hashtable row = (Hashtable) mainTable.get(handle);

					Enumeration adj = row.keys();

					while (adj.hasMoreElements()) {
						NodeHandle newHandle = (NodeHandle) adj.nextElement();
 
					    int value = ((Integer)row.get( newHandle)).intValue();
					    
					    // Non-positive weights, such as 0 or -1, are replaced with 32000, so every
					    // weight handed to the path finder is positive.
					    if ( value <= 0 ) {
					    	value = 32000;
					    	row.put( newHandle, new Integer( value)  );
					    } 
					    
					    // The edge is mirrored: if the neighbour has its own row without this
					    // handle, the same weight is added there. For example, A->B = 120 with no
					    // B->A entry yields B->A = 120, while an existing reverse weight is left
					    // unchanged.
					    Hashtable temp = (Hashtable) mainTable.get(newHandle);
					    
					    if ( temp != null ) {
							if ( temp.get( handle ) == null ) {
								temp.put( handle, value );
							}
					    }

						System.out.print(newHandle.getNodeIp()
								+ "   "
								+ ((Integer) row.get(newHandle)).intValue()
								+ "           ");
					}
					System.out.println("----------------------------");
				}
				
				// The collector is deleted once its table has been taken; mainTable is still
				// referenced and goes to the finder.
				manger.deleteProbeEcho( localNodeHandle );
				ZonalShortestPathFinder finder = new ZonalShortestPathFinder(
						mainTable, localNodeHandle);
				// tree maps each handle to a Vector of its neighbour handles in the tree; the loop
				// below prints each entry's zone id followed by that list.
				Hashtable tree = finder.runFinder();

				Enumeration etree = tree.keys();
				while (etree.hasMoreElements()) {
					NodeHandle nh = (NodeHandle) etree.nextElement();
					Vector l = (Vector) tree.get(nh);
					System.out.println(nh.getNodeId().getZoneId() + "        ");
					System.out.println("--------------------------");
					for (int i = 0; i < l.size(); i++) {
						NodeHandle handle = (NodeHandle) l.get(i);
						System.out.print(handle.getNodeId().getZoneId()
								+ "        ");
					}
					System.out.println("--------------------------");
				}

				// The tree and this server as its source are stored in the singleton so that
				// GetZonalMultiCastTree requests can be answered.
				ZonalServersMutlicastTree multicasttree = ZonalServersMutlicastTree
						.getInstance();
				multicasttree.setTree(tree);
				multicasttree.setSource(localNodeHandle);
				// Only this server's direct tree neighbours get the broadcast; each receiver
				// forwards it onward in ZonalServerProtocol.
				Vector l = (Vector) tree.get(localNodeHandle);
				BroadCastZonalServerTree bmes = new BroadCastZonalServerTree(
						localNodeHandle, tree, localNodeHandle);

				for (int i = 0; i < l.size(); i++) {
					NodeHandle handle = (NodeHandle) l.get(i);
					vsocket = new VishwaSocket(handle.getNodeIp(), PORT);
					vsocket.send( bmes );
					vsocket.close();
				}

			} catch (Exception e) {

				// Any failure in the probe or broadcast phase is printed, and startup still goes
				// on to Options.
				e.printStackTrace();
			}

		}
		Options op = new Options();
		op.start();
	}

	public static void main(String[] args) {
		new ZonalServer();
	}

}
