/*
 * Common Thread base for the monitors, giving each of them the same thread name.
 */
package alvivel.monitoring;

public abstract class MonitoringManager  extends Thread{
	
	public MonitoringManager(){
		super("MonitoringManager Thread...");
	}

}
