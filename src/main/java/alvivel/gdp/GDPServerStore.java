/*
 * Per-node singleton that maps a task id, keyed by its toString, to that task's GDPStore of pipe
 * entries.
 */
package alvivel.gdp;

import java.util.Hashtable;

import alvivel.environment.id.VishwaId;

public class GDPServerStore {
	
	private Hashtable table = new Hashtable();
	public static GDPServerStore gdpServerStore = null;
	
	/**
	 * The unlocked null check saves taking the class lock on later calls, and doSync repeats the
	 * check under the lock so racing first calls assign one instance.
	 */
	public static GDPServerStore getInstance() {
		if(gdpServerStore == null) {
			doSync();
		}
		return gdpServerStore;
	}
	
	public static synchronized void doSync() {
		if(gdpServerStore == null)
			gdpServerStore = new GDPServerStore();		
	}
	
	private GDPServerStore() {}
	
	/**
	 * Creates and stores an empty GDPStore for an unseen task, so callers never receive null;
	 * check tests for a task without creating one.
	 */
	public synchronized GDPStore get(VishwaId tid) {
		GDPStore gdpStore = (GDPStore) table.get(tid.toString());
		if(gdpStore == null){
			gdpStore = new GDPStore(tid);
			table.put(tid.toString(), gdpStore);
		}		
		return gdpStore;
	}
	
	public synchronized void put(GDPStore gdpStore, VishwaId tid) {
		table.put(tid.toString(), gdpStore);
	}
	
	public synchronized void remove(VishwaId tid) {
		table.remove(tid.toString());
	}
	
	public synchronized boolean check(VishwaId tid) {
		if(table.get(tid.toString()) == null)
			return false;
		else
			return true;
	}
}
