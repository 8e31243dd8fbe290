package alvivel.node;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import alvivel.environment.id.NodeHandle;
import alvivel.messaging.ReplyToNodeReq;
import alvivel.messaging.ReqToZonalServer;
import alvivel.socket.VishwaSocket;

/**
*This class is a singleton class that maintains the zonewise list of known
*nodes as hash table the key of this table is zoneId and the value is the 
*list of nodes belonging to the zone.
*/
public class OtherZoneNodes {
	/*
	 * Hashtable containing zone id as key
	 */
	private Hashtable zonenodes;
	
	private int ZONESER_PORT = 13300; 
	
	private static OtherZoneNodes otherZoneNodesManager = null;
	
	
	private OtherZoneNodes() {
		zonenodes = new Hashtable();
	}
	
	/**
	 * Same lazy pattern as NeighborList: an unlocked check first, then doSync checks again under
	 * the class lock.
	 */
	public static OtherZoneNodes getInstance()
	{
		if ( otherZoneNodesManager == null )
		{
			doSync();
		} 
		return otherZoneNodesManager; 
	}

	public synchronized static void doSync()
	{
		if ( otherZoneNodesManager == null )
		{
			otherZoneNodesManager = new OtherZoneNodes();
		}
	} 
	
	/**
	*This method returns the nodelist of a particular zoneId
	*/
	public NodeSet getNodes(int zoneid) {
		// Returns null for a zone that has no entry.
		return (NodeSet)zonenodes.get(zoneid);
	}

	/**
	*This method adds the node to the list of nodes present in a
	*particular zone if it is not present there.
	*/
	public synchronized void add(NodeHandle nh) {
		// The zone is taken from the handle's node id; an empty NodeSet is created the first time
		// a zone is seen.
		int zoneid = nh.getNodeId().getZoneId();
		NodeSet ndset = (NodeSet)zonenodes.get(zoneid);
		if ( ndset == null )
			ndset = new NodeSet();
		ndset.addNode(nh);
		zonenodes.put(zoneid,ndset);
	}
	/**
	*This method adds the zoneid nodeid pair to the hash table to the
	*existing list of nodeids.
	*/
	public synchronized void add(int zoneid, Vector v) {
		// New nodes go in first, then old ones not already present, so the merged set follows the
		// new order and holds no duplicates.
		NodeSet ndset = new NodeSet();
		for(int i = 0; i < v.size(); i++) {
			ndset.addNode((NodeHandle)v.get(i));
		}
		if ((zonenodes.get(zoneid)) == null) {
			zonenodes.put(zoneid,ndset);
		} else {
			NodeSet oldset = (NodeSet)zonenodes.get(zoneid);
			for ( int i = 0; i < oldset.size(); i++) {
				ndset.addNode(oldset.getNode(i));
			}
			zonenodes.put(zoneid,ndset);
		}
	} 
	
	public synchronized void add(Vector v) { 
		NodeSet newset = null;
		System.out.println("Size of vector is..."+v.size());
		for(int i=0; i < v.size(); i++) {
			newset = (NodeSet)v.get(i);
			// Each NodeSet must be non-empty, because its zone is read from its first node.
			add(newset.getNode(0).getNodeId().getZoneId(),newset.getAllNodes());
		}
	}
	
	public int size() {
		return zonenodes.size();
	}
	
	public void recovery(int zoneid, String zonalServerIP) {
		ReqToZonalServer req = new ReqToZonalServer();
		try {
			// Any failure in the exchange, including a reply of another type, is swallowed and
			// leaves the table unchanged.
			VishwaSocket vsoc = new VishwaSocket(zonalServerIP, ZONESER_PORT);
			vsoc.send(req);
			ReplyToNodeReq reply = (ReplyToNodeReq)vsoc.receive();
			vsoc.close();
			add(zoneid,reply.getNodes());
		} catch(Exception e) {
		}
	}
	/**
	*This method returns the Vector of zone ids that are present so far.
	*/
	public synchronized Vector getKeys() {
		Enumeration e = zonenodes.keys();
		Vector v = new Vector();
		while(e.hasMoreElements()) {
			v.add(e.nextElement());
		}
		return v;
	}
	
	/**
	*This method returns the list of NodeSet elements that are stored in
	*this hash table.
	*/
	public synchronized Vector getElements() {
		Enumeration e = zonenodes.elements();
		Vector v = new Vector();
		while(e.hasMoreElements()) {
			v.add(e.nextElement());
			System.out.println("I am loop...");
		}
		return v;
	}
	
	public void printNodes() {
		Vector v = getElements();
		NodeSet ns = null;
		for(int i = 0; i < v.size(); i++) {
			ns = (NodeSet)v.get(i);
			System.out.println("---------------------------------------");
			// The zone heading is taken from the first node of each set.
			System.out.println(ns.getNode(0).getNodeId().getZoneId());
			System.out.println("--------------------------------------");
			for(int j=0; j < ns.size(); j++) {
				System.out.println(ns.getNode(j).getNodeIp().toString());
			}
		}
	}
}
