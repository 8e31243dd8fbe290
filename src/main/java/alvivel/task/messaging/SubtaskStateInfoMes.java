/*
 * A Message pairing a SubTaskId with a SubTaskState, both fixed at construction since only getters
 * are offered.
 */
package alvivel.task.messaging;

import alvivel.client.SubTaskState;
import alvivel.environment.id.SubTaskId;
import alvivel.messaging.Message;

public class SubtaskStateInfoMes extends Message{
	
	SubTaskId sid;
	SubTaskState state;
	
	public SubtaskStateInfoMes(SubTaskId id,SubTaskState s){
		sid = id;
		state = s;		
	}
	
	public SubTaskId getSid() {
		return sid;
	}

	public SubTaskState getState() {
		return state;
	}

}
