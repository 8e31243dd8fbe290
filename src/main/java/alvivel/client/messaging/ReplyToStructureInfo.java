/*
 * Message with no members beyond Message; its class is the whole signal.
 */
package alvivel.client.messaging;

import alvivel.messaging.Message;

@SuppressWarnings("serial")
public class ReplyToStructureInfo extends Message {

}
