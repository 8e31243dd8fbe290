/*
 * Answers a structure join request with one routing-table row and its row number, the sender's
 * handle, an optional whole table and a task id. The row and its number are always set as a pair.
 */
package alvivel.join.messaging;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;
import alvivel.messaging.Message;
import alvivel.node.NodeSet;

public class ReplyToJoinReqToStructureMes extends Message {

    private NodeSet rtableEntry[];

    /**
     * Separate from the single row; only setRTable fills it, so it is null after either
     * constructor.
     */
    private NodeSet[][] rTable;

    /**
     * Stays 0 with the no-argument constructor, which looks the same as a real row 0.
     */
    private int entryno;

    private VishwaId tid;

    private NodeHandle senderId;

    public ReplyToJoinReqToStructureMes() {
        super(" ", 0, "reply to join");
    }

    public ReplyToJoinReqToStructureMes(NodeSet[] rentry, int rowno, NodeHandle sender) {
        super(" ", 0, "reply to join");
        rtableEntry = rentry;
        entryno = rowno;
        senderId = sender;
    }

    public void setRTable(NodeSet[][] rtable) {
        rTable = rtable;
    }

    public NodeSet[][] getRTable() {
        return rTable;
    }

    public void setRTableEntry(NodeSet[] rentry, int rowno) {
        rtableEntry = rentry;
        entryno = rowno;
    }

    public NodeSet[] getRTableEntryData() {
        return rtableEntry;
    }

    public int getRTableEntryNo() {
        return entryno;
    }

    public void setTaskId(VishwaId taskid) {
        tid = taskid;
    }

    public VishwaId getTaskId() {
        return tid;
    }

    public void setSenderId(NodeHandle sender) {
        senderId = sender;
    }

    public NodeHandle getSenderId() {
        return senderId;
    }

}
