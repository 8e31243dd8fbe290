/*
 * Singleton registry of active HandleCollectors keyed by task-id string, plus class-level state
 * shared with CollectorMonitor: a count of collectors not yet retired and the single monitor
 * thread. newCollector registers a collector, raises the count and starts a monitor if none is
 * running. The monitor decrements the count, removes finished collectors and clears itself when
 * the count reaches zero.
 */
package alvivel.node;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;

public class HandleCollectorManager{
    
    private Hashtable maper;
    
    private static HandleCollectorManager hmanager=null;
    private static CollectorMonitor monitor=null;
    
    private static int count=0;
    
    private HandleCollectorManager(){
        
        maper=new Hashtable();
        
    }
    
    public static HandleCollectorManager getInstance(){
        if(hmanager==null)
	  doSync();
        return hmanager;
    }
    
    public static synchronized void doSync()
    {
	if(hmanager==null )
	  hmanager=new HandleCollectorManager();
    }
    
    /**
     * Uses the same class lock the monitor holds while it exits, so a collector registered at that
     * moment either keeps the old monitor running or gets a new one.
     */
    public static synchronized void createMonitor(){
        if( getMonitor() == null){
            monitor=new CollectorMonitor();
        }
    }
    
    public static synchronized CollectorMonitor getMonitor(){
        return monitor;
    }
    
    public static synchronized void setMonitor(CollectorMonitor m){
        monitor=m;
    }
    public static synchronized void incrementCount(){
        count++;
    }
    
    public static synchronized void decrementCount(){
        count--;
    }
    
    public static synchronized int getCountStatus(){
        return count;
    }
    
    public synchronized HandleCollector newCollector(VishwaId tid, int min ,int max,NodeHandle clientHandle){
	
        // The collector's thread starts inside its constructor, before it is put in the table.
        HandleCollector h =new HandleCollector( min, max, tid,clientHandle);
	
	// A second collector with the same task id replaces the first in the table, but the count
	// still rises.
	maper.put(tid.toString(),h);
        
        incrementCount();
        
        createMonitor();
        
	return h;
    }
    
    public synchronized HandleCollector getCollector(VishwaId tid){
        if(maper.get(tid.toString())!=null)
            return (HandleCollector)maper.get(tid.toString());
        else
            return null;
    }
    
    public synchronized void removeCollector(VishwaId tid){
        if(maper.get(tid.toString())!=null)
            maper.remove(tid.toString());
    }
    
    public synchronized Vector getCollectors(){
        Enumeration e=maper.elements();
        
        Vector v=new Vector();
        
        while(e.hasMoreElements())
        {
            HandleCollector hc=(HandleCollector)e.nextElement();
            v.add(hc);
        }
        return v;
    }
    
    /**
     * Reads count without the class lock, unlike getCountStatus.
     */
    public int getCount(){
        return count;
    }
    
}
