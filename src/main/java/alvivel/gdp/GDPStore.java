/*
 * Table of one task's pipe entries, keyed by pipe name. It does no locking of its own;
 * GDPServerProtocol synchronizes on the store object around the lookups and changes that need it.
 */
package alvivel.gdp;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import alvivel.environment.id.VishwaId;

public class GDPStore implements Serializable {
	
	private Hashtable gdpStoreTab = null;
	private VishwaId taskId;
	
	public GDPStore(VishwaId tid) {
		
		gdpStoreTab = new Hashtable();
		taskId = tid;
		
	}	

	public VishwaId getTaskId() {
		return taskId;
	}

	public void setTaskId(VishwaId taskId) {
		this.taskId = taskId;
	}

	/**
	 * Keyed by the entry's own name, so putting an entry again for the same pipe replaces the
	 * earlier one.
	 */
	public void put(GDPEntry gdpe) {
		gdpStoreTab.put(gdpe.getName(), gdpe);
	}
	
	public GDPEntry get(String pipeName) {
		GDPEntry gdpe = (GDPEntry) gdpStoreTab.get(pipeName);
		return gdpe;
	}
	
	public void print() {
		System.out.println(" Hash table is");
		Enumeration e = gdpStoreTab.keys();
		while(e.hasMoreElements()) {
			String name = (String)e.nextElement();
			GDPEntry gdpe = (GDPEntry)gdpStoreTab.get(name);
			System.out.println(name + "    " + gdpe);
		}
		
	}
	
	public void remove(String pipeName) {
		gdpStoreTab.remove(pipeName);
	}
}
