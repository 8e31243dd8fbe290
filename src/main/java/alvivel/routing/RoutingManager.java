package alvivel.routing;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;

public abstract class RoutingManager {

    /**
     * Given an Id, find out the next closer node.
     * If the next closer node is the local node, returns the same
     * @param vid VishwaId
     * @return Nodehandle pointing the nearest node (can be a local node)
     */
    public abstract NodeHandle route(VishwaId vid);
}
