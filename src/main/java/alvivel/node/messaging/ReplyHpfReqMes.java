package alvivel.node.messaging;

import alvivel.messaging.Message;

/**
 * <code><pre>
 *
 * DESCRIPTION
 *
 * When we are running the node join algorthm on the new node that has joined
 * grid environment, we are finding nearest node near to this node  and for that
 * nearest node we send request for his neighborset.In reply to that we send
 * hpf value to this new node. This new node waits to get hpf value of all node
 * it sent request for neighborset and find the nearest node.
 * </pre>
 **/
public class ReplyHpfReqMes extends Message {

    private double Hpf;
    /**
     * This form leaves Hpf at 0.0 until setHpf is called, so a reply sent before then reports
     * zero.
     */
    public ReplyHpfReqMes() {
        super(" ", 0, "reply to hpf request");
    }

    /**
     * Sets the value at creation, so no separate setHpf call is needed.
     */
    public ReplyHpfReqMes(double hpf){
      super(" ", 0, "reply to hpf request");
        Hpf=hpf;
    }
    public void setHpf(double hpf){
        Hpf=hpf;
    }
    public double getHpf(){
        return Hpf;
    }

}//end of ReplyHpfReqMes
