/*
 * Carries only a task id, fixed at construction and read through getTid.
 */
package alvivel.messaging;

import alvivel.environment.id.VishwaId;

public class HelloMessage extends Message {

    VishwaId tid;

    public HelloMessage(VishwaId t) {
        tid = t;
    }

    public VishwaId getTid() {
        return tid;
    }
}
