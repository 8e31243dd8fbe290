/*
 * Message with no fields of its own, so its type alone is its content.
 */
package alvivel.gdp.messaging;

import alvivel.messaging.Message;

public class GDPDestroy extends Message {

	public GDPDestroy() {
		super();
	}
}
