/*
 * Carries a node's routing table as a two-dimensional NodeSet array, its leaf set and the sender's
 * handle, all given to the constructor, plus a task id set separately. Every field has a setter,
 * so one instance can be refilled before it is sent again.
 */
package alvivel.join.messaging;

import java.util.Vector;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;
import alvivel.messaging.Message;
import alvivel.node.NodeSet;

public class NodeStateMes extends Message {

    private NodeSet[][] rTable;

    private NodeHandle senderId;
    private Vector lfset;

    /**
     * Not taken by the constructor; it remains null until setTaskId is called.
     */
    private VishwaId tid;

    public NodeStateMes(NodeSet[][] rtable, Vector set, NodeHandle sender) {
        super(" ", 0, "node state");
        rTable = rtable;
        lfset = set;
        senderId = sender;
    }

    public void setRoutingTable(NodeSet[][] rtable) {
        rTable = rtable;
    }

    public NodeSet[][] getRoutingTable() {
        return rTable;
    }

    public NodeHandle getSenderId() {
        return senderId;
    }

    public void setSenderId(NodeHandle sender) {
        senderId = sender;
    }

    public void setLeafSet(Vector set) {
        lfset = set;

    }

    public Vector getLeafSet() {
        return lfset;
    }

    public void setTaskId(VishwaId taskId) {
        tid = taskId;
    }

    public VishwaId getTaskId() {
        return tid;
    }
}
