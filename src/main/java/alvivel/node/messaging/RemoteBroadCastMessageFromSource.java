/*
 * Holds the data of one broadcast request as a Message: the constructor stores a metric and query
 * string, a task id, a min/max range, a condition type, a zonal tree table and client, source and
 * sender handles, and the getters hand back those same references. Only the sender handle and the
 * Query object can change after construction.
 */
package alvivel.node.messaging;

import java.util.Hashtable;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;
import alvivel.messaging.Message;
import alvivel.query.Query;

public class RemoteBroadCastMessageFromSource extends Message {

  private String metric=null;
   private  String query=null;
    private VishwaId tid=null;
    int min,max;
    NodeHandle clientHandle ,sourceHandle;
    int conditionType;
    Hashtable tree;
    NodeHandle senderHandle;
    /**
     * Stays null until setQureyObject is called, since the constructor takes no Query.
     */
    private Query qureyObject;

    public void setSenderHandle(NodeHandle senderHandle) {
        this.senderHandle = senderHandle;
    }

    public Query getQureyObject() {
        return qureyObject;
    }

    public void setQureyObject(Query qureyObject) {
        this.qureyObject = qureyObject;
    }

    public NodeHandle getSenderHandle() {
        return senderHandle;
    }

    public RemoteBroadCastMessageFromSource(String m, String q, VishwaId t,int minvalue,int maxvalue,NodeHandle nh,int type,Hashtable zonalTree,NodeHandle source,NodeHandle sender){
        metric =m;
        query=q;
       tid=t;
       // The range is stored as given; nothing checks that min is not above max.
       min=minvalue;
         max=maxvalue;
       clientHandle=nh;
       // The type is not checked against the ConditionType constants, so any int is kept.
       conditionType=type;tree=zonalTree;
       sourceHandle=source;
       senderHandle=sender;
    }

    public NodeHandle getSourceHandle() {
        return sourceHandle;
    }

    public Hashtable getZonalMultiCastTree() {
        return tree;
    }
    
    public int getConditionType() {
        return conditionType;
    }

    public NodeHandle getClientHandle() {
        return clientHandle;
    }

    public int getMinValue() {
        return min;
    }

    public int getMaxvalue() {
        return max;
    }
    public VishwaId getTaskId(){
             return  tid;
         }
        public String getMetric(){
                return metric;
            }
        public String getQurey()  {
                return query;
            }



}
