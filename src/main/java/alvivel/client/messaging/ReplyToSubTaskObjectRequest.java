/*
 * Reply message carrying one file name string, fixed at construction and exposed read-only.
 */
package alvivel.client.messaging;

import alvivel.messaging.Message;

@SuppressWarnings("serial")
public class ReplyToSubTaskObjectRequest extends Message {
	private String fileName;
	public ReplyToSubTaskObjectRequest(String f)
	{
		this.fileName = f;
	}
	public String getFileName() {
		return fileName;
	}

}
