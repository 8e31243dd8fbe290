package alvivel.node.messaging;

import alvivel.environment.id.VishwaId;
import alvivel.messaging.Message;

/**
 * <code><pre>
 *
 * DESCRIPTION
 *
 * When Node joins the grid,we are constructing his neighbor set ,leaf set and for
 * that we uses one algoithm.The data that this gives is used in building this
 * leaf and routing table and i passd to this node when he joins th grid.
 * When node leaves, then nodes present in its leaf set and routing table gets
 * changed.So after leaves the neares node gives node handle.We ask that nearest
 * node for his leaf for building our leaf set.This message carries that request.
 * </pre>
 **/
public class ReqLeafSetMes extends Message {
    VishwaId tid=null;
    /**
     * The task id names which task's leaf set is wanted; recovery sends the same id it used to
     * look up its own leaf set.
     */
    public ReqLeafSetMes(VishwaId t) {
        tid=t;
    }
    public VishwaId getTaskId() {
        return tid;
    }
}
