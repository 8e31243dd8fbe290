package alvivel.node.messaging;

import alvivel.messaging.Message;

/**
 * <code><pre>
 *
 * DESCRIPTION
 *
 * When we are running the node join algorthm on the new node that has joined
 * grid environment, we are finding nearest node near to this node  and for that
 * nearest node we send request for his neighborset.That request is this message.
 * This hpf value of node will calulate nearness.
 * </pre>
 */
public class HpfRequestMes extends Message {

    /**
     * Carries no data of its own; the answer to it is a ReplyHpfReqMes holding the replying node's
     * hpf.
     */
    public HpfRequestMes() {
        super(" ", 0, "hpf request");
    }
}//end of HpfRequestMes
