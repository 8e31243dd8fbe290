/*
 * Background thread that re-evaluates the query of each active task in LoadMonitorTable every 2.5
 * seconds. When this node's capability for a task changes, it reports this to the node the task id
 * routes to. A failing check while the status is 1 sends an UnCapabaleNodeMes and sets the status
 * to 0. A passing check while the status is 0 sends a CapabaleNodeMes and sets the status to 1.
 * The status lives in the table's own entry vector, so later rounds see the change.
 */
package alvivel.monitoring;

import java.util.Vector;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;
import alvivel.node.LocalNodeId;
import alvivel.query.ConditionType;
import alvivel.query.Query;
import alvivel.routing.StructureRoutingManagerFactory;
import alvivel.routing.StructuredRoutingManager;
import alvivel.socket.VishwaSocket;
import alvivel.task.messaging.CapabaleNodeMes;
import alvivel.task.messaging.UnCapabaleNodeMes;

public class LoadMonitor extends MonitoringManager{

	LoadMonitorTable table;
	private int  NODE_PORT = 13301;
	private StructureRoutingManagerFactory structrueLayerManager;  
	
	
	public LoadMonitor(){
		table = LoadMonitorTable.getInstance();
		structrueLayerManager = StructureRoutingManagerFactory.getInstance();
		start();
	}
	
	
	public void run(){
		
		while(true){
			Query q;
			
			try{
			Vector v = table.getActiveKeys();	
			
			for(int i=0;i<v.size();i++){
				
				VishwaId vid = (VishwaId)v.get(i);
				Vector load = table.getLoad(vid);
				// Index 1 holds the query, 2 the condition type and 3 the status. The metric at
				// index 0 is not read here.
				q = (Query)load.get(1);
				int type = ((Integer)load.get(2)).intValue();
				int status = ((Integer)load.get(3)).intValue();
				
				// flag becomes 1 when the check chosen by the condition type fails. Any type other
				// than the two sensitive ones uses query().
				int flag=0;
				if(type == ConditionType.COMPUTATIONAL_SENSITIVE){
					if(!q.isComputationalSensitiveNode())
						flag =1;
				}else if(type == ConditionType.DATA_SENSITIVE){
					if(!q.isDataSensitiveNode())
						flag = 1;
				}else{
					if(!q.query())
						flag = 1;
				}
				
				// Messages go out only on a change of state. For example, status 1 with a failed
				// check sends one message and sets status 0, so later failing rounds send nothing
				// until the check passes again.
				if(flag == 1 && status == 1){
					
					LocalNodeId localNode = new LocalNodeId();
					UnCapabaleNodeMes uncapmes = new UnCapabaleNodeMes();
					uncapmes.setExeNode(localNode.getLocalNodeHandle());
					uncapmes.setTaskId(vid);
					
					StructuredRoutingManager routingManager = structrueLayerManager.getStructureLayer(vid);
					if(routingManager == null){
						System.out.println("Some thing went wrong......");
						continue;
					}
					System.out.println("Sending uncapabale mes to manager...");
					try{
						NodeHandle nearnode = routingManager.route(vid);
						VishwaSocket vsoc  = new VishwaSocket(nearnode.getNodeIp(),NODE_PORT);	
						vsoc.send(uncapmes);
						vsoc.close();
					}catch(Exception exp){
						exp.printStackTrace();
					}
					
					// The entry holds exactly four elements, so removing index 3 and appending
					// puts the new status back at index 3.
					load.remove(3);
					load.add(new Integer(0));
					
				}else if(flag == 0 && status == 0){
					
					LocalNodeId localNode = new LocalNodeId();
					CapabaleNodeMes capmes = new CapabaleNodeMes();
					capmes.setExeNode(localNode.getLocalNodeHandle());
					capmes.setTaskId(vid);
					
					StructuredRoutingManager routingManager = structrueLayerManager.getStructureLayer(vid);
					if(routingManager == null){
						System.out.println("Some thing went wrong......");
						continue;
					}
					System.out.println("Sending the capable node message to taskmanager...");
					try{
						NodeHandle nearnode = routingManager.route(vid);
						VishwaSocket vsoc  = new VishwaSocket(nearnode.getNodeIp(),NODE_PORT);	
						vsoc.send(capmes);
						vsoc.close();
					}catch(Exception exp){
						exp.printStackTrace();
					}
					
					
					load.remove(3);
					load.add(new Integer(1));
				}
				
			}
			
			
			
		}catch(Exception e){
			// An exception here ends the current round early; the loop still sleeps and starts the
			// next round.
			e.printStackTrace();
		}
		try{
			sleep(2500);
		}catch(Exception e){
			e.printStackTrace();
		}
			
		}
	}

}
