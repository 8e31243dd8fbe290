/*
 * Console thread that prints the adjacency table whenever option 1 is entered on standard input,
 * and stops when input ends.
 */
package alvivel.zonalserver;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class Options extends Thread{

	@Override
	public void run(){
		System.out.println("1-Adjacency Table...");
		int option = 1;
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		AdjacencyTable adjtable = AdjacencyTable.getInstance();
		while(true){						
			try{
				String line = input.readLine();
				if(line==null)
					return;
				// A line that fails to parse keeps the previous option, so it reprints the table.
				option = Integer.parseInt(line);							
			}
			catch(Exception e){
				
			}
			if(option==1){
				System.out.println("Adj Table....");
				adjtable.printTable();
			}
		}
	}
}
