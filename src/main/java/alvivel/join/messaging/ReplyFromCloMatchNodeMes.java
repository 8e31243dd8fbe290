package alvivel.join.messaging;

import java.util.Vector;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;
import alvivel.gdp.GDPStore;
import alvivel.messaging.Message;
import alvivel.node.NodeSet;
import alvivel.node.TaskInfo;

public class ReplyFromCloMatchNodeMes extends Message {

    // Routing table

    private NodeSet[][] rTable;

    // Leaf Set

    private Vector leafset;

    // information about context of requesting GDP
    private NodeHandle senderId;

    // used to send task info to join node.
    private TaskInfo taskInfo;

    // id of requested task
    private VishwaId tid;

    // to get GDP store
    private GDPStore gdpStore;

    /**
     * Constructs a new ReplyFromCloMatchNodeMes object.
     */
    public ReplyFromCloMatchNodeMes() {
        // Leaves every field null; all parts are filled only through the setters.
        super(" ", 0, "reply from closest match node");
    }

    /**
     * Constructs a new ReplyFromCloMatchNodeMes object.
     * 
     * @param rtable
     * @param leafset
     * @param sender
     */
    public ReplyFromCloMatchNodeMes(NodeSet[][] rtable, Vector leafset, NodeHandle sender) {
        // Sets only the routing table, leaf set and sender. Task id, TaskInfo and GDPStore stay
        // null until their setters are called. The array and Vector are kept by reference, so
        // later edits to the caller's routing table change this reply.
        super(" ", 0, "reply from closest match node");
        rTable = rtable;
        this.leafset = leafset;
        senderId = sender;
    }

    /**
     * Null unless setGdpStore was called; neither constructor sets it.
     */
    public GDPStore getGdpStore() {
        return gdpStore;
    }

    public void setGdpStore(GDPStore gdpStore) {
        this.gdpStore = gdpStore;
    }

    /**
     * R gets the rTabledata attribute of the ReplyFromCloMatchNodeMes
     * object.
     * 
     * @return The rTabledata value
     */
    public NodeSet[][] getRTable() {
        return rTable;
    }

    /**
     * Gets the leafsetdata attribute of the ReplyFromCloMatchNodeMes object.
     * 
     * @return The leafsetdata value
     */
    public Vector getLeafSet() {
        return leafset;
    }

    /**
     * Sets the rTabledata attribute of the ReplyFromCloMatchNodeMes object.
     * 
     * @param rtable
     *            The new rTabledata value
     */
    public void setRTable(NodeSet[][] rtable) {
        rTable = rtable;
    }

    /**
     * Sets the leafsetdata attribute of the ReplyFromCloMatchNodeMes object.
     * 
     * @param v
     *            The new leafsetdata value
     */
    public void setLeafSet(Vector v) {
        leafset = v;
    }

    /**
     * Sets the taskIddata attribute of the ReplyFromCloMatchNodeMes object.
     * 
     * @param taskid
     *            The new taskIddata value
     */
    public void setTaskId(VishwaId taskid) {
        tid = taskid;
    }

    /**
     * Gets the taskIddata attribute of the ReplyFromCloMatchNodeMes object.
     * 
     * @return The taskIddata value
     */

    public VishwaId getTaskId() {
        // Null unless setTaskId was called; neither constructor sets it.
        return tid;
    }

    /**
     * Gets the senderIddata attribute of the ReplyFromCloMatchNodeMes
     * object.
     * 
     * @return The senderIddata value
     */
    public NodeHandle getSenderId() {
        return senderId;
    }

    /**
     * Set the TaskInfo object
     * 
     * @param tinfo
     *            TaskInfo object
     */
    public void setTaskInfo(TaskInfo tinfo) {
        this.taskInfo = tinfo;
    }

    /**
     * To get the TaskInfo object
     * 
     * @return TaskInfo object
     */
    public TaskInfo getTaskInfo() {
        // Null unless setTaskInfo was called; neither constructor sets it.
        return taskInfo;
    }

    /**
     * Sets the senderIddata attribute of the ReplyFromCloMatchNodeMes
     * object.
     * 
     * @param sender
     *            The new senderIddata value
     */
    public void setSenderId(NodeHandle sender) {
        senderId = sender;
    }

}
