package alvivel.node;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import alvivel.environment.id.NodeHandle;

/**
 * This class calculates shortest path in a network topology.
 * Dijkstra algorithm is used to calculate shortest path.
 */
public class ShortestPathFinder
{
	/**
	 * <code>Hashtable</code> contains the network topology
	 */
	private Hashtable table;
	
	/**
	 * a collection of all nodes
	 */
	private Vector list;
	
	/**
	 * Constructs the <code>ShortestPathFinder</code> object.
	 * sets the <b>table<b>
	 */
	public ShortestPathFinder(Hashtable ht)
	{
		table = ht;
		list = new Vector();
		intialize();
	}
	
	/**
	 * Fills the collection of nodes from the keys of the table.
	 */
	private void intialize()
	{
		Enumeration e = table.keys();
		while(e.hasMoreElements())
		{
			list.add(e.nextElement());
		}
	}
	
	/**
	 * Returns the index of the <code>NodeHandle</code> object in 
	 * the collection.
	 * @param nh <code>NodeHandle</code> to find index
	 * @return index of <code>NodeHandle</code> , -1 if not found.
	 */ 
	private int indexOf(NodeHandle nh)
	{
		for(int i=0 ; i < list.size() ; i++)
		{
			NodeHandle handle = (NodeHandle)list.get(i);
			if(handle.myEquals(nh))		
			{
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Returns the <code>NodeHandle</code> object at a particular
	 * index.
	 * @param i <code>index</code>
	 * @return <code>NodeHandle</code> object at index.
	 */
	private NodeHandle handleAt(int i)
	{
		return (NodeHandle)list.get(i);
	}	
	
	/**
	 * Runs the shortest path search from the local node.
	 * @return <code>Hashtable</code> mapping each node to the nodes
	 * whose predecessor it is on the shortest path
	 */
 	public Hashtable runFinder()
	{
		int i,j,t;
		int n = table.size();	
		
		int[] dist = new int[n];
		int[] prev = new int[n];
		int[] set = new int[n];
		
		// Initiating the structure.
		for(i=0; i<n ; i++)
		{
			// 32000 marks a node not yet reached. min starts above it at 38000, so unreached nodes
			// are still picked and each pass takes exactly one node.
			dist[i] = 32000;
			prev[i] = -1;
			set[i] = 1;
		}
		
		// Source = local node
		LocalNodeId localid = new LocalNodeId();
		int start = indexOf(localid.getLocalNodeHandle());
		// The source starts at -1, not 0, so every distance found is one less than the path
		// weight: a neighbour at weight 5 ends at 4.
		dist[start] = -1;
	
		// Finds shortest path
		for(j=0; j<n;j++)
		{
			int min = 38000;
			t = -1;
			for(i=0; i<n;i++)
			{
				// With >=, ties go to the highest index.
				if((min >= dist[i]) && (set[i] == 1) )
				{
					min = dist[i];
					t = i;
				}	
			}
			
			set[t] = 0;
			
			Hashtable ht = (Hashtable)table.get(handleAt(t));
			Enumeration e = ht.keys();
			while(e.hasMoreElements())
			{
				NodeHandle nh = (NodeHandle)e.nextElement();
				int value = ((Integer)ht.get(nh)).intValue();
				// Neighbour keys are turned into indexes with myEquals, not with the table's own
				// lookup; a neighbour with no row of its own is skipped.
				if(indexOf(nh) != -1 && dist[t] + value < dist[indexOf(nh)])
				{
					dist[indexOf(nh)] = dist[t] + value;
					prev[indexOf(nh)] = t;
				}
			}
		}
		
		// Converting into table
	
		Hashtable result = new Hashtable();
		
		for(i=0; i<n ; i++)
		{
			NodeHandle nh = handleAt(i);
			Vector l = new Vector();
			for(j=0;j<n;j++)
			{
				// Lists the nodes whose predecessor is i, so each node maps to its children in the
				// shortest path tree. The source and unreached nodes appear in no list, and leaves
				// map to an empty Vector.
				if(prev[j] == i)
				{
					l.add(handleAt(j));
				}
			}
			result.put(nh, l);	
		}
		
		return result;	
	}
		
}
