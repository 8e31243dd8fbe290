/*
 * Pairs a NodeHandle with an integer proximity; equals(NodeInfo) delegates to NodeHandle.myEquals,
 * so proximity is ignored and only the zone-free node id decides.
 */
package alvivel.environment.id;

import java.io.Serializable;

public class NodeInfo implements Serializable {

	private NodeHandle node;

	private int proximity;

	public NodeInfo() {
	}

	public NodeInfo(NodeHandle nh, int prox) {
		node = nh;
		proximity = prox;
	}

	public NodeHandle getNode() {
		return node;
	}

	public int getProximity() {
		return proximity;
	}

	public boolean equals(NodeInfo ninfo) {
		return node.myEquals(ninfo.getNode());
	}

}
