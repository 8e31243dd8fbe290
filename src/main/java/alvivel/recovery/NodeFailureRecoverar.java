package alvivel.recovery;

import java.util.Vector;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;
import alvivel.exception.NodeDownException;
import alvivel.join.GridIniManager;
import alvivel.messaging.ReplyToNodeReq;
import alvivel.messaging.ReqToZonalServer;
import alvivel.node.LeafSet;
import alvivel.node.LeafSetManagerFactory;
import alvivel.node.LocalNodeId;
import alvivel.node.NeighborList;
import alvivel.node.messaging.LeafSetMes;
import alvivel.node.messaging.ReqLeafSetMes;
import alvivel.socket.VishwaSocket;
import alvivel.zonalserver.messaging.RemoveFromAdjacencyTable;

/**
 * <code><pre>
 *
 * DESCRIPTION:
 *
 * Node Failure Recovery process class, provides the functionality to recover
 * leafset and neighbor list.
 *
 * </pre>
 */

public class NodeFailureRecoverar {
    private LeafSetManagerFactory leafsetManager=null;
    private NeighborList neighborList=null;
    private LocalNodeId localId=null;
    private int ZONESER_PORT=13300;
    private int NODE_PORT=13301;

    public NodeFailureRecoverar() {
        // The leaf set manager and neighbor list come from getInstance, so recovery changes the
        // same tables the rest of the node uses.
        leafsetManager=LeafSetManagerFactory.getInstance();
        neighborList=NeighborList.getInstance();
        localId=new LocalNodeId();
    }

    /**
     * Asks the node returned by getLargeIndexNode for its leaf set and merges that set into this
     * task's leaf set. Nothing happens when the task has no leaf set or no such node is found.
     */
    public void recoverLeafSetNode(NodeHandle node,VishwaId tid) {
            ReqLeafSetMes req=new ReqLeafSetMes(tid);
            LeafSet leafSet=leafsetManager.getLeafSet(tid);
            if(leafSet==null)
              return;
            NodeHandle nearnode=leafSet.getLargeIndexNode(node);
            Vector set=null;
                LeafSetMes rep=null;
                System.out.println("I am in recovery for..."+node.getNodeIp());
                if(nearnode!=null) {
                        VishwaSocket vsoc=null;
                        try {
                                vsoc=new VishwaSocket(nearnode.getNodeIp(),
                                    NODE_PORT);
                                vsoc.send(req);
                            // Only NodeDownException is caught here. A reply of any other type
                            // raises ClassCastException to the caller, after the socket is closed.
                            rep=(LeafSetMes)vsoc.receive();
                            set=rep.getLeafSet();
                        } catch (NodeDownException nde) {
                        } finally {
                            if(vsoc!=null)
                                vsoc.close();
                        }
                        //if the near node is down the leaf set is not recovered here
                     if(set!=null)
                       leafSet.add(set);
                }
        }

    /**
     * The node is removed locally first, so the neighbor list changes even when no zonal server IP
     * is known or the server cannot be reached.
     */
    public void recoverNeighborNode(NodeHandle node) {
        //remove that node from neighbor list and ask the
        //zonal server to remove it from its adjacency table
        neighborList.remove(node);
        GridIniManager gmanger = GridIniManager.getInstance();
        String ip = gmanger.getZonalServerIP();
        if(ip == null)
         return;
        RemoveFromAdjacencyTable mes=new RemoveFromAdjacencyTable(node);
        // Failures reaching the zonal server are printed, not thrown, so the refill check below
        // still runs.
        try{
            VishwaSocket vsoc=new VishwaSocket(ip,ZONESER_PORT);
          vsoc.send(mes);
           vsoc.close();
        }catch(Exception e){e.printStackTrace();}
        //if neighbor list is nearly empty then
        //the zonal server sends neighbors to this node
        if (neighborList.size() <= 1) {
            ReqToZonalServer req=new ReqToZonalServer();
            ReplyToNodeReq reply=null;
            VishwaSocket vsocket = null;
            try {
                    // A fresh connection is opened because the socket used for the removal message
                    // is already closed.
                    vsocket = new VishwaSocket(ip, ZONESER_PORT);
                    vsocket.send(req);
                    reply = (ReplyToNodeReq) vsocket.receive();
            } catch (NodeDownException nde) {
                nde.printStackTrace();
            } finally {
                if (vsocket != null)
                    vsocket.close();
            }
            // reply stays null when the zonal server was down, and the neighbor list is then left
            // as it is.
            if (reply != null) {
                Vector v = reply.getNodes();
                neighborList.add(v);
            }
        }
    }//END OF RECOVERY BY SENDING TO ZONAL MANAGER
}//end of NodeFailierRecoverar
