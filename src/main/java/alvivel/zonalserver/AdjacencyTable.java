/*
 * Keeps one process-wide proximity matrix as a Hashtable of rows, each row mapping a neighbouring
 * NodeHandle to an Integer proximity. put builds a node's row from its NodeInfo list and fills
 * missing cells on both sides with 32000; get turns a row back into NodeInfo objects; remove drops
 * a row alone, while removeAllEntries drops the row and that node's cell in every other row.
 */
package alvivel.zonalserver;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.NodeInfo;

/**
 * AdjacencyTable class represents the adjacency matrix. This class is a singleton as
 * all the threads within the server process should be able acess this in a synchronized manner.
 *
 */
public class AdjacencyTable implements Serializable{	
	
	private Hashtable table = null;
	private static volatile AdjacencyTable adjTableManager = null;
	
	private AdjacencyTable(){
		table = new Hashtable();		
	}
	/**
	 * The volatile field lets the unsynchronized null check skip locking once the instance exists,
	 * and doSync checks again under the class lock so only one instance is built.
	 */
	public static AdjacencyTable getInstance(){
		if(adjTableManager == null ){
			doSync();
		}
		return adjTableManager;
	}
	public static synchronized void doSync(){
		if(adjTableManager == null ){
			adjTableManager = new AdjacencyTable();
		}
	}	
	public AdjacencyTable getAdjTableManager(){
		return adjTableManager;
	}
	/**
	 * Example: with row A already present and list [NodeInfo(A,5)], B gets row {A:5}, A's row
	 * gains B:5 because it had no B cell, and the final loop adds nothing more; a proximity of 0
	 * would have stored 32000 in both places instead.
	 */
	public synchronized void put(NodeHandle nh,Vector list){
		/**
		 * if the value of the neighbouring node is already (some value)
		 * it should not be changed
		 */
		Hashtable ht = new Hashtable();
		for(int i=0;i<list.size();i++){
			NodeInfo ninfo = (NodeInfo)list.get(i);
			int v = 32000;
			if(ninfo.getProximity()>=1)
				v =ninfo.getProximity();
			ht.put(ninfo.getNode(),new Integer(v));
			// Only a neighbour that already has a row gets the reverse cell, and a value already
			// in that row is never overwritten.
			if(table.get(ninfo.getNode())!=null){
				Hashtable ht1 = (Hashtable)table.get(ninfo.getNode());
				if(ht1.get(nh)==null){
					int value = 32000;
					if(ninfo.getProximity()>=1)
						value = ninfo.getProximity();
					ht1.put(nh,new Integer(value));
				}				
			}			
		}
		table.put(nh,ht);
		System.out.println("Row is inserted in the list");
		/**
		 * adding the reference other entries to the current node
		 */
		Enumeration e = table.keys();
		// Every other row gains a 32000 cell for nh if it lacks one, and nh's new row gains a
		// 32000 cell for every other row key, so nh and every other row end up with cells for each
		// other.
		while(e.hasMoreElements()){
			NodeHandle handle = (NodeHandle)e.nextElement();
			Hashtable myht = (Hashtable)table.get(handle);
			if(!handle.myEquals(nh)){
				if(myht.get(nh)==null){
					myht.put(nh,new Integer(32000));
				}
			}
			if(!handle.myEquals(nh)){
				if(ht.get(handle)==null){
					ht.put(handle,new Integer(32000));
				}								
			}
		}					
	}
	public synchronized Vector get(NodeHandle nh){
		if(table.get(nh)==null){
			return null;
		}
		Hashtable ht = (Hashtable)table.get(nh);
		Enumeration e = ht.keys();
		Vector v = new Vector();
		while(e.hasMoreElements()){
			NodeHandle handle = (NodeHandle)e.nextElement();
			Integer value = (Integer)ht.get(handle);
			NodeInfo ninfo = new NodeInfo(handle,value.intValue());
			v.add(ninfo);
		}
		return v;
	}
	/**
	 * Unlike removeAllEntries, this drops only nh's row and leaves nh's cells in the other rows.
	 */
	public synchronized void remove(NodeHandle nh){
		if(table.get(nh)!=null){
			table.remove(nh);
		}
	}
	public synchronized void removeAllEntries(NodeHandle nh){
		if(table.get(nh)!=null){
			table.remove(nh);
			/**
			 * removing all the reference of all the entries
			 */
			Enumeration e = table.keys();
			while(e.hasMoreElements()){
				NodeHandle handle = (NodeHandle)e.nextElement();
				Hashtable ht = (Hashtable)table.get(handle);
				if(ht.get(nh)!=null)
					ht.remove(nh);
			}
		}	
	}	
	public void printTable(){
		Enumeration e =table.keys();
		System.out.println("-----------------------------------------");
		int count = 0;		
		while(e.hasMoreElements()){
			NodeHandle handle = (NodeHandle)e.nextElement();	
			System.out.print(handle.getNodeIp()+"     ");
			Hashtable ht = (Hashtable)table.get(handle);
			int column = 0;
			if(ht!=null){
				Enumeration e1 = ht.keys();			
				while(e1.hasMoreElements()){
					NodeHandle nh = (NodeHandle)e1.nextElement();
					System.out.print(nh.getNodeIp()+"     "+((Integer)ht.get(nh)).intValue()+"     ");
					column++;			
				}
			}
			System.out.println("   ") ;
			System.out.println("column....."+column);
			count++;	
		}
		System.out.println("-----------------------------------------");
		System.out.println("Number of rows...."+count);
	}
	public Hashtable getTable(){
		return table;
	}
}
