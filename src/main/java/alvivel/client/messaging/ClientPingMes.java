/*
 * Empty message with no fields; receivers can act only on its type.
 */
package alvivel.client.messaging;

import alvivel.messaging.Message;

@SuppressWarnings("serial")
public class ClientPingMes extends Message {
	public ClientPingMes()
	{
	}
}
