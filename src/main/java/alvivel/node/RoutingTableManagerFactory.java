package alvivel.node;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import alvivel.environment.id.VishwaId;

/**
 * This class contains the <code>Hash table</code> of the
 * <code>RoutingTable</code> objects of the tasks.
 *
 */
public class RoutingTableManagerFactory
{
	/**
	 * For storing the RoutingTable objects
	 */
	private Hashtable routingTableManager;

	/**
	* Gives the reference of the current class
	*/ 
	private static RoutingTableManagerFactory routingTableManagerFactory;

	/**
	 * Creates the empty <code>routingTableManager</code>.
	 */
	private RoutingTableManagerFactory()
	{
		routingTableManager = new Hashtable();
	}
	
	/**
	 * Returns the routingTableManagerFactory object
	 * this function in called for the object to be returned
	 */
	public static RoutingTableManagerFactory getInstance()
	{
		// The first check skips the lock once the instance exists. doSync repeats it under the
		// class lock so only one instance is ever made.
		if(routingTableManagerFactory == null)
		{
			doSync();	
		}
		return routingTableManagerFactory;
	}
	
	/** 
	 * Set the <code>routingTableManagerFactory</code>
	 * this functions ensures that at any point of time there is only single 
	 * instance
	 */
	public static synchronized void doSync()
	{
		if(routingTableManagerFactory == null)
		{
			routingTableManagerFactory = new RoutingTableManagerFactory(); 
		}
	}	
	
	/**
	 * Set <code>rtable</code> to <code>routingTableManager</code>
	 * Stores task's <code>rtable</code> object in a table
	 * @param rtable <code>RoutingTable</code> to be stored
	 * @param taskId for which <code>RoutingTable</code> is added
	 * @return <code>true</code> if added successfully <code>false</code>
	 * otherwise.
	 */
	public synchronized boolean addRoutingTable(RoutingTable rtable, VishwaId taskId)
	{
			// Keyed by the task id's string form, so ids with equal strings share one entry. An
			// existing entry is kept, not replaced, and false is returned.
			if(routingTableManager.get(taskId.toString()) == null)
			{
				routingTableManager.put(taskId.toString(), rtable);
				return true;
			}
			return false;
	}

	/**
	 * Delete the <code>RoutingTableObject</code>.
	 * @param taskId <code>taskId</code> of the <code>RoutingTableObject</code>
	 * to be deleted
	 * @return boolean 
	 */
	public synchronized boolean removeRoutingTable(VishwaId taskId)
	{
		// Returns false and leaves the table unchanged when nothing is stored under the id.
		if(routingTableManager.get(taskId.toString()) != null)
		{
			routingTableManager.remove(taskId.toString());
			return true;
		}
		return false;
	}

	/**
	 * Retrieves the <code>RoutingTable</code> object.
	 * @param taskId for which <code>RoutingTable</code> object is required
	 * @return <code>RoutingTable</code> object if <code>taskId</code> present
	 * <code>null</code> otherwise
	 */
	public RoutingTable getRoutingTable(VishwaId taskId)
	{
		// Returns null when no table is stored for this task id.
		return (RoutingTable)routingTableManager.get(taskId.toString());
	}
	
	/**
	 * Get the number of <code>Routing Table</code> elements.
	 * @return number of <code>Routing Table</code> elements
	 */
	public int getSize()
	{
		return routingTableManager.size();
	}
	
	/**
	 * Get the keys stored in <code>routingTableManager</code> .
	 * @return <code>Vector</code> object containing list of keys
	 */
	public synchronized Vector getKeys()
	{
		// Copies the keys into a new Vector, so the caller gets a snapshot that later adds and
		// removes do not change.
		Enumeration e = routingTableManager.keys();
		Vector v = new Vector();
		while(e.hasMoreElements())
		{
			v.add(e.nextElement());
		}
		return v;
	}
	
	/**
	 * Get the elements stored in the <code>routingTableManager</code>.
	 * @return <code>Vector</code> object containing <code>RoutingTable</code>
	 * elements
	 */
	public synchronized Vector getElements()
	{
		Enumeration e = routingTableManager.elements();
		Vector v = new Vector();
		while(e.hasMoreElements())
		{
			v.add(e.nextElement());
		}
		return v;
	}
			
		
}	
/* file ends here */
