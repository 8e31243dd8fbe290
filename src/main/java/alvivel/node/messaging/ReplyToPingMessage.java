package alvivel.node.messaging;

import alvivel.messaging.Message;

/**
 * <code><pre>
 *
 * DESCRIPTION
 *
 * This messages is used by node to reply ping request placed by node.
 * This is like sopisticated heart beat
 * reply each node give to its neighbor node in its leaf set when it is alive
 *
 * </pre>
 **/

public class ReplyToPingMessage extends Message{


}//end of ReplyToPingMessage
