package alvivel.gdp.messaging;

import alvivel.messaging.Message;

public class GDPCreateReply extends Message {

	/* Index of the locally created pipe; -1 unless set. */
	private int index = -1;

	public GDPCreateReply(int index) {
		super();
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
