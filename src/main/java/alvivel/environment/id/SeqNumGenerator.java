/*
 * getNext bumps a shared static counter and returns it modulo 100000, so the 100000th call yields
 * 0.
 */
package alvivel.environment.id;

public class SeqNumGenerator {

	static int seqNum = 0;

	final static int MAXSEQNUM = 100000;

	protected SeqNumGenerator() {
	}

	public static int getNext() {
		seqNum += 1;
		return seqNum % MAXSEQNUM;
	}

	public static int getCurrent() {
		return seqNum;
	}
}
