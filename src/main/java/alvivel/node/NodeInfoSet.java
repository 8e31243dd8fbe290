package alvivel.node;

import java.util.Vector;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.NodeInfo;
import alvivel.environment.id.VishwaId;
import alvivel.environment.process.VishwaProcess;
import alvivel.exception.NodeDownException;
import alvivel.messaging.Message;
import alvivel.recovery.RecoverRoutingTableEntry;
import alvivel.socket.VishwaSocket;

/**
*This class maintains the list of nodes and their hop distances
*with respect to the local node by which the local node acquired
*knowledge about them.
*/
public class NodeInfoSet {
		
	/*
	 * Set to maintain the nodes and hop distances knowledge by which 
	 * nodes it acquired the knowledge about them.
	 */
	private Vector set;
	
	private int NODE_PORT = 13301;
	private RecoverRoutingTableEntry recoverar = null;
	

	
	public NodeInfoSet() {
		set = new Vector();
	}
	public NodeInfoSet(int size) {
		set = new Vector(size);
	}
	/**
	*This method adds the NodeHandle into the set. In place of nodeinfo
	*from which the the knowledge of this node is acquired the default
	*value of hop(empty list) = 1 is added.
	*/	
	public void add(NodeHandle id) {
		id.getNodeIp();
		// A handle added without a hop count gets proximity 1.
		int hops = 1;
		NodeInfo nodeinfo = new NodeInfo(id, hops);
		add(nodeinfo);
	}
	
	public void add(NodeHandle id, int hops) {
		NodeInfo nodeinfo = new NodeInfo(id, hops);
		add(nodeinfo);
	}
	public void removeAllElements() { 
		set.removeAllElements();
	}
	/**
	*This method adds the NodeInfo into the set, which holds at most five
	*entries. When the set is full, its last entry is replaced if the new
	*one has a lower proximity.
	*/	
	public void add(NodeInfo nodeinfo) {
		NodeInfo temp = null; 
		// Capacity is five. When full, the last and largest entry is evicted only if the newcomer
		// is strictly smaller; otherwise nothing is added.
		if ( set.size() == 5 && ((NodeInfo)set.get(4)).getProximity() > nodeinfo.getProximity()) {
			set.remove(4);
		}
		if ( set.size() < 5) {
			int i = 0;
			// The scan stops at the first larger entry or at an entry for the same node.
			for ( i = 0; i < set.size(); i++) {
				temp = (NodeInfo)set.get(i);
				if (temp.getProximity() > nodeinfo.getProximity() || temp.getNode().equals(nodeinfo.getNode()) ) {
					break;
				}
			}
			if ( i >= set.size()) 
				set.add(nodeinfo);
			else {
				// Entry i is compared using NodeInfo.equals. When they differ, the new entry goes
				// in at position i and a later entry for the same node is dropped.
				if ( !((NodeInfo)set.get(i)).equals(nodeinfo)) {
					remove(nodeinfo.getNode());
					set.add(i, nodeinfo);
				}
			}
		} 
	}
	
	public void add(Vector v) {
		for ( int i = 0; i < v.size(); i++) {
			add((NodeHandle)v.get(i));
		}
	}
	/**
	*This method returns the node whose id matches vid (ignoring the zone)
	*if it is alive, otherwise the first live node of the set. Nodes that
	*do not answer are removed; if none is alive, recovery is started.
	*/
	public synchronized NodeHandle getNearestNode(VishwaId vid, VishwaId taskId) {
		int nodefailed=0;
		NodeHandle nhd = null;
		NodeInfo nf = null;
		if ( set.size() == 0)
			return null;
		// First pass: an entry whose id equals vid (ignoring zone) and answers the structure ping
		// is returned. If it does not answer, the search moves on to the second pass.
		for ( int i = 0; i < set.size(); i++ ) {
			nf = (NodeInfo)set.get(i);
			if ( nf.getNode().getNodeId().equalsWithoutZone(vid)) {
				if (VishwaProcess.structurePing(nf.getNode().getNodeIp(),NODE_PORT, taskId)) {
						return nf.getNode();
				} else {
						break;
					}
			} 
		}
		
		
		// Second pass returns the first live entry in stored order. Dead entries are removed, and
		// i-- keeps the entry that shifts into slot i from being skipped.
		for ( int i = 0; i < set.size(); i++ ) {
			nf = (NodeInfo)set.get(i);
			if (VishwaProcess.structurePing(nf.getNode().getNodeIp(),NODE_PORT, taskId)) {
				return nf.getNode();
			} else 
				set.remove(i--);
		}
		// Reached only when every entry failed, which leaves the set empty; recovery starts with
		// the last node tried.
		recoverar = new RecoverRoutingTableEntry(nf.getNode(), taskId);
		return null;
	}
	
	public NodeHandle getNearNodeWithZoneMatch(VishwaId vid, VishwaId taskId) { 
		NodeHandle nearmatchnode=null;
		int match = 5;
		NodeInfo nf = null;
		Vector newset = new Vector();
		// newset is the same Vector as set, not a copy, so remove() below shrinks it and i--
		// revisits the shifted slot.
		newset = set;
		if	( newset.size() == 0 )
			return null;
		// drop the nodes that do not answer
		for(int i=0; i < newset.size(); i++ ){ 
			nf = (NodeInfo)newset.get(i);
			if (!VishwaProcess.structurePing(nf.getNode().getNodeIp(),NODE_PORT, taskId)) {
				remove(nf.getNode()); 
				i--;
			} 
		}
		if ( newset.size() == 0 ) {
			recoverar = new RecoverRoutingTableEntry(nf.getNode(), taskId);
			return null; 
		}
	
		for ( int i = 0; i < set.size(); i++ ) {
			nf = (NodeInfo)set.get(i); 
			if ( nf.getNode().getNodeId().equalsWithoutZone(vid)) {
						return nf.getNode();
			}
			// Among the live nodes, keeps the one with the highest match of at least 5. Because
			// the test is >=, a later node with an equal match replaces the earlier one.
			if ( nf.getNode().getNodeId().getMatchValueWithoutZone(vid) >= match) {
						nearmatchnode = nf.getNode();
						match = nearmatchnode.getNodeId().getMatchValueWithoutZone(vid);	
			}
		}
		return nearmatchnode;
	}
		
	/**
	*This method removes the node from nodeset after verifying that the NodeId is
	* equal to the NodeId of node contained in it.
	*
	*@param nd - NodeId
	*/
	
	public void remove(NodeHandle nd) {
		NodeInfo nfo = null;
		for ( int i = 0; i < set.size(); i++) {
			nfo = (NodeInfo)set.get(i);
			if ( nfo.getNode().equals(nd)) {
				set.remove(i);
				break;
			}
		}
	 }
	
	/**
	 * Returns the internal vector itself, so changes made through it alter this set.
	 */
	public Vector getSet() {
		return set;
	 }
	 
	 public NodeHandle getNode(int p) {
	 	if ( p < set.size()) 
	 		return ((NodeInfo)set.get(p)).getNode();
	 	return null;
	 }
	  
	 public int size() {
	 	return set.size();
	 }
	 public void  broadCast(Message mes) { 
		for ( int i = 0; i < set.size(); i++ ) {
			NodeInfo nfo = (NodeInfo)set.get(i);
			try {
				System.out.println("Sending message to..."+nfo.getNode().getNodeIp());
				VishwaSocket vsoc = new VishwaSocket(nfo.getNode().getNodeIp(), NODE_PORT);
				vsoc.send(mes);
				vsoc.close(); 
			} catch(NodeDownException nde) {
			 	System.out.println(nde.getMessage());
			} 
		}
	 }
	 
	 public void print(int row, int col) {
	 	if (set.size() != 0) 
	 		System.out.println("row .."+row+"..col.." + col);
	 	for(int i = 0; i < set.size(); i++) {
	 		NodeInfo nfo = (NodeInfo)set.get(i);
	 		System.out.println("id "+nfo.getNode().getNodeId().toString() + "proximity "+nfo.getProximity());
	 	} 
	 }
}
