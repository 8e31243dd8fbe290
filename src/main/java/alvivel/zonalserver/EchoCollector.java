/*
 * Collects echo replies for one probe on a thread that its own constructor starts. It seeds its
 * list with the local node's row of proximities to every zonal server known to ZonalServerSet,
 * then merges the rows received through addEcho. status is 1 after construction and becomes 2 once
 * the expected echo count is used up or the 3000 ms sleep in run ends; Monitor reads that 2 and
 * then sets 3.
 */
package alvivel.zonalserver;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;

public class EchoCollector extends Thread{
	
	int needEcho;
	int status;
	Hashtable list;
	NodeHandle intiator;
	NodeHandle source;
	public EchoCollector(int count,NodeHandle nh,NodeHandle s){
		super("Echocollector thread...");
		needEcho = count;
		intiator = nh;
		source = s;		
		list = new Hashtable();
		ZonalServerSet zones = ZonalServerSet.getInstance();
		NodeHandle myhandle = null;
		try{
			myhandle = new NodeHandle(new VishwaId(LocalZoneId.getZoneId(),InetAddress.getLocalHost().getHostAddress()),InetAddress.getLocalHost().getHostAddress());
		}
		catch(UnknownHostException ex){
			ex.printStackTrace();
		}
		Hashtable ht = new Hashtable();
		Vector info = zones.getAllZonesInfo();
		for(int i=0;i<info.size();i++){
			ZonalServerInfo zinfo = (ZonalServerInfo)info.get(i);
			NodeHandle handle = new NodeHandle(new VishwaId(zinfo.getZonalIdInt(),zinfo.getZoneId().getZonalServerIp()),zinfo.getZoneId().getZonalServerIp());
			ht.put(handle,new Integer(zinfo.getProximity()));
		}
		list.put(myhandle,ht);
		status =1;
		start();
	}
	public synchronized int getStatus(){
		return status;
	}
	public synchronized Hashtable getList(){
		return list;
	}
	public NodeHandle getIntiator() {
		return intiator;
	}
	/**
	 * Each call counts as one echo even when l is null, and rows for handles already in list are
	 * replaced; with needEcho 2, the second call brings it to 0 and sets status 2.
	 */
	public synchronized void addEcho(Hashtable l){
		if(l!=null){
			Enumeration e = l.keys();
			while(e.hasMoreElements()){
				NodeHandle handle = (NodeHandle)e.nextElement();
				Hashtable ht = (Hashtable)l.get(handle);
				list.put(handle,ht);
			}
		}
		needEcho--;
		if(needEcho<=0)
			status = 2;
		System.out.println("Echo value is..."+needEcho+"   Status is ...."+status);
	}
	@Override
	public void run(){
		try{
			sleep(3000);
		}
		catch(Exception e){e.printStackTrace();}
		setStatus(2);
	}
	public synchronized void setStatus(int i) {
		status = i;
	}

	public NodeHandle getSource() {
		return source;
	}

	public void setIntiator(NodeHandle handle) {
		intiator = handle;
	}

	public void setSource(NodeHandle handle) {
		source = handle;
	}

}
