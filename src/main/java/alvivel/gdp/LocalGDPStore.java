/*
 * Per-node singleton that maps a task id, keyed by its toString, to a table from pipe name to this
 * node's GDP objects. GDP.getInstance fills that table, and the GDPRead handler reads it.
 */
package alvivel.gdp;

import java.util.Hashtable;

import alvivel.environment.id.VishwaId;

public class LocalGDPStore {
	
	public static LocalGDPStore localStore = null;
	
	
	private Hashtable table = new Hashtable();
	
	public static LocalGDPStore getInstance() {
		
		if(localStore == null) {
			doSync();
		}
		
		return localStore;
	}
	
	public static synchronized void doSync() {
		
		if(localStore == null)
			localStore = new LocalGDPStore();		
	}
	
	private LocalGDPStore() {}
	
	/**
	 * Creates an empty table for an unseen task, so callers never get null.
	 */
	public synchronized Hashtable get(VishwaId taskId) {		
		
		Hashtable ht = (Hashtable) table.get(taskId.toString());
		
		if(ht == null){
			ht = new Hashtable();
			table.put(taskId.toString(), ht);
		}		
		return ht;
	}
	
	public synchronized void remove(VishwaId taskId) {
		table.remove(taskId.toString());
	}
	
	
}
