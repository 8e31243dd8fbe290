package alvivel.node;

import java.util.Vector;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;
import alvivel.messaging.Message;

/**
*This class presents the routing table of the local node.
*/	
public class RoutingTable { 
	
	private NodeInfoSet[][] rTable;
	private LocalNodeId localId = null;
	private VishwaId taskId = null;
	
	public RoutingTable(VishwaId tId) {
		// Every cell gets its own NodeInfoSet up front, so cells are never null. The row is a
		// match value below 32, so rows 0 to 4 (the zone digits) stay empty.
		rTable = new NodeInfoSet[32][64];
		for ( int i = 0; i < 32; i++) {
			for (int j = 0; j < 64; j++) {
				rTable[i][j] = new NodeInfoSet();
			}
		}
		localId = new LocalNodeId();		
		taskId = tId; 
	}
	
	/**
	*This method adds the given vector of nodes in the given matching depth
	*and breadth of a routing table.
	*@param v - vector of node ids.
	*@row -  depth of the routing table.
	*@col -  breadth of the routing table.
	*/	
	public synchronized void add(Vector v, int row, int col) {
		if ( v.size() != 0)
			rTable[row][col].add(v);
	}
	
	/**
	*This method adds the given vector of nodes in the routing table.
	*@param v vector consisting of nodeHandles
	*/
	public synchronized void add(Vector v) {
		for ( int i = 0; i < v.size(); i++) {
			add((NodeHandle)v.get(i));
		}		
	}
		
	/**
	*This method adds the node to the routing table.
	*/
	public void add(NodeHandle nh) {
		int match;
		int colpos;
		// The row is the local id's match with the node, ignoring zone, and the column comes from
		// the node's id at that row. Only matches below 32 are placed.
		match = localId.getNodeId().getMatchValueWithoutZone(nh.getNodeId());
		if ( match < 32 ) {
			colpos = nh.getNodeId().getColPosition(match);
			rTable[match][colpos].add(nh);
		}
	}
	/**
	*This method removes the NodeHandle of node from routing table.
	*@nh - NodeHandle of a node.
	*/
	public void remove(NodeHandle nh) {
		int match;
		int colpos;
		match = localId.getNodeId().getMatchValueWithoutZone(nh.getNodeId());
		if ( match < 32 ) {
			colpos = nh.getNodeId().getColPosition(match);
			rTable[match][colpos].remove(nh);
		}
	}
	
	/**
	* This method adds the elements of 2D array routing table in other node to this
	*/
	public synchronized void add(NodeSet[][] nodeset, NodeHandle nd) {
		int i,j;
		// Adds the sender first, then rows 0 through its match with the local id. Each node is
		// filed by its own match with the local id, not by the row it came from.
		add(nd);
		int match = localId.getNodeId().getMatchValueWithoutZone(nd.getNodeId());
		for ( i = 0; i <= match && i < 32; i++) {
			for(j = 0; j < 64; j++) {
				add(nodeset[i][j].getAllNodes());
			}
		}
	}
	
	/**
	*This method adds the elements in a particular row of a routing table
	*to this node's routing node.
	*/
	public void add(NodeSet[] nodeset, int row) {
		// All 64 cells of the given row are added, and each node is filed by its match with the
		// local id.
		for (int i = 0; i < 64; i++) {
			add(nodeset[i].getAllNodes());
		}
	}
	
	/**
	 *This method returns the nearest node to the given node with node id as  
	*vid, matching the ids without their zone part.
	*/
	public synchronized NodeHandle getNearestNode(VishwaId vid) {
		int match = localId.getNodeId().getMatchValueWithoutZone(vid);
		// A match of 32 returns the local handle. Otherwise the one cell at that row and column is
		// asked, which can drop dead entries and return null.
		if ( match == 32 )
			return localId.getLocalNodeHandle();
		int colpos = vid.getColPosition(match);
		return rTable[match][colpos].getNearestNode(vid, taskId);
	}
	
	public VishwaId getTaskId() {
		return taskId;
	} 
	
	/**
	*This method returns the 2D array of routing table.
	*/
	public NodeSet[][] getRoutingTable() {
		int i,j,k;
		// Handles are copied into new NodeSets, so the result can be sent or changed without
		// touching rTable. Proximity values are not carried over.
		NodeSet[][] nodeset = new NodeSet[32][64];
		for ( i = 0; i < 32; i++) {
			for ( j = 0; j < 64; j++) 
				nodeset[i][j] = new NodeSet();
		} 
		for (i = 0; i < 32; i++) {
			for (j = 0; j < 64; j++) {
				for ( k = 0; k < rTable[i][j].size(); k++) {
					nodeset[i][j].addNode(rTable[i][j].getNode(k));
				}
			}
		} 
		return nodeset;
	}
	
	public NodeSet[] getEntry(int row) {
		int i,j;
		NodeSet[] nodeset = new NodeSet[64];
		// For row 32 or above, the array holds 64 null entries.
		if ( row < 32) {
			for ( i = 0; i < 64; i++) {
				nodeset[i] = new NodeSet();
				for(j = 0; j < rTable[row][i].size(); j++) {
					nodeset[i].addNode(rTable[row][i].getNode(j));
				}
			}
		}
		return nodeset;
	}
	
	/** 
	*This method returns the nodeset in position row,col.
	*/
	public Vector getEntry(int row, int col) { 
			Vector v = new Vector();
		if ( row < 32  && col < 64 ) {
			for ( int i = 0; i < rTable[row][col].size(); i++) {
				v.add(rTable[row][col].getNode(i));
			}
		}
		return v;
	} 
	/**
	*	This method checks whether any entry exists in routing table with the given id
	*@vid id to be searched in routingtable.
	*
	*/
	public NodeHandle checkNodeEntry(VishwaId vid) {
		NodeHandle nearnode = getNearestNode(vid);
		if ( nearnode == null) { 
			return null;
		}
		// A node is returned only when its zone equals the zone of vid.
		if ( nearnode.getNodeId().getZoneId() == vid.getZoneId()) 
			return nearnode;
		else
			return null;
	}
	public NodeHandle getApproxNearNode(VishwaId vid) {
		int row = vid.getMatchValueWithoutZone(LocalNodeId.getNodeId());
		if ( row == 32 )
			return localId.getLocalNodeHandle();
		int col = vid.getColPosition(row);
		int thiscol = LocalNodeId.getNodeId().getColPosition(row);
		int rightcol = col;
		int leftcol = col;
		NodeHandle nearnode =null;
		// Searches outward from vid's column, trying right and then left at each step. If the
		// local node's own column is reached and its cell gives no node, the local handle is
		// returned. The result is null once both sides run off the table.
		do {
			rightcol++;
			leftcol--;
			if ( rightcol < 64 ) {
				nearnode = rTable[row][rightcol].getNearestNode(vid,taskId);
				if (nearnode != null)
					return nearnode;
				else if ( nearnode == null && rightcol == thiscol)
					return localId.getLocalNodeHandle();
			} 
			if ( leftcol >= 0 ) {
				nearnode = rTable[row][leftcol].getNearestNode(vid,taskId);
				if ( nearnode != null)
					return nearnode;
				else if ( nearnode == null && leftcol == thiscol)
					return localId.getLocalNodeHandle();
			}
		} while ( rightcol < 64 || leftcol >= 0);
			return null;
	}
	public void makeEmpty() {
		for ( int i = 0; i < 32; i++) {
			for ( int j = 0; j < 64; j++) {
				rTable[i][j].removeAllElements();
			}
		} 
	}
	public void broadCast(Message mes) {
		for (int i = 0; i < 32; i++) {
			for(int j = 0; j < 64; j++) {
				rTable[i][j].broadCast(mes);
			}
		}
		
	}
	public void printRoutingTable() {
		for (int i = 0; i < 32; i++) {
			for ( int j = 0; j < 64; j++) {
				rTable[i][j].print(i,j);
			}
		}
	}
	
	/**
	*This method returns the NodeInfoSet in 
	*position row = i and col = j.
	*/	
	private Vector getNodeInfoSet(int row, int col)
	{
		return rTable[row][col].getSet();
	}
}
