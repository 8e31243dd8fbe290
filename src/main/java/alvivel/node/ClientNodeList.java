/*
 * Keeps one process-wide table from task-id strings to client node handles, created lazily through
 * getInstance, with every table operation synchronized on the instance so adds, removals and
 * lookups do not interleave.
 */
package alvivel.node;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;

public class ClientNodeList{
    
    Hashtable list=new Hashtable();
    
    public static ClientNodeList manager=null;
    
    /**
     * Tests without the lock first; doSync repeats the null test under the class lock so
     * concurrent first callers build one instance.
     */
    public static ClientNodeList getInstance()
    {
        if(manager==null)
	  doSync();
        return manager;
    }
    
    public static synchronized void doSync()
    {
	if( manager==null )
	  manager=new ClientNodeList();
    }
    
    private ClientNodeList()
    {
      
    }
    
    public synchronized void addClientNode(NodeHandle client,VishwaId tid)
    {
      list.put(tid.toString(),client);
      
    }
    
    public synchronized void removeClientNode(VishwaId tid)
    {
      list.remove(tid.toString());
      
    }
    
    /**
     * Reverse lookup by linear scan using myEquals; rebuilds a new VishwaId from the matching key
     * string, or returns null when nothing matches.
     */
    public synchronized VishwaId getTaskId(NodeHandle h)
    {
      Enumeration e=list.keys();
      
	while(e.hasMoreElements())
	{
	  String id=(String)e.nextElement();
	  
	  if(((NodeHandle)(list.get(id))).myEquals(h) )
	  {
	    VishwaId t=new VishwaId();
	    t.setVishwaId(id);
	    return t;
	  }
	}
      return null;
    }
    
    /**
     * Copies the handles into a fresh Vector so callers iterate without holding the lock.
     */
    public synchronized Vector getClientNodes()
    {
      Enumeration e=list.elements();
      Vector v=new Vector();
      
      while(e.hasMoreElements()){
	NodeHandle h=(NodeHandle)e.nextElement();
	v.add(h);
      }
      return v;
    }
    
}
