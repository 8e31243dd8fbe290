/*
 * Lazily creates one SeqNumGenerator and returns that same object on every later getInstance call.
 */
package alvivel.environment.id;

public class SeqNumGeneratorFactory {

	static SeqNumGenerator seqNumGen = null;

	SeqNumGeneratorFactory() {
	}

	static SeqNumGenerator getInstance() {
		if (seqNumGen == null) {
			seqNumGen = new SeqNumGenerator();
		}
		return seqNumGen;
	}
}
