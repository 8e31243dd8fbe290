/*
 * Process-wide registry of monitored tasks, keyed by each task id's string form. loadTable holds
 * one entry vector per id, with a status that starts at 1. activeTable holds an active flag that
 * starts at 0. getActiveKeys, which LoadMonitor polls, returns only ids that makeActive has since
 * set to 1. Every instance method synchronizes on the single instance.
 */
package alvivel.monitoring;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;
import alvivel.environment.process.NetworkClassLoader;
import alvivel.metric.Metric;
import alvivel.query.ConditionType;
import alvivel.query.Query;

public class LoadMonitorTable {
	
	private static LoadMonitorTable table = null;
	// each entry: metric, query, type, status
	private Hashtable loadTable = new Hashtable();
	private Hashtable activeTable = new Hashtable();
	
	/**
	 * Lazy singleton: doSync repeats the null check while holding the class lock before it creates
	 * the instance.
	 */
	public static LoadMonitorTable getInstance(){
		if(table == null){
			doSync();
		}
		return table;
	}
	
	synchronized public static void doSync(){
		if(table == null){
			table = new LoadMonitorTable();
		}
	}
	
	private LoadMonitorTable(){
		
	}
	
	/**
	 * Loads a task's metric and query classes from its taskexe directory under user.dir, using a
	 * NetworkClassLoader bound to node c. A duplicate id is ignored, and the built-in Metric name
	 * skips class loading. The query class needs a public constructor that takes the metric class
	 * and a public no-argument query method. Otherwise the exception is printed and nothing is
	 * stored.
	 */
	public synchronized void addLoad(VishwaId tid,String metricFileName,String queryFileName,NodeHandle c){
		try{
			if(loadTable.get(tid.toString()) != null){
				return;
			}
			System.out.println("New query added into the monitor..."+tid.toString());
			Vector v = new Vector();
			String user = System.getProperty("user.dir");
			String path = File.separator+"taskexe"+File.separator+tid.toString();
			NetworkClassLoader nloader=new NetworkClassLoader(user+path+File.separator,c,tid);
			Class metricClass = null;
			Object metricObject;
			if( metricFileName.equals("alvivel.metric.Metric")){
				metricClass = alvivel.metric.Metric.class;
				metricObject = new Metric();
			}else{
				metricClass = nloader.loadClass(metricFileName);
				metricObject = metricClass.newInstance(); 
			}
			Class qureyClass = nloader.loadClass(queryFileName);
			Constructor qureyConstructor = qureyClass.getConstructor(new Class[]{metricClass});
			// Serves only as a check: it throws NoSuchMethodException when query() is missing,
			// before any query object is built.
			qureyClass.getMethod("query",(Class[])null);
			Query queryObject = (Query)qureyConstructor.newInstance(new Object[]{metricObject});
			v.add(metricObject);
			v.add(queryObject);
			// Entries built from class files always get USER_DEFINED_TYPE and status 1.
			v.add(new Integer(ConditionType.USER_DEFINED_TYPE));
			v.add(new Integer(1));
			loadTable.put(tid.toString(),v);
			activeTable.put(tid.toString(),new Integer(0));
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	/**
	 * Registers metric and query objects the caller has already built, with the caller's condition
	 * type. It applies the same duplicate rule and initial state as the class-file overload.
	 */
	public synchronized void addLoad(VishwaId tid,Metric m,Query q,int type){
		if(loadTable.get(tid.toString()) != null){
			return;
		}
		Vector v = new Vector();
		v.add(m);
		v.add(q);
		v.add(new Integer(type));
		v.add(new Integer(1));
		loadTable.put(tid.toString(),v);
		activeTable.put(tid.toString(),new Integer(0));
		
	}
	/**
	 * Only an id that was present in loadTable is also cleared from activeTable.
	 */
	public synchronized void  removeLoad(VishwaId tid){
		if(loadTable.remove(tid.toString()) != null){
			loadTable.remove(tid.toString());
			activeTable.remove(tid.toString());
		}
	}
	/**
	 * Returns the stored entry vector itself, which LoadMonitor edits in place.
	 */
	public synchronized Vector getLoad(VishwaId tid){
		return (Vector)loadTable.get(tid.toString());
	}
	public synchronized void makeActive(VishwaId tid){
		System.out.println("Activating the id..."+tid.toString());
		activeTable.put(tid.toString(),new Integer(1));
	}
	public synchronized void makeNonActive(VishwaId tid){
		activeTable.put(tid.toString(),new Integer(0));
	}
	public synchronized Vector getKeys(){
		Enumeration e = loadTable.keys();
		Vector v = new Vector();
		while(e.hasMoreElements()){
			String id = (String)e.nextElement();
			VishwaId t = new VishwaId();
			t.setVishwaId(id);
			v.add(t);
		}
		return v;
		
	}
	/**
	 * Rebuilds VishwaId objects from the stored string keys. An id with no activeTable entry
	 * counts as inactive.
	 */
	public synchronized Vector getActiveKeys(){
		Enumeration e = loadTable.keys();
		Vector v = new Vector();
		while(e.hasMoreElements()){
			String id = (String)e.nextElement();
			VishwaId t = new VishwaId();
			t.setVishwaId(id);
			int active = 0;
			if(activeTable.get(id) != null){
				active =  ((Integer)activeTable.get(id)).intValue();  
			}
			if(active == 1){
				v.add(t);
			}
		}
		return v;
	}

}
