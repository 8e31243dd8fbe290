/*
 * Carries no data of its own, so receivers dispatch on its type alone.
 */
package alvivel.client.messaging;

import alvivel.messaging.Message;

@SuppressWarnings("serial")
public class ReplyToStablizeStructure extends Message {

}
