/*
 * Gathers node handles for one task on its own thread. After a 5 s pause it asks the zonal server
 * for a multicast tree and sends a broadcast request carrying the query details to a live node in
 * each zone listed under this zone's server. It then waits another 5 s and marks itself completed
 * (status 3). Handles arrive through addHandle, which ignores duplicates and also marks completion
 * once max is reached; CollectorMonitor then reads getSize and getList. setInfo has to be called
 * within the first pause, because the request is built from those fields after it.
 */
package alvivel.node;

import java.util.Hashtable;
import java.util.Vector;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;
import alvivel.join.GridIniManager;
import alvivel.node.messaging.RemoteBroadCastMessageFromSource;
import alvivel.query.Query;
import alvivel.socket.VishwaSocket;
import alvivel.zonalserver.messaging.GetZonalMultiCastTree;
import alvivel.zonalserver.messaging.ReplyZonalMultiCastTree;

public class HandleCollector extends Thread{
    
    private VishwaId tid;
    // 1: waiting to start, 2: processing, 3: completed, 4: waiting to be removed
    private int status;
    private int NODE_PORT=13301;
    private int ZONESER_PORT=13300;
    
    private int min,max;
    private Vector list;
    private NodeHandle clientHandle;
    private int conditionType;
    private String query,metric;
    private Query queryObject;
    
    public HandleCollector(){
        super("HandleCollector Thread");
        status =1;
        list=new Vector();
        
        start();
    }
    
    /**
     * The thread starts here, before setInfo, so the query fields stay null until the caller
     * supplies them.
     */
    public HandleCollector(int mvalue , int maxvalue,VishwaId taskid, NodeHandle nh){
        status =1;
        list=new Vector();
        
        tid=taskid;
        min=mvalue;
        max=maxvalue;
        clientHandle=nh;
        
        start();
    }
    
    public void setInfo(String q, String m,int condtion, Query query_object){
        query=q;
        metric=m;
        conditionType=condtion;
        queryObject=query_object;
    }
    
    public void run(){
      try{
        
	 System.out.println("Started collecint handles....");
	
	Thread.sleep(5000);
	
        // If addHandle already reached max during the pause, status is 3 and no request is sent.
        if(getStatus()!=3){
            setStatus(2);
            
            GridIniManager gmanager=GridIniManager.getInstance();
            
            //connect to zonal server to obtain multi cast tree
            GetZonalMultiCastTree mes=new GetZonalMultiCastTree();
            ReplyZonalMultiCastTree reply=null;
            
            // One blocking request/response exchange with the zonal server on port 13300.
            VishwaSocket vsoc=new VishwaSocket(gmanager.getZonalServerIP(),ZONESER_PORT);
            vsoc.send(mes);
            reply=(ReplyZonalMultiCastTree)vsoc.receive();
            vsoc.close();
            
            Hashtable tree=reply.getMultiCastTree();
            
            LocalNodeId node=new LocalNodeId();
            
            NodeHandle zonalHandle=new NodeHandle(new VishwaId(LocalNodeId.getNodeId().getZoneId(),gmanager.getZonalServerIP()),gmanager.getZonalServerIP());
            
            // With no tree there are no zones to ask, so the collector completes at once and skips
            // the second wait.
            if(tree==null){
                setStatus(3);
                return;
            }
            // The tree maps each zonal server handle to the handles under it; this picks the
            // entries under this node's own zone server.
            Vector v=(Vector)tree.get(zonalHandle);
            
            OtherZoneNodes otherZoneNodes=OtherZoneNodes.getInstance();
            
            // One message object is built and sent to every zone; the local node handle fills both
            // of the last two arguments.
            RemoteBroadCastMessageFromSource reqmes=new RemoteBroadCastMessageFromSource(metric,query,tid,min,max,clientHandle,conditionType,tree,node.getLocalNodeHandle(),node.getLocalNodeHandle());
            reqmes.setQureyObject(queryObject);
            for(int i=0;i<v.size();i++){
                NodeHandle handle=(NodeHandle)v.get(i);
                
                NodeSet otherZone=otherZoneNodes.getNodes(handle.getNodeId().getZoneId());
                
                NodeHandle otherZoneNodeHandle=otherZone.getLiveNode();
                
                // When no live node is known for a zone, recovery is tried with the zone id and
                // the tree entry's IP and the zone is looked up again; if there is still none, the
                // zone is skipped.
                if(otherZoneNodeHandle==null){
                    otherZoneNodes.recovery(handle.getNodeId().getZoneId(),handle.getNodeIp());
                    otherZone=otherZoneNodes.getNodes(handle.getNodeId().getZoneId());
                    otherZoneNodeHandle=otherZone.getLiveNode();
                }
                
                if(otherZoneNodeHandle!=null){
                    
                    System.out.println("Sending the borad cast mes to other zone node " + otherZoneNodeHandle.getNodeIp() );
                // A failed send to one zone is printed and the loop moves on to the next.
                try{
                    vsoc=new VishwaSocket(otherZoneNodeHandle.getNodeIp(),NODE_PORT);
                    vsoc.send(reqmes);
                    vsoc.close();
                }catch(Exception e){
                    e.printStackTrace();
                } 
                }
            }
            
            
        }
	
	// The second wait gives other zones time to reply through addHandle before completion.
	Thread.sleep(5000);
		
       }catch(Exception e){ e.printStackTrace();}

      // Reached after the second wait or after any caught exception, so a failure still completes
      // the collector.
      setStatus(3);
    }
    
    public int getConditionType(){
        return conditionType;
    }
    
    public String getMetric(){
        return metric;
    }
    
    public String getQuery(){
	return query;
    }
    
    public NodeHandle getClientHandle(){
	return clientHandle;
    }
    
    public void setMinValue(int minvalue){
	min=minvalue;
    }
    
    public void setMaxValue(int maxvalue){
	max=maxvalue;
    }
    
    /**
     * Synchronized because the collector thread, the monitor and addHandle callers all read or set
     * the status.
     */
    synchronized public int getStatus(){
	return status;
    }
    
    synchronized public void setStatus( int x){
	status=x;
    }
    
    public int getMinvalue(){
        return min;
    }
    
    public int getMaxValue(){
        return max;
    }
    
    public int getSize(){
        return list.size();
    }
    
    /**
     * Returns the live list when it is within max; otherwise returns a new Vector holding the
     * first max handles, e.g. max 4 with 6 gathered gives entries 0 to 3.
     */
    public Vector getList(){
        
        if( list.size() <= max)
            return list;
        
        Vector newlist=new Vector();
        
        for(int i=0;i<max;i++){
            newlist.add(list.get(i));
        }
        
        return newlist;
    }
    
    public NodeHandle getSourceHandle(){
        LocalNodeId localNode=new LocalNodeId();
        
        return localNode.getLocalNodeHandle();
    }
    
    public void addHandle(NodeHandle nh){
        // The loop leaves i equal to the size only when no existing handle matches under myEquals.
        int i=0;
        for( i=0; i< list.size(); i++){
            NodeHandle handle=(NodeHandle)list.get(i);
            
            if( handle.myEquals(nh))
                break;
        }
        
        if(i<list.size()){
            
            return;
        }
        
        list.add(nh);
        
        // Reaching max, e.g. the 4th distinct handle when max is 4, ends collection early.
        if( list.size()>= max){
            
            setStatus(3);
        }
    }
    
    /**
     * Removes only the first matching handle.
     */
    public void removeHandle(NodeHandle nh){
        for( int i=0; i< list.size(); i++){
            NodeHandle handle=(NodeHandle)list.get(i);
            
            if( handle.myEquals(nh)){
                list.remove(i);
                break;
            }
        }
        
    }
    
    public VishwaId getTid(){
        return tid;
        
    }
    
}
