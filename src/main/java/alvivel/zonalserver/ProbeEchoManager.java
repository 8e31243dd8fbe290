package alvivel.zonalserver;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import alvivel.environment.id.NodeHandle;

/**
 * ProbeEchoManager class manages the ProbeMessage collector & delegates function 2(managing echo messages..)
 *
 */
public class ProbeEchoManager{

	public static ProbeEchoManager pmanger = null;	
	private static int count = 0;
	private static int monitorStatus = 0;
	private static Monitor monitor = null;
	/**
	 * Maps each probe initiator's NodeHandle to its EchoCollector. count tracks how many entries
	 * this map holds.
	 */
	Hashtable maper = new Hashtable();
	
	public static ProbeEchoManager getInstnace(){
		if(pmanger== null)
			doSync();
		return pmanger;
	}
	public static synchronized void doSync(){
		if(pmanger==null){
			pmanger = new ProbeEchoManager();
		}
	}
	private ProbeEchoManager(){}

	public static synchronized void setMonitor(Monitor m, int status) {
		monitor = m;
		monitorStatus = status;

	}

	/**
	 * @return Returns the monitor.
	 */
	public static synchronized Monitor getMonitor() {
		return monitor;
	}
	/**
	 * @return Returns the monitorStatus.
	 * Statuses are
	 * 0 - not running
	 * 1- Running
	 * 2-Recreate
	 */
	public static synchronized int getMonitorStatus() {
		return monitorStatus;
	}
	public static synchronized void createMonitor(){
		if(getMonitor()==null)
			monitor = new Monitor();
	}	
	/**
	 * A repeat probe from the same initiator is ignored, so the first collector and its source are
	 * kept.
	 * @return true when this call created the collector
	 */
	public synchronized boolean addNewProbeEcho(NodeHandle nh,int c,NodeHandle source){
		boolean added = false;
		if(maper.get(nh)==null){
			maper.put(nh,new EchoCollector(c,nh,source));
			incrementCounter();
			added = true;
		}
		// createMonitor starts a Monitor only when none is registered.
		if(getCountStatus()!=0)
			createMonitor();
		return added;
	}	
	/**
	 * Returns a new Vector of the keys, unaffected by later changes to the map.
	 */
	public synchronized Vector getKeys(){
		Enumeration e = maper.keys();
		Vector v = new Vector();
		while(e.hasMoreElements()){
			NodeHandle handle = (NodeHandle)e.nextElement();
			v.add(handle);
		}
		return v;
	}
	public static synchronized void decrementCounter(){
		count--;
	}
	public static synchronized void incrementCounter(){
		count++;
	}
	/**
	 * @return the number of active echo collectors
	 */
	public static synchronized int getCountStatus(){
		return count;
	}
	/**
	 * Returns a new Vector, so callers can iterate it while collectors are added or removed.
	 */
	public synchronized Vector getEchoCollectors(){
		Enumeration e = maper.elements();
		Vector v = new Vector();
		while(e.hasMoreElements()){
			EchoCollector collect = (EchoCollector)e.nextElement();
			v.add(collect);
		}
		return v;
	}
	/**
	 * The counter drops only when an entry is actually removed, so deleting twice keeps count
	 * equal to the map size.
	 */
	public synchronized void deleteProbeEcho(NodeHandle nh){		
		if(maper.get(nh)!=null){
			maper.remove(nh);
			decrementCounter();			
		}
		System.out.println("deleting echo collector");		
	}
	public synchronized EchoCollector getEchoCollector(NodeHandle nh){
		return (EchoCollector)maper.get(nh);
	}
}
