/*
 * Holds the node handles of one routing table entry in insertion order, skipping duplicates by
 * equals; getLiveNode returns the first one that answers a ping, and getAllNodes returns the
 * backing vector itself.
 */
package alvivel.node;

import java.io.Serializable;
import java.util.Vector;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.process.VishwaProcess;

/**
*This class represents the list of nodes stored in a particular routing
*table entry.
*/	
public class NodeSet implements Serializable {
	
	
	/*
	* The list of nodes stored in a particular routing
	*  table entry.
	*/
	private Vector nodeset;
	private int NODE_PORT = 13301;
	
	public NodeSet() {
		nodeset = new Vector();
	}
	
	public NodeSet(Vector v) {
		// Uses the caller's vector as the backing list, so any duplicates in it stay and later
		// changes are shared.
		nodeset = v;
	}
	
	public void addNode(NodeHandle nh) {
		int i = 0;
		for ( i = 0; i < nodeset.size(); i++) {
			if ( ((NodeHandle)nodeset.get(i)).equals(nh) ) 
				break;
		}
		// The loop reaches size only when no equal handle exists; with three entries and no match,
		// i is 3 and the handle is appended.
		if ( i == nodeset.size() ) {
			nodeset.add(nh);
		}
	}
	
	public void deleteNode(NodeHandle nh) {
		for ( int i = 0; i < nodeset.size(); i++) {
			if ( ((NodeHandle)nodeset.get(i)).equals(nh)) {
				nodeset.remove(i);
				break;
			}
		}
	}
	public void deleteNode(int p) { 
		if ( nodeset.size() > p) 
			nodeset.remove(p);
	}
	
	public int size() {
		return nodeset.size();
	}
	
	public NodeHandle getNode(int p) {
		if ( p < nodeset.size())
			return (NodeHandle)nodeset.get(p); 
		return null;
	}
	
	/**
	 * Pings in list order; returns null when the set is empty or no node answers.
	 */
	public NodeHandle getLiveNode() {
		for ( int i = 0; i < nodeset.size(); i++) {
			NodeHandle nhd = (NodeHandle)nodeset.get(i); 
			if ( (VishwaProcess.ping(nhd.getNodeIp(),NODE_PORT))) {
				return nhd;
			}
		}
		return null;
	}
	
	public Vector getAllNodes() {
		return nodeset; 
	}
}
