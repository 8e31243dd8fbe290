/*
 * Holds a snapshot of free CPU and memory percentages. compute() refreshes both fields from
 * VishwaProcess, and the getters return the last computed values, which are zero before compute()
 * is first called.
 */
package alvivel.metric;

import java.io.Serializable;

import alvivel.environment.process.VishwaProcess;

public class Metric implements Serializable, Cloneable{
	
	private double cpuFreePercentage;
	private double memoryFreePercentage;
	
	public void compute(){
		cpuFreePercentage = VishwaProcess.getFreeCPUPercentage();
		memoryFreePercentage = VishwaProcess.getFreeMemPercentage();
	}
	
	public double getMemoryFreePercentage(){
		return this.memoryFreePercentage;
	}
	
	/**
	 * Returns a copy made by Object.clone. If cloning throws, it prints the trace and returns
	 * null.
	 */
	public Object getclone(){
		try{
			return clone();
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	public double getCpuFreePercentage(){
		return cpuFreePercentage;
	}
	
	
}
