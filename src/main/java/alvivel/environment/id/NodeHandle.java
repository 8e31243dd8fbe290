/*
 * Identifies a node by a VishwaId plus an IP string. Equality and hashing use only the zone-free
 * part of the id, through equalsWithoutZone and getIDWithoutZone. Two handles with the same id in
 * different zones, or with different IPs, therefore compare equal and hash alike.
 */
package alvivel.environment.id;

import java.io.Serializable;

public class NodeHandle implements Serializable {

	private VishwaId nodeId;
	private String ip;

	public NodeHandle() {
	}

	public NodeHandle(VishwaId id, String ip) {
		nodeId = id;
		this.ip = ip;
	}

	public String getNodeIp() {
		return ip;
	}

	public VishwaId getNodeId() {
		return nodeId;
	}

	public void setNodeId(VishwaId nid) {
		nodeId = nid;
	}

	public void setNodeIp(String nip) {
		ip = nip;
	}

	public boolean myEquals(NodeHandle nid) {
		return (nodeId.equalsWithoutZone(nid.getNodeId()));
	}

	public boolean equals(Object nid) {
		if (nid == null) {
			return false;
		}
		if (!getClass().equals(nid.getClass())) {
			return false;
		}
		NodeHandle nh = (NodeHandle) nid;
		return (nodeId.equalsWithoutZone(nh.getNodeId()));
	}

	public int hashCode() {
		return nodeId.getIDWithoutZone().hashCode();
	}

	public String toString() {
		return (nodeId.toString() + " " + this.ip);
	}
}
