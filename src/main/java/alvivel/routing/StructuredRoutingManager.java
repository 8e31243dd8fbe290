/*
 * Picks, for one task id, the next closer node to a target id, checking the leaf set before the
 * routing table, and can forward that question one hop to the chosen node. The routing table and
 * leaf set come from the factory, which builds one instance per task id and also registers both
 * with their own managers. Only route is synchronized on this instance; routeToEnd and
 * getNearestNodeInThisJone are not.
 */
package alvivel.routing;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;
import alvivel.exception.NodeDownException;
import alvivel.node.LeafSet;
import alvivel.node.LocalNodeId;
import alvivel.node.RoutingTable;
import alvivel.routing.messaging.RepRoutingMessage;
import alvivel.routing.messaging.RoutingMessage;
import alvivel.socket.VishwaSocket;

/**
 * This class provides routing which is need to act as an active node,
 * which is part of Vishwa.
 *
 */
public class StructuredRoutingManager extends RoutingManager {

    private RoutingTable routingTable = null;
    private LeafSet leafSet = null;
    private LocalNodeId localId = null;
    /**
     * Port on which routeToEnd contacts the chosen node; the task classes below send node-to-node
     * messages on the same number.
     */
    private int NODE_PORT = 13301;
    private VishwaId taskId;

    public RoutingTable getRoutingTable() {
	return routingTable;
    }

    public StructuredRoutingManager(RoutingTable rtable, LeafSet ls, VishwaId tid) {
	routingTable = rtable;
	leafSet = ls;
	localId = new LocalNodeId();
	taskId = tid;
    }

    @Override
    synchronized public NodeHandle route(VishwaId vid) {

	VishwaId localnodeId = LocalNodeId.getNodeId();

	// Zone is ignored, so a target that differs from the local id only in zone still resolves to
	// the local handle.
	if (vid.equalsWithoutZone(localnodeId)) {
	    // the localnode is the destined node
	    return this.localId.getLocalNodeHandle();
	}
	return getNearestNodeInThisJone(vid);
    }

    public NodeHandle routeToEnd(VishwaId vid) {

	boolean flag = false;
	NodeHandle node = null;
	VishwaId localnodeId = LocalNodeId.getNodeId();

	RepRoutingMessage reply = null;
	if (flag != true) {
	    flag = true;
	    node = route(vid);
	    // When route already yields the local node, no message is sent.
	    if (node.getNodeId().equalsWithoutZone(localnodeId)) {
		return node;
	    }
	    VishwaSocket vsoc = null;
	    // Exactly one remote hop: the chosen node is asked over a fresh socket, and the handle in
	    // its RepRoutingMessage is returned as is. A NodeDownException makes the method return
	    // null; other exceptions propagate.
	    try {
		vsoc = new VishwaSocket(node.getNodeIp(), NODE_PORT);
		vsoc.send(new RoutingMessage(vid, taskId));
		reply = (RepRoutingMessage) vsoc.receive();
	    } catch (NodeDownException nde) {
		flag = false;
	    } finally {
		if (vsoc != null)
		    vsoc.close();
	    }
	    if (flag)
		return reply.getNode();
	}
	return null;
    }

    public NodeHandle getNearestNodeInThisJone(VishwaId vid) {
	NodeHandle nearnode1;
	NodeHandle nearnode2;
	// Inside the leaf set's range, its nearest node answers directly and the routing table is not
	// consulted.
	if (leafSet.isWithInLeafSet(vid)) {
	    return leafSet.getNearestNode(vid);
	}
	NodeHandle node = routingTable.getNearestNode(vid);
	if (node == null) {

	    nearnode1 = leafSet.getNearestNode(vid);

	    nearnode2 = routingTable.getApproxNearNode(vid);

	    // Reached only when the routing table has no exact entry, so the leaf set's nearest node
	    // competes with the routing table's approximate node. If getNearestId answers differently
	    // with its arguments swapped, the ternary below decides: with vid below both and nearnode1
	    // below nearnode2, both tests are true and nearnode1 wins.
	    VishwaId id = vid.getNearestId(nearnode1.getNodeId(),
		    nearnode2.getNodeId());
	    /* both have the same character where they first differ from vid: the nearer in id order */
	    if (id != vid.getNearestId(nearnode2.getNodeId(), nearnode1.getNodeId()))
		id = vid.isLessThanWithoutZone(nearnode1.getNodeId()) == nearnode1.getNodeId().isLessThanWithoutZone(nearnode2.getNodeId()) ? nearnode1.getNodeId() : nearnode2.getNodeId();

	    if (id.equals(nearnode1.getNodeId())) {
		return nearnode1;
	    }
	    return nearnode2;
	}
	return node;
    }
}
