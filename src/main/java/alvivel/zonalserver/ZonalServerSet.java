/*
 * Process-wide registry of known zonal servers, kept as a Vector of ZonalServerInfo sorted
 * ascending by zone number with at most one entry per number. Each add variant finds the first
 * entry whose number is at least the new one and inserts there unless the numbers are equal.
 * add(ZoneId) also skips an already known IP and pings the new server to get its proximity.
 * Queries select servers by stored proximity, by live reachability on port 13300, or by doubling
 * distances in zone-number space from the local zone id.
 */
package alvivel.zonalserver;

import java.util.Vector;

import alvivel.environment.id.ZoneId;
import alvivel.environment.process.VishwaProcess;

public class ZonalServerSet {
	
	private static volatile ZonalServerSet zonalServerSet = null;
	private Vector set = null;
	private int ZONESER_PORT = 13300;
	private ZonalServerInfo zinfo = null;
	private LocalZoneId localZoneId;
	
	public ZonalServerSet (){
		
		set = new Vector();
		
	}
	
	/**
	 * Double-checked lazy singleton: the volatile field lets the unlocked null check see a fully
	 * built instance, and doSync checks again under the class lock.
	 */
	public static ZonalServerSet getInstance()
	{
		if(zonalServerSet == null)
			doSync();
		
		return zonalServerSet;
	}
	
	public static synchronized void doSync() {
		
		if(zonalServerSet == null)
			zonalServerSet = new ZonalServerSet();
	}
	
	/*
	 * Adds the zonalserver to set of zonal servers.If the zonal server
	 * already exists in the set the function will not add the zonal
	 * server
	 */
	public  synchronized void add(ZoneId zid) {
		
	    int i = 0;
	    
	    ZonalServerInfo t = null;
		for (i = 0; i < this.set.size(); i++) {
			t = (ZonalServerInfo) this.set.get(i);
			String ip = zid.getZonalServerIp();
			// Matching is by IP, with two null IPs counted as equal, so a server that shows up
			// again under a new zone number but the same IP is ignored.
			if (ip == t.getZoneId().getZonalServerIp()
					|| (ip != null && ip.equals(t.getZoneId().getZonalServerIp()))) {
				return;
			}
		}
		
		int count = 2;
		int proxi = -1;
		
		// The server is pinged at most twice; a proximity of -1 remains if both pings fail.
		while( (proxi == -1) && (count != 0) ) {
			proxi =  VishwaProcess.ping( zid.getZonalServerIp() );
			count--;
		}
		
		this.zinfo = new ZonalServerInfo( zid , proxi );
		
		// Sorted insert: with zone numbers [3, 7, 12] and a new 9, i stops at 2 (12 >= 9) and 9
		// goes in at index 2. A new 7 meets an equal number and is not added, and a new 20 is
		// appended.
		for( i = 0; i < this.set.size(); i++ ) {
			if( this.getZonalServerInfo(i).getZonalIdInt() >=  this.zinfo.getZonalIdInt() ) {
				break;
			}
		}
		if( i >= this.set.size()) {
			this.set.add( this.zinfo);
			System.out.println("adding over");
		} else if( this.getZonalServerInfo(i).getZonalIdInt() != this.zinfo.getZonalIdInt() ){
			this.set.add( i , this.zinfo);
			System.out.println("added at this position");
		}
		System.out.println("I value is "+i);
		System.out.println("zonal server id"+this.zinfo.getZonalIdInt());
	}
	
	/**
	 * Same sorted insert, but it takes the given proximity without pinging and does not check for
	 * a duplicate IP.
	 */
	public  synchronized void add(ZoneId zid,int p) {
		
	    int i = 0;
		int proxi = p;
		this.zinfo = new ZonalServerInfo( zid , proxi );
	
		for( i  = 0; i < this.set.size(); i++ ) {
			if( this.getZonalServerInfo(i).getZonalIdInt() >=  this.zinfo.getZonalIdInt() ) {
				break;
			}
		}
		if( i >= this.set.size()) {
			this.set.add( this.zinfo);
		} else if( this.getZonalServerInfo(i).getZonalIdInt() != this.zinfo.getZonalIdInt() ){
			this.set.add( i , this.zinfo);
		}
	}
	
	/*
	 * A function to add a ZonalServerInfo object into
	 * sorted set
	 */
	public  synchronized void add(ZonalServerInfo zif) {
		
		int i;
		for( i = 0; i < this.set.size(); i++ ) {
			if( this.getZonalServerInfo(i).getZonalIdInt() >= zif.getZonalIdInt() ) {
				break;
			}	
		}	
		if( i >= this.set.size()) {
			this.set.add( zif );
		} else if( this.getZonalServerInfo(i).getZonalIdInt() != zif.getZonalIdInt() ){
			this.set.add( i , zif );	
		}
	}
	
	/*
	 * Adds all zone ids of the vector to the set
	 * if they are currently not there.
	 */
	public void add(Vector v) {
		
		for(int i = 0; i < v.size(); i++) {
			ZoneId zid = (ZoneId)v.get(i);
			add(zid);
		}	
	}
	
	public  synchronized ZonalServerInfo getZonalServerInfo(int p) {
		if(p<this.set.size())
			return (ZonalServerInfo)this.set.get(p);
		else return null;	
	}
	
	/**
	 * Reachability is not rechecked; the filter uses the proximity stored at insertion, and
	 * entries holding -1 are excluded.
	 */
	public  synchronized Vector getNearestZonalServers( int k ) {
		
		Vector v = new Vector();
		for(int i = 0; i < this.set.size(); i++) {	
			int p = ((ZonalServerInfo)(this.set.get(i))).getProximity();
			if(p != -1 && p <= k) {
				v.add(((ZonalServerInfo)this.set.get(i)).getZoneId());
			}
		}
		return v;
	}
	
	/**
	 * Picks up to 16 zones at distances 1, 2, 4, up to 32768 ahead of the local zone number. Each
	 * distance maps to the first entry whose number is at least the target, wrapping to index 0
	 * past the end, and duplicates are kept out. For example, with local 5 and numbers [3, 8, 40],
	 * targets 6 and 7 give 8, targets 9 through 37 give 40, and 69 onward wrap to 3, so v is [8,
	 * 40, 3].
	 */
	public synchronized Vector getLogicalZonalServers() {
		
		int maxZid = 32767;
		int k = 16;
				
		Vector v = new Vector( 16 );
		if ( this.set.size() == 0 ) {
			return v;
		}

		int zid = LocalZoneId.getZoneId();
		
		int p = 0;
		
		int i = 1;
		for (int j = 0; j < k; j++) {
			int tempzid = zid + i;
			if ( tempzid > maxZid ) {
				// Past 32767 the target wraps by modulo, and the scan restarts at index 0.
				tempzid = tempzid % maxZid;
				p = 0;	
			}
			while ( (((ZonalServerInfo)this.set.get(p)).getZoneId().getZoneId()) < tempzid) {
				p++;
				if ( p == this.set.size() ) {
					p = 0;
					break;
				}
			}
			
			ZoneId znid = ((ZonalServerInfo)this.set.get(p)).getZoneId();
			if ( !v.contains( znid ) ) {
				v.add( znid );
			}
			
			i = i * 2;
		}
		return v;
	}
	
	/**
	 * Pings each entry on port 13300 and returns the ZoneIds of those that answer, so every call
	 * costs one ping per known server.
	 */
	public Vector getAllZones() {
		
		Vector v = new Vector();
		for(int i = 0; i < this.set.size(); i++) {
			
			ZonalServerInfo nodeinfo = (ZonalServerInfo)this.set.get(i);	
			if ( VishwaProcess.ping( nodeinfo.getZoneId().getZonalServerIp() , this.ZONESER_PORT )) {
				v.add(((ZonalServerInfo)this.set.get(i)).getZoneId());
			}
		}
		
		return v;
	}
	
	
	/**
	 * Same reachability filter as getAllZones, but it returns the ZonalServerInfo entries;
	 * ZonalServer and the probe handler use its size as the expected echo count.
	 */
	public Vector getAllZonesInfo() {

		Vector v = new Vector();

		for(int i = 0; i < this.set.size(); i++) {

			ZonalServerInfo nodeinfo = (ZonalServerInfo)this.set.get(i);	
			if ( VishwaProcess.ping( nodeinfo.getZoneId().getZonalServerIp() , this.ZONESER_PORT )) {

				v.add(  ( ZonalServerInfo) this.set.get(i) );
			}
		}

		return v;
	}
	
	/**
	 * The index is a position in the sorted order, so the same index can refer to a different zone
	 * after an insert.
	 */
	public ZoneId getZoneId(int p) {
		return ((ZonalServerInfo)this.set.get( p )).getZoneId();
	}
	
	public int size() {
		return this.set.size();
	}
}
