/*
 * Handles one GDP request per run call by receiving a message and dispatching on its class name.
 * GDPCreate, GDPOpen, GDPClose, GDPFailedRead and GDPWrite act on the pipe entries kept per task
 * in this node's GDPServerStore. Changes to a pipe's pairing are sent to the task's leaf set for
 * replication. GDPRead is instead answered from the local GDP objects of the node that holds the
 * writing end, and this is how a reader pulls bytes from a writer.
 */
package alvivel.gdp;

import alvivel.environment.id.VishwaId;
import alvivel.exception.NodeDownException;
import alvivel.gdp.messaging.GDPClose;
import alvivel.gdp.messaging.GDPCloseReply;
import alvivel.gdp.messaging.GDPCreate;
import alvivel.gdp.messaging.GDPFailedRead;
import alvivel.gdp.messaging.GDPOpen;
import alvivel.gdp.messaging.GDPOpenReply;
import alvivel.gdp.messaging.GDPRead;
import alvivel.gdp.messaging.GDPReadReply;
import alvivel.gdp.messaging.GDPWrite;
import alvivel.gdp.messaging.PipeInfoDeleteMes;
import alvivel.gdp.messaging.PipeInfoReplicateMes;
import alvivel.messaging.Message;
import alvivel.node.LeafSet;
import alvivel.node.LeafSetManagerFactory;
import alvivel.socket.ServerProtocol;

public class GDPServerProtocol extends ServerProtocol{
	
    private GDPServerStore gdpserverStore;
    
    public GDPServerProtocol() {        
        gdpserverStore = GDPServerStore.getInstance();
    }
    
    public void run() {
    	
    	Message mes = null;
    	
    	
    	try{
    		mes = receive();
    	}
    	catch (NodeDownException e){
    		return;
    	}
    	
    	// Dispatch compares full class names, so a message class that is renamed or moved no
    	// longer matches any branch and gets no handling.
    	String mesType = mes.getClass().getName();
    	System.out.println("Received mes is" + mesType);
    	
        if (mesType.equals("alvivel.gdp.messaging.GDPCreate")) {
            
            GDPEntry gdpe = null;
            
            GDPCreate gdpc = (GDPCreate) mes;
            
            VishwaId tid = gdpc.getTaskId();
            
            GDPStore gdpStore = gdpserverStore.get(tid);
            
            // Locking the task's store keeps two concurrent GDPCreate messages for a new pipe from
            // making two entries.
            synchronized(gdpStore) {
            	
                gdpe = gdpStore.get(gdpc.getName());

                if (gdpe == null) {
                    
                    gdpe = new GDPEntry(new GDPId(gdpc.getName()));
                    gdpStore.put(gdpe);
                    
                } 

                // The sender's address becomes end[0] or end[1]; a repeated create from the same
                // end leaves the entry unchanged.
                gdpe.setEnd(mes.getSender());
                
                if(mes.getSender() == null) {                	
                	System.out.println(" failed creating a pipe " + gdpc.getName() +
                			" here");
                	return;
                }
                
                // Replicate the pipe info once both ends are known
                if(gdpe.areTwoEndsReady()) {

                	// Every create that finds both ends set replicates again, repeats included, so
                	// neighbours receive the current pairing.
                	PipeInfoReplicateMes prm = new PipeInfoReplicateMes(gdpe, tid);
                	
                	LeafSetManagerFactory leafSetManager = LeafSetManagerFactory.getInstance();
                	LeafSet lf = leafSetManager.getLeafSet(tid);
                	if(lf == null){
                		System.out.println("Something went wrong....");
                		return;
                	}
                	
                	lf.replicate(prm,GDP.NODE_PORT);
                }
                
            }
  
            
        }

        else if (mesType.equals("alvivel.gdp.messaging.GDPOpen")) {

        	GDPOpen gdpo = (GDPOpen) mes;
        	VishwaId taskId = gdpo.getTaskId();
            GDPEntry gdpe = null;
            String otherEnd = null;
          
            // Holds the reply until the entry exists and names an end other than the sender, which
            // is what GDP.open blocks on. The lock covers only the lookup, so a GDPCreate can add
            // the peer in the meantime.
            while(otherEnd == null) {             

            	GDPStore gdpStore = gdpserverStore.get(taskId);
            	synchronized(gdpStore) {
            		gdpe = gdpStore.get(gdpo.getName());
            	}
            	if (gdpe == null) {
                    Thread.yield ();
                    continue;
                }
                otherEnd = gdpe.getOtherEnd(mes.getSender());
                
            }                 
            	            		            
            System.out.println("Sending the GDPOpen reply....");
            GDPOpenReply reply = new GDPOpenReply(otherEnd);
            try {
                send(reply);
            } catch (NodeDownException ex) {
                ex.printStackTrace();
            }
                        
        } else if (mesType.equals("alvivel.gdp.messaging.GDPClose")) {

        	GDPClose gdpc = (GDPClose) mes;
        	VishwaId taskId = gdpc.getTaskId();
        	GDPStore gdpStore = gdpserverStore.get(taskId);
        	boolean gone;
        	synchronized(gdpStore) {
        		GDPEntry gdpe = null;
        		gdpe = gdpStore.get(gdpc.getName());        		
        		// A missing entry counts as already gone; otherwise the second close removes it.
        		// E.g. with ends A and B, A's close makes closed 1 and keeps the entry, and B's
        		// makes it 2 and removes it.
        		gone = gdpe == null || gdpe.closeEnd();
        		if (gone) {
        			gdpStore.remove(gdpc.getName());
        		}
        	}
        	
        	// Call Delete        	
        	PipeInfoDeleteMes pdm = new PipeInfoDeleteMes(gdpc.getName(), taskId);
        	// The delete is replicated only after removal, so neighbours keep the pipe while one
        	// end is still open.
        	LeafSetManagerFactory leafSetManager = LeafSetManagerFactory.getInstance();
        	LeafSet lf = leafSetManager.getLeafSet(taskId);
        	if(lf == null){
        		System.out.println("Something went wrong....");
        	}
        	else if(gone)
        		lf.replicate(pdm,GDP.NODE_PORT);
        	
        	
        	// The reply reports closed whatever the close count is.
        	GDPCloseReply reply = new GDPCloseReply(true);
        	try {
        		send(reply);
        	} catch (NodeDownException ex) {
        		ex.printStackTrace();
        	}        	
        	
        } 
        
        else if (mesType.equals("alvivel.gdp.messaging.GDPRead")) {
        	
        	GDPRead gdpr = (GDPRead) mes;
        	
        	VishwaId taskId = gdpr.getTaskId();
        	
            byte[] buf = null;
           
            // Runs on the writer's node and polls the local GDP's write buffer until bytes appear.
            // getBytes empties that buffer, which lets the writer's pending putBytes go ahead.
            while(buf == null) {
            	
                GDPBuffer gb = GDP.getGDPBuffer(gdpr.getName(), taskId);
                if(gb != null) {
                    buf = gb.getBytes();
                }
            }
       
            GDPReadReply reply = new GDPReadReply(buf);
           
            try {
            	
                send(reply);
                
            } catch (NodeDownException ex) {
            	
                ex.printStackTrace();
            }
            
        } 
        
        else if (mesType.equals("alvivel.gdp.messaging.GDPFailedRead")) {
        	
        	GDPFailedRead gdpfr = (GDPFailedRead) mes;
        	
        	VishwaId taskId = gdpfr.getTaskId();

            byte[] buf = null;
          
            GDPEntry gdpe = null;
           
            GDPStore gdpStore = gdpserverStore.get(taskId);

            gdpe = gdpStore.get(gdpfr.getName());

            // Returns the bytes last logged by the other end, or null when none are logged, and
            // drops that end so a new GDPCreate can fill it. A missing entry also gives a null
            // reply, which GDP.read turns into GDPReadException.
            if (gdpe != null) {
                buf = gdpe.getBytesOfOther(mes.getSender());
                gdpe.resetEnd(mes.getSender());
            }

            GDPReadReply reply = new GDPReadReply(buf);
                      
            try {

            	send(reply);
                
            } catch (NodeDownException ex) {
            
                ex.printStackTrace();
            }
            
        } 
        
        else if (mesType.equals("alvivel.gdp.messaging.GDPWrite")) {

        	GDPWrite gdpw = (GDPWrite) mes;
        	GDPEntry gdpe = null;
        	VishwaId taskId = gdpw.getTaskId();        	
        	GDPStore gdpStore = gdpserverStore.get(taskId);        	
            gdpe = gdpStore.get(gdpw.getName());
            
            if (gdpe != null) {
            	
                byte[] buf = gdpw.getBytes();
                
                // Stores the bytes in the sender's slot and replaces any earlier log. A write for
                // an unknown pipe is dropped, and no reply is sent either way.
                gdpe.writeBytes(buf, gdpw.getSender());
                gdpStore.put(gdpe);
                
            }
        }
        // GDPRecreate messages are not handled
    } 
    
    /**
     * Returns a new protocol object rather than this one; all instances share the GDPServerStore
     * singleton.
     */
    public ServerProtocol getInstance(){
    	return new GDPServerProtocol();
    	
    }

}
