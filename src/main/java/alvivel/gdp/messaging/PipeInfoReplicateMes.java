/*
 * Message carrying a GDPEntry and a task id; building it changes the entry that is passed in.
 */
package alvivel.gdp.messaging;

import alvivel.environment.id.VishwaId;
import alvivel.gdp.GDPEntry;
import alvivel.messaging.Message;

public class PipeInfoReplicateMes extends Message {
	GDPEntry gdpe;
	VishwaId taskId;
	
	/**
	 * Marks the given entry as a replica.
	 */
	public PipeInfoReplicateMes(GDPEntry gdpe, VishwaId tid) {
		super();
		this.gdpe = gdpe;
		taskId = tid;
		// gdpe must be non-null; the same object the caller holds is marked, not a copy, so the
		// caller's reference sees the change too.
		gdpe.setReplica();
	}

	public GDPEntry getGDPEntry() {
		return gdpe;
	}
	
	public void setTaskId(VishwaId taskId) {
		this.taskId = taskId;
	}
	
	public VishwaId getTaskId(){
		return taskId;
	}
}
