/*
 * Keeps the local node's id and IP in static fields, so every instance shares them. The one-arg
 * constructor sets both, and getLocalNodeHandle builds a fresh handle from them on each call.
 */
package alvivel.node;

import java.net.InetAddress;
import java.net.UnknownHostException;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;

public class LocalNodeId 
{
	private static VishwaId nodeId;
	private static String localIp;
	
	public LocalNodeId()
	{
		
	}
	
	public LocalNodeId(VishwaId id)
	{
		nodeId = id;
		try {
		// On UnknownHostException, the message is printed and the IP keeps its prior value.
		localIp=InetAddress.getLocalHost().getHostAddress();
		}
		catch(UnknownHostException e)
		{
		    System.out.println(e.getMessage());
		}
	}
	
	synchronized public static void setNodeId(VishwaId id)
	{
		nodeId=id;
	}
	
	synchronized public static VishwaId getNodeId()
	{
		return nodeId;
	}
	
	synchronized public NodeHandle getLocalNodeHandle()
	{
		return new NodeHandle(nodeId,localIp);
	}
}
