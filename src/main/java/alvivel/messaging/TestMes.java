/*
 * Carries a client handle, a class name as a string and a task id; with no constructor taking
 * arguments, all three start null and must be set one by one before sending.
 */
package alvivel.messaging;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;

public class TestMes extends Message {

    private NodeHandle clientHandle;

    /**
     * Kept as a plain string; nothing here loads or checks the named class.
     */
    private String className;

    private VishwaId taskId;

    /**
     * @param taskId
     *            the taskId to set
     */
    public void setTaskId(VishwaId taskId) {
        this.taskId = taskId;
    }

    /**
     * @return the taskId
     */
    public VishwaId getTaskId() {
        return taskId;
    }

    public NodeHandle getClientHandle() {
        return clientHandle;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClientHandle(NodeHandle clientHandle) {
        this.clientHandle = clientHandle;
    }

}
