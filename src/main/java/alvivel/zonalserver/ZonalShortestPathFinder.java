package alvivel.zonalserver;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import alvivel.environment.id.NodeHandle;

/**
 * Builds a shortest path tree over a weighted adjacency table. Each key is a node that maps to a
 * Hashtable of neighbour handles and their Integer link costs.
 */
public class ZonalShortestPathFinder 
{
	
	private Hashtable table=null;
	private NodeHandle localHandle;
	private Vector list=null;
	
	public ZonalShortestPathFinder(Hashtable ht,NodeHandle localHandle)
	{
		table=ht;
		this.localHandle=localHandle;
		list=new Vector();
		intialize();
	}
	
	/**
	 * Fixes the index order: slot i in list is slot i in the dist, prev and set arrays of
	 * runFinder.
	 */
	private void intialize()
	{
		Enumeration e=table.keys();
		while(e.hasMoreElements())
		{
			list.add(e.nextElement());
		}
		
	}
	
	/**
	 * Matches with myEquals rather than equals, and returns -1 for a handle that is not a table
	 * key.
	 */
	private int indexOf(NodeHandle nh)
	{
		for(int i=0;i<list.size();i++)
		{
			NodeHandle handle=(NodeHandle)list.get(i);
			if(handle.myEquals(nh))
			{
				return i;
			}
		}
		return -1;
	}
	
	private NodeHandle handleAt(int i)
	{
		return (NodeHandle)list.get(i);
	}
	
	/**
	 * Builds a shortest path tree rooted at the local node and returns,
	 * for every node, the list of its neighbours in that tree.
	 */
	public Hashtable runFinder()
	{
		// Arrays are sized by the key count, so the local handle must also be a table key; a
		// neighbour handle that is no key (indexOf gives -1) is skipped.
		int n=table.size();
		int[] dist=new int[n];
		int[] prev=new int[n];
		int[] set=new int[n];
		for(int i=0;i<n;i++)
		{
			// 32000 marks a node not yet reached; a path cost must stay below it to count as an
			// improvement.
			dist[i]=32000;
			prev[i]=-1;
			set[i]=1;
		}
		int start=indexOf(localHandle);
		// Starting below every other distance makes the local node the first one picked.
		dist[start]=-1;
		for(int j=0;j<n;j++)
		{
			// 38000 lies above the unreached value, so every pass settles some node, even an
			// unreachable one. Because the test is >=, ties go to the highest index.
			int min=38000;
			int t=-1;
			for(int i=0;i<n;i++)
			{
				if(min>=dist[i] && set[i]==1)
				{
					min=dist[i];
					t=i;
				}
			}
			// Once settled, t is never picked again, so n passes settle each node exactly once.
			set[t]=0;
			Hashtable ht=(Hashtable)table.get(handleAt(t));
			Enumeration e=ht.keys();
			while(e.hasMoreElements())
			{
				NodeHandle nh=(NodeHandle)e.nextElement();
				int value=((Integer)ht.get(nh)).intValue();
				// For example, dist[t]=3 and a link of 2 lower a neighbour from 7 to 5, and t
				// becomes its parent.
				if(indexOf(nh)!=-1 && dist[t]+value<dist[indexOf(nh)])
				{
					dist[indexOf(nh)]=dist[t]+value;
					prev[indexOf(nh)]=t;
				}
			}
		}
		// First pass: each node's list gets its children, the nodes whose prev points to it.
		Hashtable result=new Hashtable();
		for(int i=0;i<n;i++)
		{
			NodeHandle nh=handleAt(i);
			Vector l=new Vector();
			for(int j=0;j<n;j++)
			{
				if(prev[j]==i) l.add(handleAt(j));
			}
			result.put(nh,l);
		}
		// Second pass appends the parent after the children. The local node and unreached nodes
		// keep prev at -1 and get no parent.
		for(int i=0;i<n;i++)
		{
			NodeHandle nh=handleAt(i);
			if(prev[i]!=-1)
			{
				Vector l=(Vector)result.get(nh);
				l.add(handleAt(prev[i]));
				result.put(nh,l);
			}	
		}
		return result;

	}

}
