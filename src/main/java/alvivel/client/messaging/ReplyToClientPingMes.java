/*
 * Empty reply message; a receiver distinguishes it purely by class.
 */
package alvivel.client.messaging;

import alvivel.messaging.Message;

@SuppressWarnings("serial")
public class ReplyToClientPingMes extends Message {

}
