/*
 * Message subclass with no fields; only its type reaches the receiver.
 */
package alvivel.client.messaging;

import alvivel.messaging.Message;

@SuppressWarnings("serial")
public class NullMesssage extends Message {

}
