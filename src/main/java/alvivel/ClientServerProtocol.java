/*
 * Handles one incoming message per run and then closes the connection. The message's class name
 * picks the branch. Overlay messages move the ClientManager's status from 0 to 1, 3 or 4, or send
 * newly found nodes a join. Subtask messages update the SubTaskInfoTable. Result and ping messages
 * are answered on the same connection.
 */
package alvivel;

import java.util.Vector;

import alvivel.client.ClientManager;
import alvivel.client.SubTaskInfo;
import alvivel.client.SubTaskInfoTable;
import alvivel.client.SubTaskState;
import alvivel.client.messaging.ExtraNodeMes;
import alvivel.client.messaging.ReplyToClientPingMes;
import alvivel.environment.id.NodeHandle;
import alvivel.exception.NodeDownException;
import alvivel.join.messaging.JoinTriggerMes;
import alvivel.join.messaging.NodeHandleListMes;
import alvivel.messaging.Message;
import alvivel.socket.ServerProtocol;
import alvivel.socket.VishwaSocket;
import alvivel.task.messaging.ReplyToNewSubTaskFromClient;
import alvivel.task.messaging.ReplyToSubTaskResultMes;
import alvivel.task.messaging.SubTaskResultMes;
import alvivel.task.messaging.SubtaskStateInfoMes;

/**
 * Handles the messages that come to a client (port 13302).
 */
public class ClientServerProtocol extends ServerProtocol {

    /**
     * Port of the grid nodes' servers, the same one GridNode listens on; sendTo opens each
     * connection there.
     */
    private int NODE_PORT = 13301;

    @Override
    public ServerProtocol getInstance() {
	return new ClientServerProtocol();
    }

    @Override
    public void run() {
	Message mes = null;
	try {
	    // A connection that fails before any message arrives is dropped with nothing else done.
	    mes = receive();
	} catch (NodeDownException nde) {
	    return;
	}
	// Branches compare exact class names, so a subclass of a listed message matches none and the
	// connection is only closed.
	String mesType = mes.getClass().getName();
	/* only the overlay's messages need the client: one that comes after close() must not build a new client */
	SubTaskInfoTable table = SubTaskInfoTable.getInstance();

	if (mesType.equals("alvivel.join.messaging.NodeHandleListMes")) {
	    ClientManager client = ClientManager.getInstance();
	    Vector list = ((NodeHandleListMes) mes).getNodeHandleList();
	    // At status 0 the list is the task's first donors; any later list is extra nodes. For
	    // example, two handles at status 1 give two JoinTriggerMes, one to each node, then one
	    // ExtraNodeMes to the grid node.
	    if (client.getStatus() == 0) {
		client.setNodeHandleList(list);
		client.setStatus(1);
	    } else {
		/* the coordinator searched again: the new nodes join the task */
		for (int i = 0; i < list.size(); i++) {
		    NodeHandle handle = (NodeHandle) list.get(i);
		    JoinTriggerMes trigger = new JoinTriggerMes(client.getTaskId(), client.getGridNodeHandle());
		    trigger.setClientHandle(client.getLocalNodeHandle());
		    sendTo(handle.getNodeIp(), trigger);
		}
		// The grid node is told only after every trigger went out; an unreachable node is just
		// printed, so this still runs.
		sendTo(client.getGridNodeIP(), new ExtraNodeMes(client.getTaskId(), list));
	    }
	} else if (mesType.equals("alvivel.client.messaging.InsufficientNumberOfNodes")) {
	    ClientManager client = ClientManager.getInstance();
	    // At status 0 too few nodes sets status 3; later, the grid node instead gets an
	    // ExtraNodeMes with a null list.
	    if (client.getStatus() == 0)
		client.setStatus(3);
	    else
		sendTo(client.getGridNodeIP(), new ExtraNodeMes(client.getTaskId(), null));
	} else if (mesType.equals("alvivel.client.messaging.ReplyToStructureInfo")) {
	    ClientManager.getInstance().setStatus(4);
	} else if (mesType.equals("alvivel.task.messaging.ReplyToNewSubTaskFromClient")) {
	    SubTaskInfo sinfo = table.getSubTask(((ReplyToNewSubTaskFromClient) mes).getSubTaskId());
	    // Replies for subtasks missing from the table are ignored, and entries at status 5 keep
	    // their state.
	    if (sinfo != null && sinfo.getStatus() != 5) {
		sinfo.setStatus(1);
		sinfo.setSubTaskStatus(SubTaskState.INITIATED);
	    }
	} else if (mesType.equals("alvivel.task.messaging.SubtaskStateInfoMes")) {
	    SubtaskStateInfoMes smes = (SubtaskStateInfoMes) mes;
	    SubTaskInfo sinfo = table.getSubTask(smes.getSid());
	    if (sinfo != null && sinfo.getStatus() != 5)
		sinfo.setSubTaskStatus(smes.getState());
	} else if (mesType.equals("alvivel.task.messaging.SubTaskResultMes")) {
	    SubTaskResultMes rmes = (SubTaskResultMes) mes;
	    // The result is stored before the reply is sent, so a failed reply leaves the result in
	    // place.
	    table.addResult(rmes.getSubTaskId(), rmes.getResult());
	    try {
		send(new ReplyToSubTaskResultMes());
	    } catch (NodeDownException nde) {
		nde.printStackTrace();
	    }
	} else if (mesType.equals("alvivel.client.messaging.ClientPingMes")) {
	    try {
		send(new ReplyToClientPingMes());
	    } catch (NodeDownException nde) {
		nde.printStackTrace();
	    }
	}
	// Every branch, including unknown message types, ends here, so each connection is closed
	// exactly once.
	close();
    }

    /**
     * Opens a new connection per message and closes it after sending. A failure is printed instead
     * of thrown, so callers' loops carry on.
     */
    private void sendTo(String ip, Message m) {
	try {
	    VishwaSocket vsoc = new VishwaSocket(ip, NODE_PORT);
	    vsoc.send(m);
	    vsoc.close();
	} catch (NodeDownException nde) {
	    nde.printStackTrace();
	}
    }
}
