package alvivel.node.messaging;

import alvivel.messaging.Message;

/**
 * <code><pre>
 *
 * DESCRIPTION
 *
 * This messages is used by node for pinging to check the entries
 * present in its leaf set. This is like sopisticated heart beat
 * request each node send to its neighbor node in its leaf set
 *
 * </pre>
 **/
public class PingMessage extends Message{


}//end of PingMessage
