package alvivel.zonalserver;

import java.util.Random;
import java.util.Vector;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.NodeInfo;
import alvivel.environment.process.VishwaProcess;

/**
 * 
 * ZoneNodes represents the details of the nodes contained in a zone.    
 * Zone Nodes form the leafs of the multicast tree.
 * 
 *
 *
 */
public class ZoneNodes {

    private Vector set = null;
    /**
     * Shared instance from getInstance; the public constructors still create separate objects.
     */
    private static volatile ZoneNodes zoneNodes = null;
    private NodeInfo nodeinfo = null;

    public ZoneNodes() {
        set = new Vector();
    }

    public ZoneNodes(int size) {
        set = new Vector(size);
    }

    public static ZoneNodes getInstance() {
        if (zoneNodes == null)
            doSync();
        return zoneNodes;
    }

    /**
     * The null check is repeated under the class lock, so a second caller that also saw null keeps
     * the first instance.
     */
    public static synchronized void doSync() {
        if (zoneNodes == null)
            zoneNodes = new ZoneNodes();
    }

    /** Adds a node to the zone.
     * @param nh The nodehandle.
     * @param p The proximity value.
     */
    public synchronized void add(NodeHandle nh, int p) {
        int i = 0;
        nodeinfo = new NodeInfo(nh, p);
        System.out.println("Set size...." + set.size());
        // Duplicates are found with NodeInfo.equals; an equal entry leaves the set unchanged.
        for (i = 0; i < set.size(); i++) {
            NodeInfo nf = (NodeInfo) set.get(i);
            if (nf.equals(nodeinfo))
                break;
        }
        if (i >= set.size()) {
            Random rgen = new Random();
            // nextInt(size+1) allows every slot, including the end, so list order does not follow
            // join order.
            int addpos = rgen.nextInt(set.size() + 1);
            set.add(addpos, nodeinfo);
            System.out.println("position is " + addpos);
        }
    }

    /**Adds a node to the zone.
     * @param nh The nodehandle
     */
    public synchronized void add(NodeHandle nh) {
        int i;
        // Matches on the handle alone, so an existing entry keeps its old proximity.
        for (i = 0; i < set.size(); i++) {
            NodeInfo nf = (NodeInfo) set.get(i);
            if (nf.getNode().equals(nh))
                break;
        }
        if (i >= set.size()) {
            int p = -1;
            // Pings at most twice; if both fail the node is still added, with proximity -1.
            int count = 2;
            while (p == -1 && count != 0) {
                p = VishwaProcess.ping(nh.getNodeIp());
                count--;
            }
            nodeinfo = new NodeInfo(nh, p);
            Random rgen = new Random();
            int addpos = rgen.nextInt(set.size() + 1);
            set.add(addpos, nodeinfo);
            System.out.println("position is " + addpos);
        }
    }

    /**Removes a node from a zone.
     * @param nh The nodehandle of the node to be removed.
     */
    public synchronized void remove(NodeHandle nh) {
        // Removes only the first matching entry; an unknown handle changes nothing.
        NodeInfo nf = null;
        for (int i = 0; i < set.size(); i++) {
            nf = (NodeInfo) set.get(i);
            if (nf.getNode().equals(nh)) {
                set.remove(i);
                break;
            }
        }
    }

    /** Result of a local scoped search.
     * @param p The local scope range.
     * @return The set of nearest nodes.
     */
    public synchronized Vector getNearestNodes(int p) {
        Vector nodeset = new Vector();
        for (int i = 0; i < set.size(); i++) {
            NodeInfo nd = (NodeInfo) set.get(i);
            // The bound is inclusive, and entries stored with proximity -1 qualify for any p of -1
            // or more.
            if (nd.getProximity() <= p)
                nodeset.add(nd.getNode());
        }
        return nodeset;
    }

    /**Returns up to the recommended number of nodes, picked at random.
     * @param l The recommended number of nodes in a zone.
     * @return A list of zone nodes, or null if the zone is empty.
     */
    public synchronized Vector getNodes(int l) {
        Vector nodes = new Vector();
        // Sized from the requested l, which is never below the number of picks made after
        // clamping.
        int[] previous = new int[l];
        int count = 0;
        if (set.size() == 0)
            return null;
        if (l > set.size())
            l = set.size();
        // When every node is wanted they come back in stored order, with no random draw.
        if (l == set.size()) {
            for (int i = 0; i < l; i++) {
                nodes.add(((NodeInfo) set.get(i)).getNode());
            }
        } else {
            Random rgen = new Random();
            for (int i = 0; i < l; i++) {
                int addpos = 0;                
                int j = 0;
                // Redraws until addpos differs from all earlier picks, so for example 2 of 5 gives
                // two distinct positions.
                do{
                	 addpos = rgen.nextInt(set.size());
                	 for (j = 0; j < count && addpos!= previous[j]; j++) {	   				
                	 }
                }while(j<count);
                previous[count++] = addpos;
                nodes.add(((NodeInfo) set.get(addpos)).getNode());
            }
        }
        return nodes;
    }

    public int size() {
        return set.size();
    }
}
