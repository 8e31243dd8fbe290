package alvivel.node.messaging;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;
import alvivel.messaging.Message;

/**
 * <code><pre>
 *
 * DESCRIPTION
 *
 * When Node joins the grid,we are constructing  ,leaf set and for
 * that we uses one algoithm.The data that this gives is used in building this
 * leaf and routing table and i passd to this node when he joins th grid.
 * So when we are creating our leaf and routing table ,the nodes present in
 * that table give node handles.We ask those nodes for his leaf
 * table for building our routing table or we copy this routing table directly.
 * This message carries that request.
 * </pre>
 **/

public class ReqRoutingTableEntryMes extends Message {
    private NodeHandle node = null;
    int row, col; //This values are row position and col position for
    //routing table entry
    private VishwaId tid;
    /**
     * node is the entry being recovered. row is the local id's match value with it, and col is its
     * column at that match, both as RecoverRoutingTableEntry computes them. Each request names
     * exactly one routing table slot.
     */
    public ReqRoutingTableEntryMes(NodeHandle node, int row, int col,VishwaId t) {
        this.node = node;
        this.row = row;
        this.col = col;
        tid=t;
    }

    public NodeHandle getNode() {
        return node;
    }
    public VishwaId getTaskId(){return tid;}
    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

}
