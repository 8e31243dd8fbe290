/*
 * Gives a subtask one end of a named pipe. getInstance keeps one GDP per task and pipe name in
 * LocalGDPStore and registers this node with the pipe's server, which is the node reached by
 * routing the pipe name through the task's structured routing layer. open asks that server for the
 * peer's address. After that, read pulls bytes straight from the peer's node, and write parks
 * bytes in the local write buffer for the peer to pull while also logging them at the server. When
 * the peer cannot be reached, read falls back to the bytes logged at the server, and close reports
 * this end's close and works out the average read wait.
 */
package alvivel.gdp;

import java.util.Hashtable;

import alvivel.VishwaSubTask;
import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;
import alvivel.exception.NodeDownException;
import alvivel.gdp.exception.GDPReadException;
import alvivel.gdp.messaging.GDPClose;
import alvivel.gdp.messaging.GDPCloseReply;
import alvivel.gdp.messaging.GDPCreate;
import alvivel.gdp.messaging.GDPFailedRead;
import alvivel.gdp.messaging.GDPOpen;
import alvivel.gdp.messaging.GDPOpenReply;
import alvivel.gdp.messaging.GDPRead;
import alvivel.gdp.messaging.GDPReadReply;
import alvivel.gdp.messaging.GDPWrite;
import alvivel.node.LocalNodeId;
import alvivel.routing.StructureRoutingManagerFactory;
import alvivel.routing.StructuredRoutingManager;
import alvivel.socket.VishwaSocket;

public class GDP {

    /**
     * Port every GDP request is sent to; it matches the port GDPServer binds, since both sides of
     * each request use it.
     */
    private static int GDPSERV_PORT = 21025;
    private String gdpName;
    private GDPId gdpId;
    private String gdpServer;
    private int gdpPort;
    /**
     * Address of the peer end, set by a successful open or by setOtherEnd; getInstance takes null
     * here to mean the pipe has not been paired yet.
     */
    private String otherEnd = null;
    
    private GDPBuffer writeBuffer = null;
    private VishwaSocket pipeSoc = null;
    
    private static LocalNodeId lid = new LocalNodeId();
    private static LocalGDPStore localStore = LocalGDPStore.getInstance();
   
    /**
     * Port GDPServerProtocol uses when it replicates pipe information to the leaf set.
     */
    final static int NODE_PORT=13301;

    /**
     * Read wait statistics: totalReadBlockTime sums the milliseconds spent waiting for direct read
     * replies, numReads counts every read call including fallbacks, and close divides the two;
     * e.g. waits of 10, 20 and 30 ms over three reads give 20.0.
     */
    private long totalReadBlockTime = 0;
    private long numReads = 0;
    private double averageReadBlockTime = 0.0;
    
    private VishwaId taskId;


    /**
     * Returns the single GDP for this task and pipe name on this node. A first call builds it, and
     * the constructor registers this node at the pipe server. A later call on a GDP that still has
     * no peer resolves the server again and resends GDPCreate. A failed create is only printed,
     * and the GDP is returned anyway.
     */
    public static GDP getInstance(VishwaSubTask subtask, String pipeName) {
 
    	VishwaId taskId = subtask.getSubTaskId().getTaskId();    	
    	
    	Hashtable localGDPStore = localStore.get(taskId);
        
        GDP gdp = (GDP) localGDPStore.get(pipeName);
       
        if (gdp == null) {
            // doSync repeats the check under the class lock, so threads racing here end up sharing
            // one GDP, and the second lookup picks up whichever one was stored.
            doSync(pipeName, taskId);
            gdp = (GDP) localGDPStore.get(pipeName);
        } 
        else if (gdp != null && gdp.getOtherEnd() == null) {   

            try {        	
            	gdp.setGDPServer();
                VishwaSocket vsoc = new VishwaSocket(gdp.getGDPServer(),
                        GDP.GDPSERV_PORT);
                vsoc.send(new GDPCreate(gdp.getName(), taskId));
                vsoc.close();

            } catch (NodeDownException ex) {
                ex.printStackTrace();
            }
        }
        return gdp;

    }

    private static synchronized void doSync(String pipeName, VishwaId tid) {
    	Hashtable localGDPStore = localStore.get(tid);
        
        if (localGDPStore.get(pipeName) == null) {
            GDP gdp = new GDP(pipeName, tid);
            localGDPStore.put(pipeName,gdp);
        }
    }

    /**
     * The server is resolved before GDPCreate is sent because the socket opens to gdpServer. The
     * write buffer is made here so that this node's GDPServerProtocol can hand its bytes to the
     * reader.
     */
    private GDP(String name, VishwaId tid) {
    	
    	taskId = tid;
        gdpName = name;
        gdpId = new GDPId(name);
        setGDPServer();
        writeBuffer = new GDPBuffer();
        GDPCreate gdpc = new GDPCreate(getName(), tid);
        try {
        	VishwaSocket vsoc = new VishwaSocket(gdpServer, GDP.GDPSERV_PORT);
        	vsoc.send(gdpc);
        	vsoc.close();

        } catch (NodeDownException ex) {
        	ex.printStackTrace();
        }

    }

    /**
     * Takes the server address from the caller instead of routing. On NodeDownException it
     * resolves the server only if one was given, and it makes no write buffer.
     */
    private GDP(String name, String gdpServer,VishwaId tid) {
    	
    	taskId = tid;
        gdpName = name;
        gdpId = new GDPId(name);
        this.gdpServer = gdpServer;

        try {
        	VishwaSocket vsoc = new VishwaSocket(gdpServer, GDP.GDPSERV_PORT);
        	vsoc.send(new GDPCreate(getName(), tid));
        	vsoc.close();

        } catch (NodeDownException ex) {
            if (gdpServer != null) {
            	setGDPServer();
            }
        }

    }

    /**
     * Routes the pipe name's VishwaId through the task's structured routing layer, and the node
     * where the route ends serves as the pipe's server for create, open, close, write logging and
     * failed reads.
     */
    public void setGDPServer() {
    	StructureRoutingManagerFactory structrueLayerManager = StructureRoutingManagerFactory.getInstance();
    	StructuredRoutingManager routingManager = structrueLayerManager.getStructureLayer(taskId);
    	LocalNodeId.getNodeId();
    	gdpId = new GDPId(getName());
    	NodeHandle nh = routingManager.routeToEnd(gdpId.getVishwaId());
        // no handle when the next hop is down: the server known so far stays
        if (nh != null)
            gdpServer = nh.getNodeIp();
        System.out.println(" pipe " + getName() + "mapped to " + gdpServer);

    }
    
    public String getOtherEnd() {
        return otherEnd;
    }

    public String getGDPServer() {
        return gdpServer;
    }

    public String getName() {
        return gdpName;
    }
    
    /**
     * GDPServerProtocol on this node uses this to serve GDPRead. It returns the write buffer of
     * the local GDP for the pipe, or null when no such GDP has been made here yet, in which case
     * the handler keeps polling.
     */
    public static GDPBuffer getGDPBuffer(String pipeName, VishwaId tid) {
    	
    	Hashtable localGDPStore = localStore.get(tid);
    	
    	GDP gdp = (GDP) localGDPStore.get(pipeName);
        return gdp == null ? null : gdp.getWriteBuffer();

    }

    public GDPId getID() {
        return gdpId;
    }

    /**
     * Asks the pipe server for the peer's address. The server holds its reply until both ends have
     * registered, so this call blocks until the peer's GDPCreate has arrived. It returns false
     * when the reply names no peer or the server is down, and in the second case it first resolves
     * the server again for a later retry.
     */
    public boolean open()  {
    	try{

    		setGDPServer();
    		VishwaSocket vsoc = new VishwaSocket(gdpServer,GDP.GDPSERV_PORT);

    		vsoc.send(new GDPOpen(getName(),taskId));
    		long start = System.currentTimeMillis();
    		System.out.println("open");
    		GDPOpenReply reply = (GDPOpenReply) vsoc.receive();
    		long end = System.currentTimeMillis();

    		otherEnd = reply.getOtherEndOfPipe();

    		vsoc.close();

    		if (otherEnd == null) {
    			return false;
    		}

    		return true;


    	}
    	catch (NodeDownException ex) {
    		if(gdpServer!=null)
    			setGDPServer();
    		return false;
    	}
    }   

  

    /**
     * Reports this end's close. The server removes the pipe entry after the second end closes and
     * always answers closed. If no reads were made, 0.0/0.0 leaves averageReadBlockTime as NaN.
     */
    public boolean close() {
    	try{

    		setGDPServer();
    		VishwaSocket vsoc = new VishwaSocket(gdpServer,GDP.GDPSERV_PORT);
    		vsoc.send(new GDPClose(getName(),taskId));
    		System.out.println("close");
    		GDPCloseReply reply = (GDPCloseReply) vsoc.receive();
    		vsoc.close();

    		averageReadBlockTime = (double)totalReadBlockTime/(double)numReads;

    		if (!reply.isClosed()) {
    			return false;
    		}

    		return true;
    	}
    	catch (NodeDownException ex) {
    		ex.printStackTrace();
    		return false;
    	}
    }

    /**
     * Needs a successful open first, because it connects to otherEnd. The peer's GDPServerProtocol
     * replies only once the peer's write buffer holds bytes, so this blocks until the peer writes.
     * Taking the bytes empties the peer's buffer, which lets its next write go ahead.
     */
    public byte[] read() {

    	numReads++;

    	try {

    		VishwaSocket vsoc = new VishwaSocket(otherEnd, GDPSERV_PORT);
    		vsoc.send(new GDPRead(getName(),taskId));
    		long start = System.currentTimeMillis();
    		GDPReadReply reply = (GDPReadReply) vsoc.receive();
    		long end = System.currentTimeMillis();
    		totalReadBlockTime += (end-start);
    		byte[] buf = reply.getBytes().clone();
    		vsoc.close();

    		return buf;
    	} catch (NodeDownException ex) {
    		// The other end is unreachable: fall back to the data logged at the GDP server
    		try {

    			// The server is resolved again first in case routing now ends elsewhere. The
    			// server replies with the peer's last logged write and drops the peer end, so a
    			// later GDPCreate can pair the pipe again.
    			setGDPServer();
    			System.out.println("trying to read logged data " + otherEnd);
    			VishwaSocket vsoc = new VishwaSocket(gdpServer, GDPSERV_PORT);
    			vsoc.send(new GDPFailedRead(getName(),taskId));
    			GDPReadReply reply = (GDPReadReply) vsoc.receive();
    			vsoc.close();

    			byte[] buf = reply.getBytes();
    			if(buf == null) {

    				throw new GDPReadException(getID());
    			}
    			return buf;
    		} catch (Exception exc) {
    			exc.printStackTrace();
    			System.out.println("Logger died");
    			// Every failure in the fallback, including the null-bytes case above, reaches the
    			// caller as GDPReadException.
    			throw new GDPReadException(getID());
    				
    		}

    	}

    }

    public boolean write(byte[] buf) {

        // Logged at the GDP server only once the peer has taken the previous bytes: the server
        // keeps one write for a failed read, so logging earlier would replace unread bytes.
        writeBuffer.putBytes(buf);
        try {

        	// The server is resolved on each write, so logging follows the pipe server if routing
        	// now ends at another node. A down server loses only the logged copy, and the local
        	// buffer still holds the bytes.
        	setGDPServer();
        	VishwaSocket vsoc= new VishwaSocket(gdpServer, GDPSERV_PORT);
        	vsoc.send(new GDPWrite(getName(),buf,taskId));
        	vsoc.close();
        }        
        catch(NodeDownException ex) {
        	System.out.println("Write not logged at " + gdpServer);
        }

        return false;
    }

    protected GDPBuffer getWriteBuffer() {
        return writeBuffer;
    }

    protected void setOtherEnd(String name) {
        otherEnd = name;
    }
}
