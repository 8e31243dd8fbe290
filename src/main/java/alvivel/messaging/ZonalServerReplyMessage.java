package alvivel.messaging;

import java.util.Vector;

import alvivel.environment.id.VishwaId;

/**
 * Reply Message from Zonal Server will contain following data structure
 * <li>nearestNodeSet
 * <li>nearestZonSerSet
 * <li>twoPowIDisZonSerSet
 * 
 */

public class ZonalServerReplyMessage extends Message {

    /**
     * All four fields start null and are set only through the setters, so each getter returns null
     * until its setter runs.
     */
    private VishwaId nodeId = null;

    private Vector nearestNodeSet = null;

    private Vector nearestZonSerSet = null;

    private Vector twoPowIDisZonSerSet = null;

    /**
     * Creates an object of ZonalServerReplyMessage
     */
    public ZonalServerReplyMessage() {
    }

    public ZonalServerReplyMessage(String dest) {
        super(dest);
    }

    /**
     * set the nearest node set on a joining node.
     * 
     * @param set
     *            Vector which will have joining nodes near by node.
     * 
     */
    public void setNearestNodeSet(Vector set) {
        // Stored by reference, so later changes to the caller's Vector show in this reply.
        nearestNodeSet = set;
    }

    /**
     * set the joine node's VishwaId.
     * 
     * @param nid
     *            of joining node
     */
    public void setNodeId(VishwaId nid) {
        nodeId = nid;
    }

    /**
     * get the joine node's VishwaId.
     * 
     * @return node id of the node who has intantiated a join request
     */
    public VishwaId getNodeId() {
        return nodeId;
    }

    /**
     * get the nearest node set on a joining node.
     * 
     * @return set of joining node's nearest node
     * 
     */
    public Vector getNearestNodeSet() {
        return nearestNodeSet;
    }

    /**
     * set the nearest Zonal Server info.
     * 
     * @param set
     *            Vector which will have zonal servers near by to this joining
     *            node.
     */
    public void setNearestZonalServers(Vector set) {
        // Stored by reference with no check of its contents.
        nearestZonSerSet = set;
    }

    /**
     * get the nearest Zonal Server info.
     * 
     * @return Vector which will have zonla servers near by to this joining node.
     */
    public Vector getNearestZonalServers() {
        return nearestZonSerSet;
    }

    /**
     * set the zonal server sets that are at the distance of 2^i IDs.
     * 
     * @param set
     *            set of zonal servers
     */
    public void setTwoIDisZonalServers(Vector set) {
        // Stored by reference with no check of its contents or order.
        twoPowIDisZonSerSet = set;
    }

    /**
     * get the zonal server sets that are at the distance of 2^i IDs.
     * 
     * @return set of zonal servers
     */
    public Vector getTwoIDisZonalServers() {
        return twoPowIDisZonSerSet;
    }
}
