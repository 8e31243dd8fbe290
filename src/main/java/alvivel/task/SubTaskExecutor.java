/*
 * Runs the queued subtasks of one task id on its own thread, one at a time from the head of a
 * Vector. For each entry it loads the subtask class from the client node, fetches the serialized
 * object by FTP, rebuilds it through a reflective getObject(String) call, reports RUNNING to the
 * client, executes it, returns the Result to the client and reports completion to the node that
 * routing the task id yields. SubTaskManager creates the executor, feeds it through addSubTask and
 * removes entries through its own removeSubTask, whose true answer ends the loop. A lost client
 * triggers teardown of the whole task and ends the thread.
 */
package alvivel.task;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Vector;

import alvivel.Result;
import alvivel.VishwaSubTask;
import alvivel.client.SubTaskState;
import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.SubTaskId;
import alvivel.environment.id.VishwaId;
import alvivel.environment.process.NetworkClassLoader;
import alvivel.exception.NodeDownException;
import alvivel.ftp.FtpClient;
import alvivel.node.LocalNodeId;
import alvivel.node.SubTaskInfo;
import alvivel.routing.StructureRoutingManagerFactory;
import alvivel.routing.StructuredRoutingManager;
import alvivel.socket.VishwaSocket;
import alvivel.task.messaging.ReplyToSubTaskResultMes;
import alvivel.task.messaging.SubTaskCompletionMes;
import alvivel.task.messaging.SubTaskFailureMes;
import alvivel.task.messaging.SubTaskResultMes;
import alvivel.task.messaging.SubtaskStateInfoMes;

/**
 * This class takes the responsibility for executing the given
 * subtask.
 * 
 *
 *
 */
public class SubTaskExecutor extends Thread {

    private Vector v;
    private VishwaId taskId;
    private int NODE_PORT = 13301;
    /**
     * Set to 1 by the first addSubTask so start is called only once, since a Thread cannot be
     * started twice.
     */
    private int threadStarted = 0;
    private int CLIENT_PORT = 13302;
    private StructureRoutingManagerFactory structrueLayerManager;

    /**
     * The passed SubTaskInfo is not queued here; SubTaskManager queues it through addSubTask right
     * after construction, which also starts the thread.
     */
    public SubTaskExecutor(SubTaskInfo sinfo, VishwaId tid) {
        super("SubTaskExecutor Thread....");
        v = new Vector();
        taskId = tid;
        threadStarted = 0;
        structrueLayerManager = StructureRoutingManagerFactory.getInstance();
    }

    @Override
    public void run() {
        // Counts failed attempts of the current head entry; reset whenever the head is removed or
        // given up on.
        int count = 0;
        System.out.println("I am entering .....");
        while (getSize() != 0) {

            // The head stays in the queue while it runs, so a continue after a failure executes
            // the same entry again.
            SubTaskInfo sinfo = (SubTaskInfo) v.get(0);

            System.out.println("Started executing the subtask " +
                    sinfo.getSubTaskId().getIndex());

            String user = System.getProperty("user.dir");
            // Per-task working directory taskexe/<task id> under the process's working directory;
            // the loader and the FTP fetch both write into it.
            String path = File.separator + "taskexe" + File.separator +
                    taskId.toString();
            try {
                File f = new File(user + path);
                if (!f.isDirectory()) {
                    f.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            NetworkClassLoader nloader = new NetworkClassLoader(user + path +
                    File.separator, sinfo.getClientNode(), sinfo.getTaskId());

            try {
                // The loaded class needs a public no-argument constructor and a public
                // getObject(String); this instance only serves to call getObject, which reads the
                // <subtask id>.obj file fetched just below from the client node.
                Class subtaskClass = nloader.loadClass(sinfo.getSubTaskName());
                Object object = subtaskClass.newInstance();
                FtpClient ftpClient = new FtpClient(sinfo.getClientNode().
                        getNodeIp(), user + path + File.separator);
                ftpClient.getFile(sinfo.getSubTaskFileName(),
                        sinfo.getSubTaskId().toString() + ".obj");
                ftpClient.close();
                Class[] param = new Class[1];
                param[0] = String.class;
                Method m = subtaskClass.getMethod("getObject", param);
                Object[] values = new Object[1];
                values[0] = user + path + File.separator + sinfo.getSubTaskId().
                        toString() + ".obj";

                VishwaSubTask subTaskObject = (VishwaSubTask) m.invoke(object,
                        values);
                try {
                    SubtaskStateInfoMes stateinfomes =
                            new SubtaskStateInfoMes(sinfo.getSubTaskId(),
                            SubTaskState.RUNNING);
                    VishwaSocket vsoc = new VishwaSocket(sinfo.getClientNode().getNodeIp(),
                            CLIENT_PORT);
                    // A NodeDownException while reporting RUNNING counts as client failure: the
                    // task's structure layer and queues are torn down and the thread ends without
                    // removing the entry. Any other exception is only printed and execution goes
                    // on.
                    vsoc.send(stateinfomes);
                    vsoc.close();
                } catch (NodeDownException e) {
                    e.printStackTrace();
                    ClientNodeFailureHandler failureHandler =
                            new ClientNodeFailureHandler();
                    failureHandler.clientFailure(sinfo.getTaskId());
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Result r = null;
                try {

                    // The overload that takes a context is chosen only when the SubTaskInfo
                    // carries one.
                    if (sinfo.getContext() == null) {
                        r = subTaskObject.executeSubTask(sinfo.getSubTaskId());
                    } else {
                        r = subTaskObject.executeSubTask(sinfo.getSubTaskId(),
                                sinfo.getContext());
                    }
                } catch (Throwable e) {
                    // Any Throwable from the subtask, errors included, counts as a failed attempt.
                    e.printStackTrace();
                    System.out.println("Sub Task execution failure.....");
                    try {
                        SubtaskStateInfoMes stateinfomes =
                                new SubtaskStateInfoMes(sinfo.getSubTaskId(),
                                SubTaskState.UNKNOWN);
                        VishwaSocket vsoc = new VishwaSocket(sinfo.getClientNode().getNodeIp(),
                                CLIENT_PORT);
                        vsoc.send(stateinfomes);
                        // If even the UNKNOWN report cannot be sent, the outer catch treats the
                        // client as failed.
                        vsoc.close();
                        
                        // give up on the subtask after the second failed attempt
                        if(++count == 2) {
                            // Trace: the first failure raises count to 1 and the continue retries
                            // the head; the second raises it to 2, and this branch tells the node
                            // nearest the task id which subtask failed on which node, then drops
                            // the entry.
                            SubTaskFailureMes failureMes = new SubTaskFailureMes();
                            failureMes.setTaskId(sinfo.getTaskId());
                            failureMes.setSubTaskId(sinfo.getSubTaskId());
                            
                            LocalNodeId localnodeId = new LocalNodeId();
                            failureMes.setExeNode(localnodeId.getLocalNodeHandle());

                            StructuredRoutingManager routingManager =
                                    structrueLayerManager.getStructureLayer(taskId);
                            // No structure layer means the task is no longer known locally, so
                            // there is no node to report to and the thread ends.
                            if (routingManager == null) {
                                System.out.println("Some thing went wrong......");
                                return;
                            }
                            try {
                               NodeHandle nearnode = routingManager.route(taskId);
                               vsoc = new VishwaSocket(nearnode.getNodeIp(),
                               NODE_PORT);
                               vsoc.send(failureMes);
                               vsoc.close();
                            } catch (Exception exp) {
                               exp.printStackTrace();
                            }

                            SubTaskManager manager = SubTaskManager.getInstance();
                            if (manager.removeSubTask(this.taskId, sinfo.getSubTaskId())) {
                               // Ends only when the queue is really empty; otherwise count is
                               // reset and the loop runs the current head.
                               if(getSize() == 0)
                                    return;
                            }
                            count = 0;
                        }
                        // Skips the result and completion steps and the removal at the bottom of
                        // the loop.
                        continue;
                    } catch (Exception e1) {
                        ClientNodeFailureHandler failureHandler =
                                new ClientNodeFailureHandler();
                        failureHandler.clientFailure(sinfo.getTaskId());
                        return;
                    }
                }
                System.out.println("Success fully completed the executing the subtask...of id" +
                        sinfo.getSubTaskId().getIndex());
                /*
                 * Initiate the message for sending the subtask back to client
                 */
                SubTaskResultMes subTaskResultMes = new SubTaskResultMes();
                subTaskResultMes.setSubTaskId(sinfo.getSubTaskId());
                subTaskResultMes.setResult(r);
                try {
                    VishwaSocket vsoc = new VishwaSocket(sinfo.getClientNode().
                            getNodeIp(), CLIENT_PORT);
                    vsoc.send(subTaskResultMes);
                    // The client must answer with a ReplyToSubTaskResultMes before the socket is
                    // closed; the reply's content is not read.
                    ReplyToSubTaskResultMes reply =
                            (ReplyToSubTaskResultMes) vsoc.receive();
                    vsoc.close();
                } catch (NodeDownException nde) {
                    // As with the RUNNING report, an unreachable client triggers teardown of the
                    // task and ends the thread with the entry still queued.
                    nde.printStackTrace();
                    ClientNodeFailureHandler failureHandler =
                            new ClientNodeFailureHandler();
                    failureHandler.clientFailure(sinfo.getTaskId());
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                /*
                 * Initiate the subtaskCompletionMessage to the node
                 * responsible for the task
                 */
                SubTaskCompletionMes completionMes = new SubTaskCompletionMes();

                StructuredRoutingManager routingManager =
                        structrueLayerManager.getStructureLayer(taskId);
                // The entry stays in the queue when the thread ends here.
                if (routingManager == null) {
                    System.out.println("Some thing went wrong......");
                    return;
                }
                /*
                 * Wait briefly before reporting the completion
                 */
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                completionMes = new SubTaskCompletionMes();
                LocalNodeId localnodeId = new LocalNodeId();
                // Carries the local node handle along with the subtask and task ids.
                completionMes.setExecutedNode(localnodeId.getLocalNodeHandle());
                completionMes.setSubTaskId(sinfo.getSubTaskId());
                completionMes.setTaskId(sinfo.getTaskId());

                // route picks the next closer node for the task id, which may be this node itself;
                // the message then goes to the local address on NODE_PORT.
                NodeHandle nearnode = routingManager.route(taskId);
                VishwaSocket vsoc = new VishwaSocket(nearnode.getNodeIp(), NODE_PORT);
                vsoc.send(completionMes);
                vsoc.close();
            } catch (Exception e) {
                // Any exception from class loading, the FTP fetch, reflection or the completion
                // send lands here; the entry is still removed below and no failure message is
                // sent.
                e.printStackTrace();
            }
            SubTaskManager manager = SubTaskManager.getInstance();
            // True means the manager found this task's queue empty or no longer holds this
            // executor, so the thread stops.
            if (manager.removeSubTask(this.taskId, sinfo.getSubTaskId())) {
                break;
            }
            count = 0;
        }   /* while loop */

        System.out.println("I terminated.....");
    }

    /**
     * Runs under this executor's lock, the same one getSize and both removeSubTask methods take.
     */
    synchronized public void addSubTask(SubTaskInfo sinfo) {

        v.add(sinfo);
        if (threadStarted == 0) {
            start();
            threadStarted = 1;
        }
    }

    synchronized public int getSize() {
        return v.size();
    }

    /**
     * Removes only the first entry whose subtask id matches; with no match the queue is unchanged.
     */
    synchronized public void removeSubTask(SubTaskId sid) {
        for (int i = 0; i < v.size(); i++) {
            SubTaskInfo sinfo = (SubTaskInfo) v.get(i);
            if (sinfo.getSubTaskId().equals(sid)) {
                v.remove(i);
                break;
            }
        }
    }

    /**
     * Vector.remove(int) throws ArrayIndexOutOfBoundsException for an index outside the queue.
     */
    synchronized public void removeSubTask(int index) {
        v.remove(index);
    }
}
