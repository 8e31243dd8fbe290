/*
 * Pairs a pipe name with the VishwaId built from it; setGDPServer routes on that VishwaId to find
 * the pipe's server.
 */
package alvivel.gdp;

import java.io.Serializable;

import alvivel.environment.id.VishwaId;

public class GDPId implements Serializable{
	
	String pipeName = null;
	VishwaId vid = null;

	public GDPId(String name) {
		pipeName = name;
		vid = new VishwaId(0,pipeName);
		
	}
	
	public String getName() {
		return pipeName;
	}

	public String toString() {
		return pipeName + " " + vid.toString();
	}
	
	public VishwaId getVishwaId(){
		return vid;
	}

}
