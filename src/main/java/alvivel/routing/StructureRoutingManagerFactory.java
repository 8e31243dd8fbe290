package alvivel.routing;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;
import alvivel.gdp.GDPServerStore;
import alvivel.gdp.LocalGDPStore;
import alvivel.monitoring.LoadMonitorTable;
import alvivel.node.ClientNodeList;
import alvivel.node.LeafSet;
import alvivel.node.LeafSetManagerFactory;
import alvivel.node.RoutingTable;
import alvivel.node.RoutingTableManagerFactory;
import alvivel.task.SubTaskManager;
import alvivel.task.TaskManager;

/**
 * This is a factory class which manages various structure layer
 */
public class StructureRoutingManagerFactory {

    private Hashtable structureManager = new Hashtable();
    private static StructureRoutingManagerFactory structrueManagerFactory;

    private StructureRoutingManagerFactory() {
    }

    /**
     * Returns the instance of the structure layer factory
     *
     * @return the reference of the structure layer factory
     */
    public static StructureRoutingManagerFactory getInstance() {
        if (structrueManagerFactory == null) {
            doSync();
        }
        return structrueManagerFactory;
    }

    /**
     * Created an instance of structure layer factory
     */
    synchronized public static void doSync() {
        if (structrueManagerFactory == null) {
            structrueManagerFactory = new StructureRoutingManagerFactory();
        }
    }

    /**
     * Adds a new structure layer for the Vishwa
     * @param tid a unique id of the Vishwa that talks about
     * the structure layers
     * @param client Client Node
     * @return true if the structure layer was created otherwise false.
     */
    synchronized public boolean addStructureLayer(VishwaId tid, NodeHandle client) {
        if (structureManager.get(tid.toString()) == null) {
            RoutingTableManagerFactory rmanager = RoutingTableManagerFactory.getInstance();
            RoutingTable rt = new RoutingTable(tid);
            rmanager.addRoutingTable(rt, tid);
            LeafSetManagerFactory lmanger = LeafSetManagerFactory.getInstance();
            LeafSet ls = new LeafSet(tid);
            lmanger.addLeafSet(ls, tid);
            StructuredRoutingManager sr = new StructuredRoutingManager(rt, ls, tid);
            structureManager.put(tid.toString(), sr);
            ClientNodeList clientList = ClientNodeList.getInstance();
            clientList.addClientNode(client, tid);
            return true;
        } else {
            return false;
        }

    }

    /**
     * This method removes the Vishwa structure layer
     * @param tid Unique id talks about the Vishwa
     */
    synchronized public void removeStructureLayer(VishwaId tid) {
        if (tid == null) {
            return;
        }
        if (structureManager.get(tid.toString()) != null) {
            RoutingTableManagerFactory rmanager = RoutingTableManagerFactory.getInstance();
            rmanager.removeRoutingTable(tid);
            LeafSetManagerFactory lmanger = LeafSetManagerFactory.getInstance();
            lmanger.removeLeafSet(tid);
            structureManager.remove(tid.toString());
            ClientNodeList clientList = ClientNodeList.getInstance();
            clientList.removeClientNode(tid);
            TaskManager tmanager = TaskManager.getInstance();
            tmanager.remove(tid);
            SubTaskManager smanager = SubTaskManager.getInstance();
            smanager.remove(tid);
            System.out.println("I am about remove the load...");
            try {
                Thread.sleep(2000);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }

            LoadMonitorTable table = LoadMonitorTable.getInstance();
            table.removeLoad(tid);
            GDPServerStore gdpServer = GDPServerStore.getInstance();
            gdpServer.remove(tid);
            LocalGDPStore localstore = LocalGDPStore.getInstance();
            localstore.remove(tid);


        }

    }

    /**
     * This method is used to verify whether the given id is part of
     * given tree
     *
     * @param t tree identification number
     * @return true if the given id is part of given Tree otherwise false
     */
    synchronized public boolean isPartOf(VishwaId t) {
        if (structureManager.get(t.toString()) == null) {
            System.out.println("I removed the taskId");
            System.out.println("Received task id... is ::" + t.toString());
            return false;
        }
        return true;
    }

    /**
     * Returns a StructuredRoutingManager
     * @param tid a tree id
     * @return StructuredRoutingManager if there is no object for the
     * given id, it returns a null.
     */
    synchronized public StructuredRoutingManager getStructureLayer(VishwaId tid) {
        return (StructuredRoutingManager) structureManager.get(tid.toString());
    }

    /**
     * This method returns all the keys of the hashtable
     * @return Vector containing all the keys of the hash table
     */
    public Vector getStructureLayerKeys() {

        Enumeration e = structureManager.keys();
        Vector v = new Vector();
        while (e.hasMoreElements()) {
            v.add(e.nextElement());
        }
        return v;
    }

    /**
     * This method returns all the objects of the hashtable
     * @return Vector containing all the StructuredRoutingManager objects in
     * the hashtable
     */
    public Vector getStructureLayerObjects() {
        Enumeration e = structureManager.elements();
        Vector v = new Vector();
        while (e.hasMoreElements()) {
            v.add(e.nextElement());
        }
        return v;
    }

    public int size() {
        return this.structureManager.size();
    }
}
