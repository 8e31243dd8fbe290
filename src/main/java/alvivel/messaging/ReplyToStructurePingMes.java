/*
 * Answers a structure ping with one boolean status, set at construction and changeable through
 * setStatus.
 */
package alvivel.messaging;

public class ReplyToStructurePingMes extends Message {

    boolean status;

    public ReplyToStructurePingMes(boolean s) {
        status = s;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean getStatus() {
        return this.status;
    }

}
