/*
 * Carries a task id and a structure-node handle, both fixed at construction, plus a client handle
 * that is filled in afterwards.
 */
package alvivel.join.messaging;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;
import alvivel.messaging.Message;

public class JoinTriggerMes extends Message {

    private VishwaId tid;

    private NodeHandle structureNode;
    
    /**
     * Not taken by the constructor, so it stays null unless setClientHandle is called before the
     * message is sent.
     */
    private NodeHandle clientHandle;

    public JoinTriggerMes(VishwaId taskid, NodeHandle nh) {
        tid = taskid;
        structureNode = nh;
    }
    

    /**
     * @return the clientHandle
     */
    public NodeHandle getClientHandle() {
        return clientHandle;
    }
    /**
     * @param clientHandle the clientHandle to set
     */
    public void setClientHandle(NodeHandle clientHandle) {
        this.clientHandle = clientHandle;
    }



    public VishwaId getTaskId() {
        return tid;
    }

    public NodeHandle getStructureNode() {
        return structureNode;
    }

}
