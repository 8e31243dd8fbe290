/*
 * Keeps one task's leaf set as two lists of node handles: the large side holds ids greater than
 * the local id and the small side holds the rest. Each side keeps the order its insertion search
 * produces, and lookups treat index 0 as nearest. getNearestNodes takes entries from index 0
 * outward, and isWithInLeafSet uses the last entries as the edges. add and dummyadd place handles,
 * and only add first needs the node to answer a structure ping. broadcast and replicate send a
 * message to entries over fresh sockets. Positional get and remove see the two lists as one, large
 * side first, as getLeafSet does.
 */
package alvivel.node;

import java.util.Vector;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;
import alvivel.environment.process.VishwaProcess;
import alvivel.exception.NodeDownException;
import alvivel.messaging.Message;
import alvivel.socket.VishwaSocket;

public class LeafSet {

	/**
	 * Entries whose ids are greater than the local id, per isLessThanWithoutZone. The initial
	 * capacity of 32 is also the size at which add evicts the farthest entry.
	 */
	private Vector largenodeset;
	/**
	 * Entries whose ids are not greater than the local id, including an equal id on a handle other
	 * than the local one.
	 */
	private Vector smallnodeset;
	/**
	 * The no-arg LocalNodeId constructor sets nothing, so the id and IP read here are the shared
	 * static values set elsewhere through LocalNodeId.
	 */
	private LocalNodeId localId = null;
	/**
	 * Port used for every structurePing reachability check in this class.
	 */
	private int NODE_PORT = 13301;
	/**
	 * Task this leaf set belongs to; it is passed to every structurePing.
	 */
	private VishwaId taskId;
	private int stablize=0;

	public LeafSet(VishwaId tid) {
		
		largenodeset = new Vector(32);
		smallnodeset = new Vector(32);


		localId = new LocalNodeId();
		taskId = tid;
	}

	public synchronized int getStablizeValue()
	{
		return stablize;
	}
	public synchronized void setStablizeValue(int s)
	{
		stablize=s;
	}
	
	/**
	 * Skips the local handle and any node that fails a structure ping on NODE_PORT. Comparing
	 * against the local id picks the side. Within that side, the handle goes before the first
	 * entry e such that it lies between the local id and e, or at the end if no entry matches.
	 */
	public synchronized void add(NodeHandle nhd) {

		if (nhd.equals(localId.getLocalNodeHandle())) {
			return;
		}

		// Check the connectivity of the node to be added to leaf set and then continue 
		if(!(VishwaProcess.structurePing(nhd.getNodeIp(),NODE_PORT,taskId))) {
			return;
		}
		
		
		if (localId.getNodeId().isLessThanWithoutZone(nhd.getNodeId())) {

			// add to large node set

			// check the table is empty or not
			if (largenodeset.size() != 0) { // not empty

				// The farthest entry is dropped first only when the side is at its current
				// capacity (initially 32), the new id falls inside its range and is not there yet. A
				// new id beyond the farthest entry is appended and nothing is dropped.
				NodeHandle temp = (NodeHandle) largenodeset.lastElement();
				// check the nodeid's validity
				if (nhd.getNodeId().isBetweenWithoutZone(localId.getNodeId(),
						temp.getNodeId())) {

					// check the size and remove the last element
					if (largenodeset.size() == largenodeset.capacity() && !largenodeset.contains(nhd))
						largenodeset.remove(largenodeset.size() - 1);
				}

				// find the proper place to add the nodehandle in the large node set
				int i = 0;
				// The search stops at the first entry that bounds the new id. If that entry equals
				// the handle, nothing is inserted, so a handle found there is never stored twice.
				for (; i < largenodeset.size(); i++) {
					temp = (NodeHandle) largenodeset.get(i);
					if (nhd.getNodeId().isBetweenWithoutZone(localId.getNodeId(),
							temp.getNodeId())) {
						if (!(temp.equals(nhd)))
							largenodeset.add(i, nhd);
						break;
					}
				}
				// i reaches the size only when no entry bounded the new id, so the handle goes to
				// the far end.
				if (i >= largenodeset.size()) {
					largenodeset.add(nhd);
				}
			} // end of if block
			else {
				// add the nodehandle to large node set table

				largenodeset.add(nhd);

			}
		} // end of if block
		
		else{

			// add to small node set

			// check the table is empty or not
			if (smallnodeset.size() != 0) { // not empty

				// Mirrors the large-side steps, with the same eviction and insertion rules applied
				// to the small side.
				NodeHandle temp = (NodeHandle) smallnodeset.lastElement();
				// check the nodeid's validity
				if (nhd.getNodeId().isBetweenWithoutZone(localId.getNodeId(),
						temp.getNodeId())) {

					// check the size and remove the last element
					if (smallnodeset.size() == smallnodeset.capacity() && !smallnodeset.contains(nhd))
						smallnodeset.remove(smallnodeset.size() - 1);
				}

				// find the proper place to add the nodehandle in the small node set
				int i = 0;
				for (; i < smallnodeset.size(); i++) {
					temp = (NodeHandle) smallnodeset.get(i);
					if (nhd.getNodeId().isBetweenWithoutZone(localId.getNodeId(),
							temp.getNodeId())) {
						if (!(temp.equals(nhd)))
							smallnodeset.add(i, nhd);
						break;
					}
				}
				if (i >= smallnodeset.size()) {
					smallnodeset.add(nhd);
				}
			} // end of if block
			else {
				// add the nodehandle to small node set table

				smallnodeset.add(nhd);

			}
		} // end of else block
		
	}
	/**
	 * Places handles exactly as add does but skips the reachability ping, so a node that cannot be
	 * reached right now is still stored.
	 */
	public synchronized void dummyadd(NodeHandle nhd) {

		
		if (nhd.equals(localId.getLocalNodeHandle())) {
			return;
		}
		
		if (localId.getNodeId().isLessThanWithoutZone(nhd.getNodeId())) {

			// add to large node set

			// check the table is empty or not
			if (largenodeset.size() != 0) { // not empty

				NodeHandle temp = (NodeHandle) largenodeset.lastElement();
				// check the nodeid's validity
				if (nhd.getNodeId().isBetweenWithoutZone(localId.getNodeId(),
						temp.getNodeId())) {

					// check the size and remove the last element
					if (largenodeset.size() == largenodeset.capacity() && !largenodeset.contains(nhd))
						largenodeset.remove(largenodeset.size() - 1);
				}

				// find the proper place to add the nodehandle in the large node set
				int i = 0;
				for (; i < largenodeset.size(); i++) {
					temp = (NodeHandle) largenodeset.get(i);
					if (nhd.getNodeId().isBetweenWithoutZone(localId.getNodeId(),
							temp.getNodeId())) {
						if (!(temp.equals(nhd)))
							largenodeset.add(i, nhd);
						break;
					}
				}
				if (i >= largenodeset.size()) {
					largenodeset.add(nhd);
				}
			} // end of if block
			else {
				// add the nodehandle to large node set table

				largenodeset.add(nhd);

			}
		} // end of if block
		else {

			// add to small node set

			// check the table is empty or not
			if (smallnodeset.size() != 0) { // not empty

				NodeHandle temp = (NodeHandle) smallnodeset.lastElement();
				// check the nodeid's validity
				if (nhd.getNodeId().isBetweenWithoutZone(localId.getNodeId(),
						temp.getNodeId())) {

					// check the size and remove the last element
					if (smallnodeset.size() == smallnodeset.capacity() && !smallnodeset.contains(nhd))
						smallnodeset.remove(smallnodeset.size() - 1);
				}

				// find the proper place to add the nodehandle in the small node set
				int i = 0;
				for (; i < smallnodeset.size(); i++) {
					temp = (NodeHandle) smallnodeset.get(i);
					if (nhd.getNodeId().isBetweenWithoutZone(localId.getNodeId(),
							temp.getNodeId())) {
						if (!(temp.equals(nhd)))
							smallnodeset.add(i, nhd);
						break;
					}
				}
				if (i >= smallnodeset.size()) {
					smallnodeset.add(nhd);
				}
			} // end of if block
			else {
				// add the nodehandle to small node set table

				smallnodeset.add(nhd);

			}
		} // end of else block

	}
	

	/**
	 * Passes each handle, in the given order, through add, so each one is pinged. The lock stays
	 * held for the whole batch because synchronized methods can re-enter.
	 */
	public synchronized void add(Vector v) {

		for (int i = 0; i < v.size(); i++) {

			this.add((NodeHandle) v.get(i));

		}
		
	}
	
	/**
	 * Batch form of dummyadd, so none of the handles are pinged.
	 */
	public synchronized void dummyadd(Vector v) {

		for (int i = 0; i < v.size(); i++) {

			this.dummyadd((NodeHandle) v.get(i));

		}
		
	}
	
	
	/**
	 * Sends the message to every large entry, then every small entry, opening and closing a new
	 * socket per node on the given port. A NodeDownException is printed and the loop moves on, so
	 * one down node does not stop the others.
	 */
	public void broadcast(Message mes,int port)
	{
		VishwaSocket vsocket = null;
		NodeHandle temp=null;
		
		for(int i=0;i<largenodeset.size();i++)
		{
			temp = (NodeHandle) largenodeset.get(i);
			try
			{
				System.out.println("Sending the node state mes to .."+temp.getNodeIp());
				vsocket = new VishwaSocket(temp.getNodeIp(),port);
				vsocket.send(mes);
				vsocket.close();
			}catch(NodeDownException nde){
				System.out.println(nde.getMessage());
			}
		}
		for(int i=0;i<smallnodeset.size();i++)
		{
			temp = (NodeHandle) smallnodeset.get(i);
			try
			{
				vsocket = new VishwaSocket(temp.getNodeIp(),port);
				vsocket.send(mes);
				vsocket.close();
			}catch(NodeDownException nde){
				System.out.println(nde.getMessage());
			}
		}
		
	}
	
	/**
	 * Picks the side by comparing vid with the local id, so an equal id goes to the small side,
	 * then pings every entry on that side. Walking consecutive pairs that start with the local
	 * handle, it returns whichever member of the first pair bracketing vid getNearestId names. If
	 * no pair brackets vid, it returns the last live entry; if no entry is live, it returns the
	 * local handle.
	 */
	public NodeHandle getNearestNode(VishwaId vid) {

		if (vid.isGreaterThanWithoutZone(localId.getNodeId())) {

			Vector newlargenodeset = getLiveLargeNodeSet(taskId);

			if (newlargenodeset.size() == 0) // no live nodes in the large set
			{
				return localId.getLocalNodeHandle();

			}
			NodeHandle nhd1, nhd2;

			nhd1 = localId.getLocalNodeHandle();
			int i;
			nhd2 = null;

			// With live entries [a, b, c], the pairs checked are (local, a), (a, b) and (b, c).
			for (i = 0; i < newlargenodeset.size(); i++) {
				nhd2 = (NodeHandle) newlargenodeset.get(i);
				if (vid.isBetweenWithoutZone(nhd1.getNodeId(), nhd2.getNodeId())) {
					VishwaId id = vid
							.getNearestId(nhd1.getNodeId(), nhd2.getNodeId());
					if (id.equalsWithoutZone(nhd1.getNodeId()))
						return nhd1;
					else
						return nhd2;

				}
				nhd1 = nhd2;
			} // end for loop

			if (i == newlargenodeset.size()) {
				return (NodeHandle) newlargenodeset.get(newlargenodeset.size() - 1);

			}
		} // end if
		else {
			Vector newsmallnodeset = getLiveSamllNodeSet(taskId);

			if (newsmallnodeset.size() == 0) // no live nodes in the small set
			{
				return localId.getLocalNodeHandle();

			}

			NodeHandle nhd1, nhd2;

			nhd1 = localId.getLocalNodeHandle();
			int i;
			nhd2 = null;

			for (i = 0; i < newsmallnodeset.size(); i++) {
				nhd2 = (NodeHandle) newsmallnodeset.get(i);
				if (vid.isBetweenWithoutZone(nhd1.getNodeId(), nhd2.getNodeId())) {
				
					VishwaId id = vid
							.getNearestId(nhd1.getNodeId(), nhd2.getNodeId());
					if (id.equalsWithoutZone(nhd1.getNodeId()))
						return nhd1;
					else
						return nhd2;
				}
				nhd1 = nhd2;
			} // end for loop

			if (i == newsmallnodeset.size()) {
				return (NodeHandle) newsmallnodeset.get(newsmallnodeset.size() - 1);
			}
		} // end else

		return null;
	}

	/**
	 * With both sides filled, the range runs from the last small entry to the last large entry,
	 * spanning the local id. With only one side filled, it runs from that side's first entry to
	 * its last. Both empty gives false.
	 */
	public boolean isWithInLeafSet(VishwaId vid) {
		NodeHandle nhd1, nhd2;
		if ((smallnodeset.size() != 0) && (largenodeset.size() != 0)) {
			nhd1 = (NodeHandle) smallnodeset.get(smallnodeset.size() - 1);
			nhd2 = (NodeHandle) largenodeset.get(largenodeset.size() - 1);
			return vid.isBetweenWithoutZone(nhd1.getNodeId(), nhd2.getNodeId());
		} else if ((smallnodeset.size() != 0) && (largenodeset.size() == 0)) {
			nhd1 = (NodeHandle) smallnodeset.get(0);
			nhd2 = (NodeHandle) smallnodeset.get(smallnodeset.size() - 1);
			return vid.isBetweenWithoutZone(nhd1.getNodeId(), nhd2.getNodeId());
		} else if ((smallnodeset.size() == 0) && (largenodeset.size() != 0)) {
			nhd1 = (NodeHandle) largenodeset.get(0);
			nhd2 = (NodeHandle) largenodeset.get(largenodeset.size() - 1);
			return vid.isBetweenWithoutZone(nhd1.getNodeId(), nhd2.getNodeId());
		}
		return false;
	}

	/**
	 * Builds a new vector with large entries first, then small ones, so positions match get(int)
	 * and remove(int).
	 */
	public Vector getLeafSet() {
		Vector v = new Vector();
		for (int i = 0; i < largenodeset.size(); i++) {
			v.add((NodeHandle) largenodeset.get(i));
		}
		for (int i = 0; i < smallnodeset.size(); i++) {
			v.add((NodeHandle) smallnodeset.get(i));
		}
		return v;
	}

	/**
	 * Sends to the handles getNearestNodes picks (up to six), opening one new socket per node.
	 * Down nodes are printed and skipped.
	 */
	public void replicate(Message mes, int port)
	{
		Vector nearnodes = getNearestNodes();
		VishwaSocket vsocket = null;
		NodeHandle temp=null;

		for(int i=0;i<nearnodes.size();i++)
		{
			temp = (NodeHandle) nearnodes.get(i);
			try
			{
				vsocket = new VishwaSocket(temp.getNodeIp(),port);
				vsocket.send(mes);
				vsocket.close();
			}catch(NodeDownException nde){
				System.out.println(nde.getMessage());
			}
		}
	}
	/**
	 * Same send loop, run over the caller's vector itself rather than over getNearestNodes.
	 */
	public void replicate(Vector rpnodes,Message mes, int port)
	{
		Vector nearnodes = rpnodes;
		VishwaSocket vsocket = null;
		NodeHandle temp=null;
		
		for(int i=0;i<nearnodes.size();i++)
		{
			temp = (NodeHandle) nearnodes.get(i);
			try
			{
				vsocket = new VishwaSocket(temp.getNodeIp(),port);
				vsocket.send(mes);
				vsocket.close();
			}catch(NodeDownException nde){
				System.out.println(nde.getMessage());
			}
		}
	}
	
	
	/**
	 * Picks up to six handles near the local id by merging both sides from index 0. At each step
	 * it compares the two current heads, takes the one getNearestId chooses and advances that
	 * side. For example, with 2 large and 10 small entries where both large entries win, li hits 2
	 * after two steps and four small entries fill the result to six.
	 */
	synchronized public Vector getNearestNodes() {
		Vector v = new Vector();
		
		if((largenodeset.size() != 0) && (smallnodeset.size() != 0) ) {
			int count=0;
			int num=6;
			int totalsize=largenodeset.size()+smallnodeset.size();
			// Caps the target at the total entry count; for example, 2 large plus 1 small gives 3.
			if(totalsize<6) 
				num=totalsize;
			
			NodeHandle node1=null;
			NodeHandle node2=null;
			
			VishwaId lid = localId.getNodeId();
			VishwaId vid1,vid2;
			int li=0;
			int si=0;
			
			while((li<largenodeset.size()) && (si<smallnodeset.size()) && (count<num) )
			{
				node1=(NodeHandle)largenodeset.get(li);
				node2=(NodeHandle)smallnodeset.get(si);
				vid1 = node1.getNodeId();
				vid2 = node2.getNodeId();
				if(vid1.equalsWithoutZone(lid.getNearestId(vid1,vid2))) {
					v.add(node1);
					li++;
				}
				else {
					v.add(node2);
					si++;
				}	
				count++;
		    }

			int i=count;
			// The merge falls short of num only when a side is used up, so at most one of these
			// tails runs.
			if((count<num) && (li==largenodeset.size())) {				
				for(;(i<num && si<smallnodeset.size());si++,i++) {					
					v.add((NodeHandle)smallnodeset.get(si));
				}
			}
			else if((count<num) && (si==smallnodeset.size())) {				
				for(;(i<num && li<largenodeset.size());li++,i++) {					
					v.add((NodeHandle)largenodeset.get(li));
				}
			}	

		}	
		else if(largenodeset.size()==0 && smallnodeset.size()==0)
		{
			return v;
		}
		else if(largenodeset.size()!= 0) {
			// Only one side has entries here, so its first six entries (or fewer) are taken in
			// order.
			for (int i = 0; i < 6 && i<largenodeset.size(); i++) {
				v.add((NodeHandle) largenodeset.get(i));
			}
		}
		else {
			for (int i = 0; i < 6 && i<smallnodeset.size(); i++) {
				v.add((NodeHandle) smallnodeset.get(i));
			}
		}

		return v;
	} // end of getNearestNodes

	/**
	 * Same selection as getNearestNodes(), but the comparisons measure from the given taskId
	 * instead of the local id. The parameter hides the taskId field.
	 */
	synchronized public Vector getNearestNodes(VishwaId taskId) {
		Vector v = new Vector();

		if((largenodeset.size() != 0) && (smallnodeset.size() != 0) ) {
			int count=0;
			int num=6;
			int totalsize=largenodeset.size()+smallnodeset.size();
			if(totalsize<6) 
				num=totalsize;

			NodeHandle node1=null;
			NodeHandle node2=null;

			VishwaId lid = taskId;
			VishwaId vid1,vid2;
			int li=0;
			int si=0;

			while((li<largenodeset.size()) && (si<smallnodeset.size()) && (count<num) )
			{
				node1=(NodeHandle)largenodeset.get(li);
				node2=(NodeHandle)smallnodeset.get(si);
				vid1 = node1.getNodeId();
				vid2 = node2.getNodeId();
				if(vid1.equalsWithoutZone(lid.getNearestId(vid1,vid2))) {
					v.add(node1);
					li++;
				}
				else {
					v.add(node2);
					si++;
				}	
				count++;
			}

			int i=count;
			if((count<num) && (li==largenodeset.size())) {				
				for(;(i<num && si<smallnodeset.size());si++,i++) {					
					v.add((NodeHandle)smallnodeset.get(si));
				}
			}
			else if((count<num) && (si==smallnodeset.size())) {				
				for(;(i<num && li<largenodeset.size());li++,i++) {					
					v.add((NodeHandle)largenodeset.get(li));
				}
			}	

		}	
		else if(largenodeset.size()==0 && smallnodeset.size()==0)
		{
			return v;
		}
		else if(largenodeset.size()!= 0) {
			for (int i = 0; i < 6 && i<largenodeset.size(); i++) {
				v.add((NodeHandle) largenodeset.get(i));
			}
		}
		else {
			for (int i = 0; i < 6 && i<smallnodeset.size(); i++) {
				v.add((NodeHandle) smallnodeset.get(i));
			}
		}

		return v;
	} // end of getNearestNodes
	
	
	public int size() {
		return (largenodeset.size() + smallnodeset.size());
	}

	public void removeAllElements() {
		largenodeset.removeAllElements();
		smallnodeset.removeAllElements();
	}

	/**
	 * Positions 0 up to the large size minus one are large entries, and small entries follow. For
	 * example, with 3 large and 2 small, p = 3 gives small entry 0 and p = 5 gives null.
	 */
	public NodeHandle get(int p) {
		if (p >= (largenodeset.size() + smallnodeset.size()))
			return null;
		else if (p < largenodeset.size())
			return (NodeHandle) largenodeset.get(p);
		else
			return (NodeHandle) smallnodeset.get(p - largenodeset.size());
	}

	/**
	 * Uses the same position mapping as get. Positions past the end are ignored.
	 */
	public void remove(int p) {
		if (p >= (largenodeset.size() + smallnodeset.size()))
			return;
		if (p < largenodeset.size())
			largenodeset.remove(p);
		else
			smallnodeset.remove(p - largenodeset.size());
	}

	/**
	 * Searches only the side the node's id maps to, as add does, and removes the first equal entry
	 * there. A handle not found on that side is left in place.
	 */
	synchronized public void remove(NodeHandle node) {
		if (localId.getNodeId().isLessThanWithoutZone(node.getNodeId())) {
			for (int i = 0; i < largenodeset.size(); i++) {
				NodeHandle temp = (NodeHandle) largenodeset.get(i);

				if (node.equals(temp)) {
					largenodeset.remove(i);
					return;
				}
			}
		} else {
			for (int i = 0; i < smallnodeset.size(); i++) {
				NodeHandle temp = (NodeHandle) smallnodeset.get(i);

				if (node.equals(temp)) {
					smallnodeset.remove(i);
					return;
				}
			}

			return;
		}

	}

	/**
	 * For a node on the large side, returns the last large entry, or the first small entry if the
	 * large side is empty. The small side mirrors this, and the result is null when both sides are
	 * empty.
	 */
	public NodeHandle getLargeIndexNode(NodeHandle node) {
		if (localId.getNodeId().isLessThanWithoutZone(node.getNodeId())) {
			if (largenodeset.size() != 0) {
				return (NodeHandle) largenodeset.lastElement();
			} else if (smallnodeset.size() != 0) {
				return (NodeHandle) smallnodeset.get(0);
			} else
				return null;
		} else {
			if (smallnodeset.size() != 0) {
				return (NodeHandle) smallnodeset.lastElement();
			} else if (largenodeset.size() != 0) {
				return (NodeHandle) largenodeset.get(0);
			} else
				return null;
		}
	}

	/**
	 * Prefers the first large entry, then the first small one, and returns null when both sides
	 * are empty.
	 */
	public NodeHandle getFirstNode() {
		if ((largenodeset.size() == 0) && (smallnodeset.size() != 0))
			return (NodeHandle) smallnodeset.get(0);
		else if (largenodeset.size() != 0)
			return (NodeHandle) largenodeset.get(0);
		else
			return null;
	}

	/**
	 * Pings each small entry on NODE_PORT with the given taskId and keeps those that answer, in
	 * stored order, in a new vector. Each call costs one network check per entry.
	 */
	public Vector getLiveSamllNodeSet(VishwaId taskId) {
		
		Vector v = new Vector();
		
		
			for(int i=0;i<smallnodeset.size();i++)
			{
				NodeHandle handle = (NodeHandle)smallnodeset.get(i);
				if(VishwaProcess.structurePing(handle.getNodeIp(),NODE_PORT,taskId))
				{
					v.add(handle);
				}
			}
		
		return v;
	}

	/**
	 * Large-side counterpart of getLiveSamllNodeSet, with the same cost of one ping per entry.
	 */
	public Vector getLiveLargeNodeSet(VishwaId taskId) {
		
		Vector v = new Vector();
		
		
			for(int i=0;i<largenodeset.size();i++)
			{
				NodeHandle handle = (NodeHandle)largenodeset.get(i);
				if(VishwaProcess.structurePing(handle.getNodeIp(),NODE_PORT,taskId))
				{
					v.add(handle);
				}
			}
		
		return v;
	}
	
	/**
	 * Returns the first large entry, in stored order, that answers a ping, stopping at the first
	 * success. Returns null if none answers or the side is empty.
	 */
	public NodeHandle getNearestBigNode()
	{
		int size = largenodeset.size();

		for(int i=0;i<size;i++)
		{
			NodeHandle node = (NodeHandle)largenodeset.get(i);
			if(VishwaProcess.structurePing(node.getNodeIp(),NODE_PORT,taskId))
				return node;
		}
		
		return null;
	}
	
	/**
	 * Small-side counterpart of getNearestBigNode.
	 */
	public NodeHandle getNearestSmallNode()
	{
		int size = smallnodeset.size();
		
		NodeHandle node = null;
		
		for(int i=0;i<size;i++)
		{
			node = (NodeHandle)smallnodeset.get(i);
			if(VishwaProcess.structurePing(node.getNodeIp(),NODE_PORT,taskId))
				return node;
		}
		
		return null;
	}
	
	/**
	 * Prints each entry's IP under a heading for each side, large side first.
	 */
	public void printLeafSet() {

		NodeHandle nhd=null;
		System.out.println("large set");
		for (int i = 0; i < largenodeset.size(); i++) {
			nhd = (NodeHandle) largenodeset.get(i);
			System.out.println("Id =" + nhd.getNodeIp().toString());
		}
	

		System.out.println("small set");
		for (int i = 0; i < smallnodeset.size(); i++) {
			nhd = (NodeHandle) smallnodeset.get(i);
			System.out.println("Id =" + nhd.getNodeIp().toString());
		}
		

	}

	
}
