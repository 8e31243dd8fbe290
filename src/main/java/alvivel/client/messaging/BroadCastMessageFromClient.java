/*
 * Carries a client's broadcast request as one message: the constructor fixes a metric name, query
 * text, task id, an integer min and max bound, the client's handle, a condition type code and a
 * Query object, and afterwards only getters expose them.
 */
package alvivel.client.messaging;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;
import alvivel.messaging.Message;
import alvivel.query.Query;

@SuppressWarnings("serial")
public class BroadCastMessageFromClient extends Message{	
	private String metric;
	private String query;
	private VishwaId tid = null;
	private int min;
	private int max;
	private NodeHandle clientHandle;
	private int conditionType;
	private Query qureyObject;
	/**
	 * Stores each argument as given; nothing checks that minvalue does not exceed maxvalue or that
	 * any argument is non-null.
	 */
	public BroadCastMessageFromClient(String m,String q,VishwaId t,int minvalue,int maxvalue,NodeHandle nh,int type,Query qobject)
	{
		metric = m;
		query = q;
		tid = t;
		min = minvalue;
		max = maxvalue;
		clientHandle = nh;
		conditionType = type;
		this.qureyObject = qobject;
	}
	
	public Query getQueryObject() {
		return qureyObject;
	}

	public int getConditionType() {
		return conditionType;
	}
	public NodeHandle getClientHandle() {
		return clientHandle;
	}
	public int getMinValue() {
		return min;
	}
	public int getMaxvalue() {
		return max;
	}
	public VishwaId getTaskId() {
		return tid;
	}
	
	public String getMetric() {
		return metric;
	}
	public String getQurey(){
		return query;
	}
}
