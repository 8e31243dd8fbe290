/*
 * Polls the handle collectors every 200 ms on its own thread, which the constructor starts. For
 * each collector at status 3 it sends the client on port 13302 either a shortfall notice or the
 * gathered handle list. It then marks the collector 4, decrements the shared count and drops it
 * from the manager's table. The thread ends once the count reaches zero.
 */
package alvivel.node;

import java.util.Vector;

import alvivel.client.messaging.InsufficientNumberOfNodes;
import alvivel.join.messaging.NodeHandleListMes;
import alvivel.socket.VishwaSocket;

public class CollectorMonitor extends Thread{
    
    private int CLIENT_PORT=13302;
    
    public CollectorMonitor(){
        super("CollectorMonitor thread.....");
         
        start();
    }
    
    public void run(){
        HandleCollectorManager manager=HandleCollectorManager.getInstance();
        
        while( true){
          
          // Leaving and clearing the monitor under the lock createMonitor takes, so a collector
          // that registers meanwhile starts a fresh monitor.
          synchronized(HandleCollectorManager.class){
            if( HandleCollectorManager.getCountStatus()==0){
              HandleCollectorManager.setMonitor(null);
              return;
            }
          }
          
          // Works on a snapshot copy, so removing collectors inside the loop does not disturb the
          // iteration.
          Vector v= manager.getCollectors();
          
          for(int i=0;i<v.size();i++){
            HandleCollector hc=(HandleCollector)v.get(i);
            
            // status 3: collection completed
            if (hc.getStatus()==3 ){
                 
              System.out.println("Sending Handle collecting infor this info the client node...");
              
                 // Fewer handles than the minimum, e.g. min 5 with 3 gathered, sends
                 // InsufficientNumberOfNodes instead of the list.
                 if(hc.getSize()<hc.getMinvalue()){
                     VishwaSocket vsoc=null;
                    InsufficientNumberOfNodes clientMes=new InsufficientNumberOfNodes();
                  
                    try{
                        vsoc=new VishwaSocket(hc.getClientHandle().getNodeIp(),CLIENT_PORT);
                        vsoc.send(clientMes);
                        vsoc.close();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }else{
                    VishwaSocket vsoc=null;
                 
                    // getList caps the list at the collector's max entries.
                    Vector nlist=hc.getList();
                    
                    NodeHandleListMes clientMes=new NodeHandleListMes(nlist);
                  
                    try{
                        vsoc=new VishwaSocket(hc.getClientHandle().getNodeIp(),CLIENT_PORT);
                        vsoc.send(clientMes);
                        vsoc.close();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                // status 4: waiting to be removed
                hc.setStatus(4);
                // Reached whether or not the send threw, since send errors are only printed, so a
                // failed delivery still retires the collector.
                HandleCollectorManager.decrementCount();
                manager.removeCollector(hc.getTid());
            }
          }
          
        try{
            Thread.sleep(200);
        }catch(Exception e){
            e.printStackTrace();
        }
     
      }
    }
}
