/*
 * Reacts to a lost client of a task by first tearing down local state for that task id, then
 * fetching the zone's adjacency table from the zonal server, running a shortest-path search over
 * it and sending a BroadCastClientNodeFailureMes to each node listed under the local node's entry.
 * Each step after the teardown stops quietly when its input is missing, so a failed zonal query
 * still leaves the local cleanup done.
 */
package alvivel.task;

import java.util.Hashtable;
import java.util.Vector;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;
import alvivel.join.GridIniManager;
import alvivel.join.messaging.AdjacencyTableReply;
import alvivel.join.messaging.AdjacencyTableReq;
import alvivel.node.LocalNodeId;
import alvivel.node.ShortestPathFinder;
import alvivel.routing.StructureRoutingManagerFactory;
import alvivel.socket.VishwaSocket;
import alvivel.task.messaging.BroadCastClientNodeFailureMes;

/**
 * This class handles the client failure. When a client fails,
 * the structure layer of the Vishwa is removed and the failure is
 * broadcast to the neighbouring nodes.
 *
 *
 */
public class ClientNodeFailureHandler {

    private int NODE_PORT = 13301;
    private int ZONESER_PORT = 13300;

    /**
     * Handles the failure of the client node of the given Vishwa
     * @param taskId identification of the Vishwa
     */
    public void clientFailure(VishwaId taskId) {
        if(taskId == null) {
            return;
        }
        StructureRoutingManagerFactory manager = StructureRoutingManagerFactory.getInstance();
        // Teardown comes first and blocks for about two seconds, since removeStructureLayer sleeps
        // before clearing load and GDP entries.
        manager.removeStructureLayer(taskId);

        GridIniManager gmanager = GridIniManager.getInstance();
        VishwaSocket vsoc = null;
        AdjacencyTableReply reply = null;
        try {
            AdjacencyTableReq req = new AdjacencyTableReq();
            // Any failure here is only printed; reply stays null and the method ends after the
            // local teardown.
            vsoc = new VishwaSocket(gmanager.getZonalServerIP(), ZONESER_PORT);
            vsoc.send(req);
            reply = (AdjacencyTableReply) vsoc.receive();
            vsoc.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (reply == null) {
            return;
        }

        ShortestPathFinder finder = new ShortestPathFinder(reply.getTable());
        Hashtable result = finder.runFinder();
        LocalNodeId localHandle = new LocalNodeId();
        NodeHandle localNodeHandle = localHandle.getLocalNodeHandle();
        Vector nlist = (Vector) result.get(localNodeHandle);
        if (nlist == null) {
            return;
        }
        // The local entry is dropped so the table sent along holds only the other nodes' entries.
        result.remove(localNodeHandle);
        BroadCastClientNodeFailureMes reqMes = new BroadCastClientNodeFailureMes(taskId,
                result);

        // Each send opens its own socket on NODE_PORT; an unreachable neighbour is printed and the
        // loop moves on to the next.
        for (int i = 0; i < nlist.size(); i++) {
            NodeHandle nhandle = (NodeHandle) nlist.get(i);
            System.out.println("Sending Broad cast mes to " + nhandle.getNodeIp());
            try {
                vsoc = new VishwaSocket(nhandle.getNodeIp(), NODE_PORT);
                vsoc.send(reqMes);
                vsoc.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
