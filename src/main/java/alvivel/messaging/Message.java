package alvivel.messaging;

import java.io.Serializable;

/**
 * Base class of every message that travels between zonal servers, grid nodes
 * and clients. The sender is set on receipt from the peer address of the
 * connection (see VishwaSocket), so it is the address the sender really used.
 */
public class Message implements Serializable {

    private String dest;
    private int seqNo;
    private String type;
    private String sender;

    public Message() {
    }

    public Message(String dest) {
	this.dest = dest;
    }

    public Message(String dest, int seqNo, String type) {
	this.dest = dest;
	this.seqNo = seqNo;
	this.type = type;
    }

    /**
     * @return dotted IP of the host that sent this message
     */
    public String getSender() {
	return sender;
    }

    public void setSender(String sender) {
	this.sender = sender;
    }
}
