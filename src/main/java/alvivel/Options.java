/*
 * Runs a console menu that reads one number per line and prints this node's overlay state:
 * neighbours, other zone nodes, leaf sets, all routing tables or shortest paths. Choice 6 makes
 * the node leave. End of input ends the thread.
 */
package alvivel;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Vector;

import alvivel.join.GridIniManager;
import alvivel.node.LeafSetManagerFactory;
import alvivel.node.NeighborList;
import alvivel.node.OtherZoneNodes;
import alvivel.node.RoutingTable;
import alvivel.node.RoutingTableManagerFactory;

/**
 * The grid node's console menu.
 */
public class Options extends Thread{

	@Override
	public void run(){
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		while(true){
			System.out.println("1-Neighbors 2-Other zone nodes 3-Leaf sets 4-Routing tables 5-Shortest paths 6-Leave");
			String line = null;
			try{
				// A read error is swallowed and leaves line null, which ends the menu like end of
				// input.
				line = input.readLine();
			}
			catch(Exception e){
			}
			if(line == null)
				return;
			int option = 0;
			try{
				// Non-numeric text such as "abc" leaves option 0, and so does an unlisted number
				// like 7. Neither matches a branch, so the menu is printed again.
				option = Integer.parseInt(line.trim());
			}
			catch(Exception e){
			}
			if(option==1){
				NeighborList.getInstance().printNeighbors();
			}
			else if(option==2){
				OtherZoneNodes.getInstance().printNodes();
			}
			else if(option==3){
				LeafSetManagerFactory.getInstance().printLeafsets();
			}
			else if(option==4){
				RoutingTableManagerFactory rmanager = RoutingTableManagerFactory.getInstance();
				Vector tables = rmanager.getElements();
				for(int i=0;i<tables.size();i++){
					((RoutingTable)tables.get(i)).printRoutingTable();
				}
			}
			else if(option==5){
				GridIniManager.getInstance().getNodes();
			}
			else if(option==6){
				// After leave the loop keeps reading the menu.
				GridIniManager.getInstance().leave();
			}
		}
	}
}
