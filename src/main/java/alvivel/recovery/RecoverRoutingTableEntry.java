package alvivel.recovery;

import java.util.Vector;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;
import alvivel.environment.process.VishwaProcess;
import alvivel.exception.NodeDownException;
import alvivel.node.LocalNodeId;
import alvivel.node.RoutingTable;
import alvivel.node.RoutingTableManagerFactory;
import alvivel.node.messaging.ReqRoutingTableEntryMes;
import alvivel.node.messaging.RoutingTableEntryMes;
import alvivel.socket.VishwaSocket;

/**
 * <code><pre>
 *
 * DESCRIPTION
 *
 * When some of the nodes fails which are in our routing table we have to
 * recovery it.For that we goto some more nodes which are near us and concur
 * recovery with them.This class does this.
 * </pre>
 **/

public class RecoverRoutingTableEntry extends Thread {
  private RoutingTable routingTable=null;
  private NodeHandle node=null;
  private LocalNodeId localId=null;
  private int NODE_PORT=13301;
  private VishwaId taskId;
  /**
   * The constructor starts the thread itself. Calling start() again on this object throws
   * IllegalThreadStateException.
   */
  public RecoverRoutingTableEntry(NodeHandle node,VishwaId tid) {
    super("RecoveryRoutingTableEntry thread.....");
    localId=new LocalNodeId();
    RoutingTableManagerFactory rmanager=RoutingTableManagerFactory.getInstance();
    routingTable=rmanager.getRoutingTable(tid);

    this.node=node;
      taskId=tid;
    // start() comes last so that run() sees every field already set.
    start();
   }
    public void run() {
                 System.out.println("I am in rooting table recovery.....");
                 // flag becomes 1 once an entry is added, and it is the only way the two outer
                 // loops end early.
                 int flag=0;
                 NodeHandle nhd=null;
                 int match=0,col=0;
                 int l,i;
                 // These are the row and column of the failed node's slot, computed once and sent
                 // unchanged with every request.
                 match=LocalNodeId.getNodeId().getMatchValueWithoutZone(node.getNodeId());
                 col=node.getNodeId().getColPosition(match);

                 ReqRoutingTableEntryMes req=new ReqRoutingTableEntryMes(node,match,col,taskId);
                 RoutingTableEntryMes rep=null;

                // Rows run from match up to 31 and columns from 0 to 63, skipping the failed
                // node's own column. The first entry that still has reachable members ends the
                // search.
                for(l=match;l<32&&flag!=1;l++) 		    //we will try for all the rows
                {
                     for(i=0;i<64&&flag!=1;i++) 		  //col shoul not be equal to that node column
                     {
                            if(i!=col)
                            {
                              Vector set=routingTable.getEntry(l,i);
                                   //loop through set to find a node that is up
                                   for(int k=0;k<set.size();k++)
                                   {
                                       nhd=(NodeHandle)set.get(k);
                                       // Only candidates for which structurePing returns true are
                                       // asked, so no socket is opened to a node already seen as
                                       // down.
                                       if(VishwaProcess.structurePing(nhd.getNodeIp(),NODE_PORT,taskId)){
                                                //means this node is up
                                                rep=null;
                                                VishwaSocket vsoc=null;
                                                try{
                                                    vsoc=new VishwaSocket(nhd.getNodeIp(),NODE_PORT);
                                                    vsoc.send(req);
                                                    rep=(RoutingTableEntryMes)vsoc.receive();
                                                }catch(NodeDownException nde){
                                                }finally{
                                                    if(vsoc!=null)
                                                        vsoc.close();
                                                }
                                                // A peer that fails between the ping and the request
                                                // leaves rep null, and the next candidate in the
                                                // same slot is tried.
                                                if(rep==null)
                                                    continue;
                                                Vector entry=rep.getEntry();
                                            //drop the members of the entry which are down
                                                if(entry.size()!=0) {
                                                  for(int m=0;m<entry.size();m++) {
                                                      // nhd is reused here, so after this loop it no
                                                      // longer refers to the peer that answered.
                                                      nhd=(NodeHandle)entry.get(m);
                                                      if(!VishwaProcess.structurePing(nhd.getNodeIp(),NODE_PORT,taskId)){
                                                                          //this node has act as stale so remove
                                                                              entry.remove(m);
                                                                              // Step back after the removal so the element that
                                                                              // shifted into slot m is not skipped.
                                                                              m--;
                                                      }
                                                  }
                                                  //if only stale entries were got check other entries
                                                  if(entry.size()!=0) {

                                                          // Only an entry with at least one reachable member
                                                          // is added. flag=1 stops the two outer loops and
                                                          // break stops this one. If no slot yields such an
                                                          // entry, the table is left unchanged and nothing is
                                                          // reported.
                                                          routingTable.add(entry);
                                                                     flag=1;
                                                                     break;//this break ends check for checkgin other immediate nodes
                                                   }
                                               }
                                     }
                                }//END FOR K
                            }
                    }
                }
            //this answer obtained may be unsccessful
        }
}//END CLASS
