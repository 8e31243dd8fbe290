/*
 * Carries a task id and a client handle; there is no constructor with arguments, so both start
 * null and a receiver sees null for any value the sender never set.
 */
package alvivel.join.messaging;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;
import alvivel.messaging.Message;

public class FirstStructureNodeMes extends Message {

    private VishwaId tid;

    private NodeHandle clientHandle;

    /**
     * @return the clientHandle
     */
    public NodeHandle getClientHandle() {
        return clientHandle;
    }

    /**
     * @param clientHandle
     *            the clientHandle to set
     */
    public void setClientHandle(NodeHandle clientHandle) {
        this.clientHandle = clientHandle;
    }

    public void setTaskId(VishwaId taskid) {
        tid = taskid;
    }

    public VishwaId getTaskId() {
        return tid;
    }

}
