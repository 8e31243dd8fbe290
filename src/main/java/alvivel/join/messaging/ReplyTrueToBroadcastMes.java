/*
 * Reports, for one task id, the handle of a node that answers true to a broadcast; both are fixed
 * at construction and have no setters.
 */
package alvivel.join.messaging;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;
import alvivel.messaging.Message;

public class ReplyTrueToBroadcastMes extends Message {

    NodeHandle nh = null;

    VishwaId taskid;
    public ReplyTrueToBroadcastMes(NodeHandle n, VishwaId tid) {
        nh = n;
        this.taskid = tid;
    }

    /**
     * @return returns nodehandle of node which replies true to broadcast
     */
    public NodeHandle getNodeHandle() {
        return nh;
    }
    public VishwaId getTaskId(){
	return taskid;
    }

}
