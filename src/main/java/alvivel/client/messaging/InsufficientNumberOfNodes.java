/*
 * Field-less message subclass whose class alone carries the meaning.
 */
package alvivel.client.messaging;

import alvivel.messaging.Message;

@SuppressWarnings("serial")
public class InsufficientNumberOfNodes extends Message {

}
