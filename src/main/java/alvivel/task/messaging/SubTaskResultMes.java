package alvivel.task.messaging;

import alvivel.Result;
import alvivel.environment.id.SubTaskId;
import alvivel.messaging.Message;

/**
 * SubTaskResultMes is sent to the client node, from the node, that executed the subtask. 
 */
public class SubTaskResultMes extends Message {

	SubTaskId subTaskId;
	/**
	 * Starts null and stays null until setResult is called, so a receiver that reads before then
	 * gets null.
	 */
	Result result = null;
	public SubTaskResultMes(){		
	}
	/**
	 * @return Returns the subTaskId.
	 */
	public SubTaskId getSubTaskId() {
		return subTaskId;
	}
	/**
	 * @param subTaskId The subTaskId to set.
	 */
	public void setSubTaskId(SubTaskId subTaskId) {
		this.subTaskId = subTaskId;
	}
	
	/**
	 * @param result The result to set.
	 */
	public void setResult(Result result) {
		this.result = result;
	}
	public Result getResult() {
		return this.result;
	}

}
