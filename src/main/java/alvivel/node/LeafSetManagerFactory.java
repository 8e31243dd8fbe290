/*
 * Holds one process-wide registry mapping each task, keyed by its id's toString, to that task's
 * LeafSet. getInstance builds the registry lazily; it enters the synchronized doSync only while
 * the volatile field is null, so racing first calls create one instance. getKeys and getElements
 * return snapshot vectors.
 */
package alvivel.node;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import alvivel.environment.id.VishwaId;

public class LeafSetManagerFactory {

	
	private Hashtable leafsetManager;
	private static volatile LeafSetManagerFactory leafSetManagerFactory;
	
	private LeafSetManagerFactory()
	{
		leafsetManager = new Hashtable();
	}
	
	public static LeafSetManagerFactory getInstance()
	{
		if(leafSetManagerFactory==null)
			doSync();
		
		return leafSetManagerFactory;
	}
	
	 public static synchronized void doSync() {
	        if (leafSetManagerFactory == null) {
	        	leafSetManagerFactory = new LeafSetManagerFactory();
	        }
	    }
	
	 /**
	  * Keeps any existing mapping: a second leaf set for the same key is rejected and false is
	  * returned.
	  */
	 public synchronized boolean addLeafSet(LeafSet leafset,VishwaId taskId)
	 {
		 boolean val=false;

		 if(leafsetManager.get(taskId.toString())==null)
		 {
			 leafsetManager.put(taskId.toString(), leafset);
			 val = true;
		 }

		 return val;
	 }
	 
	 public synchronized boolean removeLeafSet(VishwaId taskId)
	 {
		 boolean val=false;
		 
		 if(leafsetManager.get(taskId.toString())!=null)
		 {
			 leafsetManager.remove(taskId.toString());
			 val = true;
		 }
		 
		 return val;
	 }
	 
	 public LeafSet getLeafSet(VishwaId taskId)
	 {
		 return (LeafSet)leafsetManager.get(taskId.toString());
	 }
	 
	 public synchronized Vector getKeys()
	 {
		 Enumeration e = leafsetManager.keys();
		 
		 Vector v = new Vector();
		 
		 while(e.hasMoreElements())
		 {
			 v.add(e.nextElement());
		 }
		 
		 return v;
	 }
	 
	synchronized  public Vector getElements()
	 {
		 Enumeration e = leafsetManager.elements();
		 
		 Vector v = new Vector();
		 
		 while(e.hasMoreElements())
		 {
			 v.add(e.nextElement());
		 }
		 
		 return v;
	 }
	
	public int getSize()
	{
		return leafsetManager.size();
	}
	
	/**
	 * Rebuilds one reused VishwaId from each key string. The lookup finds a set only when that
	 * id's toString yields the same key.
	 */
	public void printLeafsets()
	{
		Vector v = this.getKeys();
		LeafSet ls;
		VishwaId tid = new VishwaId();
		
	
		for(int i=0;i<v.size();i++)
		{
			 tid.setVishwaId((String)v.get(i));
			 System.out.println("Task id of leafset..."+tid.toString());  
			ls = this.getLeafSet(tid);
			 ls.printLeafSet();
		}
	}
}
