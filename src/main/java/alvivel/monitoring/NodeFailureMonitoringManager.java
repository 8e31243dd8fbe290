/*
 * Background thread that checks, every 2.5 seconds, whether each leaf-set member of every
 * structure and each neighbor is alive. A leaf-set node that fails structurePing is removed from
 * that leaf set and passed to the recoverer. It is also reported in a LeafSetNodeFailureMes to the
 * node the structure id routes to. A neighbor that fails ping is removed from NeighborList and
 * passed to the recoverer. The constructor starts the thread itself.
 */
package alvivel.monitoring;

import java.util.Vector;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;
import alvivel.environment.process.VishwaProcess;
import alvivel.messaging.LeafSetNodeFailureMes;
import alvivel.node.LeafSet;
import alvivel.node.LeafSetManagerFactory;
import alvivel.node.LocalNodeId;
import alvivel.node.NeighborList;
import alvivel.recovery.NodeFailureRecoverar;
import alvivel.routing.StructureRoutingManagerFactory;
import alvivel.routing.StructuredRoutingManager;
import alvivel.socket.VishwaSocket;

public class NodeFailureMonitoringManager  extends MonitoringManager{
	
	private LocalNodeId localId = null;
	private LeafSetManagerFactory leafsetManager;
	private NeighborList neighborList = null;
	private int  NODE_PORT = 13301;
	private NodeFailureRecoverar recoverar = null;
	
	public NodeFailureMonitoringManager(){
		localId = new LocalNodeId();
		neighborList = NeighborList.getInstance();
		leafsetManager = LeafSetManagerFactory.getInstance();
		recoverar = new NodeFailureRecoverar();
		start();
	}
	
	public void run(){
		while(true){
			try{
			Vector leafSetKeys = leafsetManager.getKeys();
			for(int i=0;i<leafSetKeys.size();i++){
				VishwaId vid = new VishwaId();
				// Leaf-set keys are the string forms of structure ids and are rebuilt into
				// VishwaId objects here.
				vid.setVishwaId((String)leafSetKeys.get(i));
				LeafSet leafset = leafsetManager.getLeafSet(vid);
				if(leafset != null){
					for(int j=0;j<leafset.size();j++){
						NodeHandle nhd =  leafset.get(j);
						if(!VishwaProcess.structurePing(nhd.getNodeIp(),NODE_PORT,vid)){
							System.out.println("I detected the failure...");
							leafset.remove(nhd);
							try{
								LeafSetNodeFailureMes fialureMes = new LeafSetNodeFailureMes(vid,nhd);
								StructureRoutingManagerFactory manager = StructureRoutingManagerFactory.getInstance();
								StructuredRoutingManager routingManager = manager.getStructureLayer(vid);
								NodeHandle nearNode = routingManager.route(vid);
								VishwaSocket vsoc = new VishwaSocket(nearNode.getNodeIp(),NODE_PORT);
								vsoc.send(fialureMes);
								vsoc.close();
							}catch(Exception e){
								e.printStackTrace();
							}
							// Recovery runs even if sending the failure message threw.
							recoverar.recoverLeafSetNode(nhd,vid);
						}
					}
					
				}
			}
			
			Vector set = neighborList.getNeighbors();
			for(int i=0;i<set.size();i++){
				NodeHandle nhd = (NodeHandle)set.get(i);
				if(!VishwaProcess.ping(nhd.getNodeIp(),NODE_PORT)){
					
					neighborList.remove(nhd);
					recoverar.recoverNeighborNode(nhd);
				}
			}
			}catch(Exception e){
				e.printStackTrace();
			}
			try{
				sleep(2500);
			}catch(Exception e){
				
			}
		}
	}

}
