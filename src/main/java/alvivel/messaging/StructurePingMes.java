/*
 * Carries a single task id for a structure ping, set at construction and replaceable through
 * setTid.
 */
package alvivel.messaging;

import alvivel.environment.id.VishwaId;

public class StructurePingMes extends Message {

    VishwaId tid;

    public StructurePingMes(VishwaId t) {
        tid = t;
    }

    public VishwaId getTid() {
        return tid;
    }

    public void setTid(VishwaId tid) {
        this.tid = tid;
    }
}
