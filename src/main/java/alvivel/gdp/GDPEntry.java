/*
 * Server-side record of one pipe: the addresses of up to two ends, in the order their GDPCreate
 * messages arrived, and one logged write per end. Slots pair by index, so bytes written by end[0]
 * sit in writeBuffer[0]. The GDPServerProtocol handlers read and change it.
 */
package alvivel.gdp;

import java.io.Serializable;

public class GDPEntry implements Serializable {

	private GDPId gdpId = null;
	private String[] end = new String[2];
	private boolean openStatus;
	private GDPBuffer[] writeBuffer = null;
	private boolean recreated = false;
	private boolean replica = false;
	private int closed = 0;

	public GDPEntry(GDPId pipeId) {
		gdpId = pipeId;
		end = new String[2];
		end[0] = null;
		end[1] = null;
		writeBuffer = new GDPBuffer[2];

	}

	public String getName() {
		return gdpId.getName();
	}

	/**
	 * Any owner other than end[0], even an unregistered one, writes to slot 1. Each write replaces
	 * the slot with a new buffer, so putBytes never waits here and only the latest write is kept.
	 * owner must not be null, because equals is called on it.
	 */
	public void writeBytes(byte[] buf, String owner) {
		if (owner.equals(end[0])){
			writeBuffer[0] = new GDPBuffer();
			writeBuffer[0].putBytes(buf);
		}
		else {
			writeBuffer[1] = new GDPBuffer();
			writeBuffer[1].putBytes(buf);
		}
	}

	public byte[] getBytes(String owner) {

		if (owner.equals(end[0])) {

			return writeBuffer[0] == null ? null : writeBuffer[0].getBytes();
		} else {
			return writeBuffer[1] == null ? null : writeBuffer[1].getBytes();
		}
	}

	public byte[] getBytesOfOther(String owner) {

		if (owner.equals(end[0])) {

			return writeBuffer[1] == null ? null : writeBuffer[1].getBytes();
		} else {
			return writeBuffer[0] == null ? null : writeBuffer[0].getBytes();
		}
	}

	/**
	 * Repeated addresses and any third address are ignored, so a resent GDPCreate does not shift
	 * the ends.
	 */
	public void setEnd(String ip) {

		if (ip.equals(end[0]) || ip.equals(end[1]))
			return;
		if (end[0] == null) {
			end[0] = ip;
			System.out.println("set end 0 " + ip);
			return;
		}
		if (end[1] == null) {
			end[1] = ip;
			System.out.println("set end 1 " + ip);
			return;
		}

	}

	public String getOtherEnd(String owner) {

		if (end[0] == null || end[1] == null) {

			return null;
		}
		if (end[0].equals(owner)) {

			return end[1];
		} else {
			if (end[1].equals(owner)) {
				return end[0];
			}
		}

		return null;

	}

	public String toString() {
		return "pipe " + getName() + " " + end[0] + " " + end[1] + " "
		+ writeBuffer;
	}

	/**
	 * Clears the end opposite owner so that setEnd can fill that slot again; an owner that matches
	 * neither end changes nothing.
	 */
	void resetEnd(String owner) {
		if (owner.equals(end[0]))
			end[1] = null;
		else if (end[1] != null && end[1].equals(owner))
			end[0] = null;
	}

	/* true once both ends have closed */
	boolean closeEnd() {
		// A third call makes closed 3 and returns false.
		return ++closed == 2;
	}

	boolean areTwoEndsReady() {
		if (end[0] == null || end[1] == null)
			return false;
		return true;
	}

	public void setReplica() {
		replica = true;
	}

	public GDPId getGDPId() {
		return gdpId;
	}
	
	
}
