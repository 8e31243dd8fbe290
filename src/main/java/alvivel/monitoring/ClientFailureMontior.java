/*
 * Background thread that checks client nodes every six seconds. Each client in ClientNodeList gets
 * a ping on the client port. If connecting, sending or receiving the reply throws, the structure
 * layer for that client's task id is removed through StructureRoutingManagerFactory. The
 * constructor starts the thread itself.
 */
package alvivel.monitoring;

import java.util.Vector;

import alvivel.client.messaging.ClientPingMes;
import alvivel.client.messaging.ReplyToClientPingMes;
import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;
import alvivel.node.ClientNodeList;
import alvivel.routing.StructureRoutingManagerFactory;
import alvivel.socket.VishwaSocket;

public class ClientFailureMontior extends MonitoringManager{
	ClientNodeList list = null;
	VishwaSocket vsoc = null;
	private int CLIENT_PORT = 13302;
	public ClientFailureMontior(){
		list = ClientNodeList.getInstance();
		start();
	}
	public void run (){
		ClientPingMes pingmes = new ClientPingMes();
		while(true){
			Vector v = list.getClientNodes();
			for(int i=0;i<v.size();i++){
				NodeHandle handle = (NodeHandle)v.get(i);
				try{
					vsoc = new VishwaSocket(handle.getNodeIp(),CLIENT_PORT);
					vsoc.send(pingmes);
					// A reply of any other type fails the cast and is handled like an unreachable
					// client. The reply's content is not checked.
					ReplyToClientPingMes reply = (ReplyToClientPingMes)vsoc.receive();
					vsoc.close();
				}catch(Exception e){
					StructureRoutingManagerFactory manager = StructureRoutingManagerFactory.getInstance();
					VishwaId tid = list.getTaskId(handle);
					manager.removeStructureLayer(tid);
				}
			}
			try{
				Thread.sleep(6000);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
