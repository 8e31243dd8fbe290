/*
 * Carries a single task id, given at construction and replaceable through setTid.
 */
package alvivel.messaging;

import alvivel.environment.id.VishwaId;

public class RemoveFromStructureLayerMes extends Message {
	
	VishwaId tid;

	public RemoveFromStructureLayerMes(VishwaId t) {
		tid = t;
	}
	
	public VishwaId getTid() {
		return tid;
	}

	public void setTid(VishwaId tid) {
		this.tid = tid;
	}
}
