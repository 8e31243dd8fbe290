package alvivel.node;

import java.util.Random;
import java.util.Vector;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.NodeInfo;
import alvivel.environment.process.VishwaProcess;
import alvivel.exception.NodeDownException;
import alvivel.messaging.Message;
import alvivel.socket.VishwaSocket;

/**
*This class maintains Proximity Neighbor List maintaining the
* neighbors which have the minimum proximity metric from the local node.
*/	
public class NeighborList {
	
	/**
	 * Single shared instance, created lazily through getInstance and doSync.
	 */
	private static NeighborList neighborList = null;
	
	/*
	 * Set to maintain the neighbors in sorted form according to the
	 * proximity metric.
	 */
	private Vector set;
	
	/*
	 * Maximum value of proximity to be present in this neighborhood list.
	 */
	private int MAX_PROXIMITY = 100;
	
	private LocalNodeId localId = null;
	private int NODE_PORT = 13301;
	
	/**
	 * The unlocked null check avoids taking the class lock once the instance exists; doSync checks
	 * again under the lock so only one instance is ever built.
	 */
	public static NeighborList getInstance()
	{
		if ( neighborList == null )
		{
			doSync();
		}
		return neighborList;
	}
	
	public synchronized static void doSync()
	{
		if ( neighborList == null )
		{
			neighborList = new NeighborList();
		}
	}

	/**
	*This method adds the node with id=nhd into the NeighborList set
	* after computing its proximity using the ping utility.
	*/	
	public synchronized boolean add(NodeHandle nhd)
	{
		// The local node and any handle already in the set are flagged and never added. A set
		// holding 10 or more entries rejects a new node before any ping is sent.
		int notaddflag = 0;
		System.out.println("loca node id is.." + localId.getLocalNodeHandle().getNodeIp() + " set size is..." + set.size());
		if ( nhd.myEquals(localId.getLocalNodeHandle())) {
			notaddflag = 1;
		}
		if ( set.size() >=  10 ) {
			return false;
		}	
		NodeInfo nfo = null;
		for ( int i = 0; i < set.size(); i++ ) {
			nfo = (NodeInfo)set.get(i);
			if ( nfo.getNode().equals(nhd) ) {
				notaddflag = 1;
				break;
			}
		}
		if ( notaddflag == 0 ) {
			// A node that does not answer on NODE_PORT is never added.
			if ( !VishwaProcess.ping(nhd.getNodeIp(), NODE_PORT) ) 
				return false;
			int proximity = -1;
	        // The proximity ping is tried at most twice. If both tries return -1, the node is
	        // stored with proximity -1, which sorts ahead of every measured entry.
	        int count = 2;
	        while ((proximity == -1) && (count != 0)) {
	            count--;
	            proximity = VishwaProcess.ping(nhd.getNodeIp());
	        }
	        System.out.println("Adding ...."+nhd.getNodeIp());
	        NodeInfo nodeinfo = new NodeInfo(nhd, proximity);
	        return add(nodeinfo);
		}
		return false;
	}

	/**
	*This method adds the vector of nodes into NeighborList in a
	*random manner.
	*/	
	public void add(Vector v) {
		// Works on a clone, so the caller's vector is not changed. Random picking gives a random
		// insertion order, which decides which nodes take the 10 places.
		Vector temp = (Vector)v.clone();
		int addpos = 0;
		Random rgen = new Random();
		while( temp.size() > 0 ) {
			addpos = rgen.nextInt(temp.size());
			add((NodeHandle)temp.get(addpos));
			temp.remove(addpos);
		}
	}
	
	public void broadcast(Message mes, int port) {
		for (int i=0 ; i < set.size(); i++ ) {
			NodeInfo nfo = (NodeInfo) set.get(i);
			// A node that is down is logged and skipped, so the remaining neighbors still receive
			// the message.
			try {
				VishwaSocket vsocket = new VishwaSocket(nfo.getNode().getNodeIp(), port );
				vsocket.send(mes);
				vsocket.close();
			} catch(NodeDownException nde) {
				System.out.println(nde.getMessage());
			}
		}
	}
	
	public void replicate(Message mes, int port, int num) {
		// num is clamped to the set size. Because the set is kept in ascending proximity, the
		// first num entries are the nearest ones.
		if ( set.size() < num) {
			num = set.size();
		}
		for ( int i = 0; i < num; i++) {
			NodeInfo nfo = (NodeInfo)set.get(i);
			try {
				VishwaSocket vsocket = new VishwaSocket(nfo.getNode().getNodeIp(), port);
				vsocket.send(mes);
				vsocket.close();
			} catch ( NodeDownException nde) {
				System.out.println(nde.getMessage());
			}
		}
	}
	
	/**
	*This method returns the nearest(minimum proximity metric)
	*node from the set
	*/
	public NodeHandle getNearestNode() {
		NodeInfo nodeinfo = null;
		NodeHandle nhd = null;
		// Only entries with proximity below 5000 can be chosen; an empty set returns null.
		int minpro = 5000; 
		for ( int i = 0; i < set.size(); i++) {
			nodeinfo = (NodeInfo)set.get(i);
			if ( nodeinfo.getProximity() < minpro ) {
				minpro = nodeinfo.getProximity();
				nhd = nodeinfo.getNode();
			}
		}
		return nhd;
	}
	
	/**
	*This method removes the node with the connection of given NodeId
	*from the NeighborList.
	*/	
	public void remove(NodeHandle node) {
		NodeInfo nfo = null;
		for ( int i = 0; i < set.size(); i++) {
			nfo = (NodeInfo)set.get(i);
			if (nfo.getNode().equals(node)) {
				set.remove(i);
				break;
			}
		}
	}
	
	/**
	*This method returns the NodeId's present in the NeighborList.
	*/	
	public Vector getNeighbors() {
		Vector v = new Vector();
		for ( int i = 0; i < set.size(); i++) {
			NodeInfo nodeinfo = (NodeInfo)set.get(i);
			v.add(nodeinfo.getNode());
		}
		return v;
	}
	
	/**
	*This method returns the Neighborlist in NodeInfo format.
	*/	
	public Vector getNeighborInNodeInfo() {
		Vector v = new Vector();
		for ( int i = 0; i < set.size(); i++) {
			NodeInfo nodeinfo = (NodeInfo)set.get(i);
			v.add(nodeinfo);
		}
		return v;
	}
	
	/**
	*This method prints the Neighborset.
	*/	
	public void printNeighbors() {
		NodeInfo ninfo = null;
		System.out.println("Neighbors are");
		for ( int i = 0; i < set.size(); i++) {
			ninfo = (NodeInfo)set.get(i);
			System.out.println("NodeId="+ninfo.getNode().getNodeIp().toString()+" proximity="+
				ninfo.getProximity());
		}
	}
	
	public Vector getDonars(int k) {
		Vector v = new Vector();
		// Takes up to the k nearest entries but keeps only those that answer a ping, so the result
		// may hold fewer than k.
		if ( set.size() < k) {
			k = set.size();
		}
		NodeInfo nodeinfo = null;
		for ( int i = 0; i < k; i++) {
			nodeinfo = (NodeInfo)set.get(i);
			if ( VishwaProcess.ping(nodeinfo.getNode().getNodeIp(),NODE_PORT)) {
				v.add(nodeinfo);
			}
		}
		return v;
	}
	
	/**
	*This method returns the NodeId in NodeSet in position p.
	*/	
	public NodeHandle getNode(int p) {
		// Returns null for a position at or past the end.
		if ( p < set.size()) {
			NodeInfo nfo = (NodeInfo)set.get(p);
			return nfo.getNode();
		} else {
			return null;
		}
	}
	
	/**
	*This method returns the size of the NeighborList.
	*/	
	public int size() {
		return set.size();
	}
	
	/**
	Prevent creation of multiple objects of this class.
	*/
	private NeighborList()
	{
		set = new Vector();
		localId = new LocalNodeId();
	}

	/**
	*This method adds the NodeInfo into the set.If the number of neighbors
	*in the set increases the value for the maximum number of neighbors
	*then the node having the maximum proximity is removed from the set and
	*the node is added into the set in the position corresponding to its
	*proximity metric.If the size of the set is very < maximum neighbour
	*size then the node is added in the position corresponding to its proximity.
	*/	
	private synchronized boolean add(NodeInfo nodeinfo)
	{
		NodeInfo nfo = null;
		int i = 0, flag = 0;
		int index = -1;

		// Entries above MAX_PROXIMITY are rejected. index is the first entry with strictly larger
		// proximity, so entries with equal proximity keep their arrival order.
		if ( nodeinfo.getProximity() <= MAX_PROXIMITY)
		{
			for ( i = 0; i < set.size(); i++)
			{
				nfo = (NodeInfo)set.get(i);
				if (nfo.getProximity() > nodeinfo.getProximity() )
				{
					index = i;
					break;
				}
			}
			// Keeps the set ascending by proximity. A node is appended at the end only while the
			// set holds fewer than 10 entries; a full set with no larger entry rejects it.
			if ( set.size() > 10 && index != -1)
			{
				set.remove(9);
				set.add(index,nodeinfo);
			}
			else if ( set.size() < 10 && index != -1)
			{
				set.add(index,nodeinfo);
			}
			else if (set.size() < 10)
				set.add(nodeinfo);
			else
				return false;
			return true;
		}
		else
			return false;
	} 
}
