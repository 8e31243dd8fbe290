package alvivel.join.messaging;

import java.util.Hashtable;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;
import alvivel.messaging.Message;
import alvivel.query.Query;

/**
 * this class is used as request obejct when perfoming boradcast.
 * 
 * 
 */
public class BroadcastMetricQuery extends Message {

    // metrics to tested
    private String metric = null;

    // query to be asked
    private String query = null;

    // tree over which broadcasting is done
    private Hashtable table = null;

    // task id
    private VishwaId tid = null;

    // source querying node
    private NodeHandle sourceHandle;

    // Condition Type (contains or matched)
    private int conditionType;

    // Client handle to send reply to client
    private NodeHandle clientHandle;

    /**
     * Set only through the constructor, with no setter, so it cannot be replaced once the message
     * is built.
     */
    private Query qureyObject;

    /**
     * constructs the OBJECT used for broadcasting the metric
     * 
     * @param m
     *            metrics to tested for
     * @param q
     *            query to be asked the nodes
     * @param t
     *            Hashtable containing neighbor list
     * @param taskid
     *            task id of the request task
     * @param nh
     *            NodeHandle of the node which boradcasts (source node)
     * @param type
     *            condition type
     * @param qurey_object
     *            query object
     */

    public BroadcastMetricQuery(String m, String q, Hashtable t, VishwaId taskid, NodeHandle nh, int type,
            Query qurey_object) {
        // All seven arguments are stored as given with no null checks. The Hashtable and Query are
        // kept by reference, so later changes to the caller's table show in this message.
        metric = m;
        query = q;
        table = t;
        tid = taskid;
        sourceHandle = nh;
        conditionType = type;
        qureyObject = qurey_object;
    }

    /**
     * method to get query object
     * 
     * @return query object
     */
    public Query getQureyObject() {
        return qureyObject;
    }

    /**
     * sets client info
     * 
     * @param h
     *            NodeHandle of Client
     * 
     */
    public void setClientHandle(NodeHandle h) {
        // The constructor does not set this, so getClientHandle returns null until this is called.
        clientHandle = h;
    }

    /**
     * get client info
     * 
     * @return Clienthandle
     */
    public NodeHandle getClientHandle() {
        return clientHandle;
    }

    /**
     * sets the Hashtable tree.
     * 
     * @param ht
     *            tree to be set
     */
    public void setTree(Hashtable ht) {
        // Replaces the tree given to the constructor; getTree returns whichever tree was set last.
        table = ht;
    }

    /**
     * Returns the source handle witch querys.
     * 
     * @return NodeHandle of source which querying all nodes.
     */
    public NodeHandle getSourceHandle() {
        return sourceHandle;
    }

    /**
     * returns task id.
     * 
     * @return Wil return the task id of the current task assciated with this
     *         request
     */

    public VishwaId getTaskId() {
        return tid;
    }

    /**
     * returns the spanning tree.
     * 
     * @return tree over which broadcasting is done. i.e. spanning tree
     */
    public Hashtable getTree() {
        return table;
    }

    /**
     * gets the metric as String
     * 
     * @return metrics
     */
    public String getMetric() {
        return metric;
    }

    /**
     * get the query
     * 
     * @return query
     */
    public String getQuery() {
        return query;
    }

    /**
     * get the condition type
     * 
     * @return int condition type
     */
    public int getConditionType() {
        return conditionType;
    }

}// end of class
