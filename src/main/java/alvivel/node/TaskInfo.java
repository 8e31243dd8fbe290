package alvivel.node;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.SubTaskId;
import alvivel.environment.id.VishwaId;
import alvivel.task.SchedulerType;

/**
 * <code>TaskInfo</code> class helps to find information about its subtask
 * and tasks client node.
 * 
 */
public class TaskInfo implements Serializable
{
	/**
	 * <code>TaskId</code> of the task.
	 */
	private VishwaId taskId;

	/**
	 * <code>Hashtable</code> contains the SubTask information of 
	 * this task.
	 */
	private Hashtable subTaskBag;

	/**
	 * surplus Value of this task
	 */
	private int surplusValue;

	/**
	 * Minimum number of nodes required
	 */
	private int minNodes;

	/**
	 * Maximum number of nodes required
	 */
	private int maxNodes;
	
	/**
	 * Replica node size
	 */
	private int replicaSize;
	
	/**
	 * Node that submitted the task
	 */	
	private NodeHandle clientNode;

	/**
	 * Nodeselection algorithm flag
	 */
	private boolean nodeSelectionAlgorithm;
	
	/**
	 * Coordinator node for this task
	 */
	private NodeHandle coordinatorNode;
	
	/**
	 * SchedulerType
	 */
	private SchedulerType schedulerType;
	
	/**
	 * The source node for the file transfer
	 */
	private NodeHandle sourceNode;
	
	/**
	 * Bag of NodeIds <code>Hashtable</code> for storing all nodes.
	 * the value field will be
	 * free = 0, reserved = 1, nonCapable = 2, ready = 3;
	 */	
	private Hashtable nodes;
	
	/**
	 * Replica nodes
	 */
	private Vector replicaNodes;
	
	public TaskInfo()
	{
		nodes = new Hashtable();
		subTaskBag = new Hashtable();
		nodeSelectionAlgorithm = false;
		replicaNodes = new Vector();
	}
	
	public SchedulerType getSchedulerType()
	{
		return schedulerType;
	}
		
	public void setSchedulerType(SchedulerType st)
	{
		schedulerType = st;
	}
	
	public NodeHandle getSourceNode()
	{
		return sourceNode;
	}
	
	public void setSourceNode(NodeHandle nh)
	{
		sourceNode = nh;
	}
	
	public synchronized Vector getReplicaNodes()
	{
		// Returns the live Vector, not a copy; changes made by the caller change this task's
		// replica set.
		return replicaNodes;
	}

	public synchronized void deleteReplicaNodes()
	{
		// Replaces the Vector rather than clearing it, so a Vector handed out earlier by
		// getReplicaNodes keeps its old contents.
		replicaNodes = new Vector();
	}

	/**
	 * Returns the subtaskId for the executing node
	 * @return subtaskId of the nodeHandle passed, if the node has been provided is a subtask 
	 * <code>null</code> otherwise
	 */
	public synchronized SubTaskId responsibleSubTask(NodeHandle nh)
	{
		Enumeration e = subTaskBag.elements();
		while(e.hasMoreElements())
		{
			SubTaskInfo sinfo = (SubTaskInfo)e.nextElement();
			if(sinfo.getExecutingNode() != null)
			{
				// Only subtasks still waiting for results count. Hashtable enumeration order is
				// not defined, so when several such subtasks run on nh, which one is returned is
				// not fixed.
				if(sinfo.getExecutingNode().myEquals(nh) && !sinfo.getResultFlag())
				{
					return sinfo.getSubTaskId();
				}
			}
		}
		return null; 
	}

	public synchronized void addNewReplicaNode(NodeHandle nh)
	{
		// Matching is by myEquals, and a match is not added, so the replica set holds each node
		// once.
		int flag = 1;	// not present
		int i;
		for(i=0; i<replicaNodes.size(); i++)
		{
			NodeHandle handle = (NodeHandle)replicaNodes.get(i);
			if(handle.myEquals(nh))
			{
				flag = 0;
				break;
			}		
		}
		if(flag == 1)
		{
			replicaNodes.add(nh);
		}
	}
	
	public synchronized void removeReplicaNode(NodeHandle nh)
	{
		int flag = 1;	// not present
		int i;
		for(i=0; i<replicaNodes.size(); i++)
		{
			NodeHandle handle = (NodeHandle)replicaNodes.get(i);
			if(handle.myEquals(nh))
			{
				flag = 0;
				break;
			}		
		}
		if(flag == 0)
		{
			// i still holds the index where the loop stopped, so only the first matching handle is
			// removed.
			replicaNodes.remove(i);
		}
	}
	
	public synchronized boolean isWithInRelicaSet(NodeHandle nh)
	{
		for(int i=0; i<replicaNodes.size(); i++)
		{
			NodeHandle handle = (NodeHandle)replicaNodes.get(i);
			if(handle.myEquals(nh))
			{
				return true;
			}		
		}
	return false;
	}

	public int getReplicaSize()
	{
		return replicaSize;
	}

	public void setReplicaSize(int size)
	{
		replicaSize = size;
	}

	public void setClientNode(NodeHandle nid)
	{
		clientNode = nid;
	}

	public NodeHandle getClientNode()
	{
		return clientNode;
	}

	public synchronized void setNodeSelectionAlgorithm(boolean b)
	{
		nodeSelectionAlgorithm = b;
	}
	
	public synchronized boolean getNodeSelectionAlgorithm()
	{
		return nodeSelectionAlgorithm;
	}

	/**
	 * Adds the list of capable nodes to the <code>nodes</code> variable. This
	 * function also ensures that at it will not add to nodes of which already
	 * exist.
	 * @param v <code>Vector</code> of capableNodes
	 */
	public synchronized void addNodeList(Vector v)
	{
		for(int i=0 ; i < v.size() ; i++)
		{
			NodeHandle handle = (NodeHandle)v.get(i);
			// Nodes already present keep their status; only new ones start as free (0).
			if( nodes.get(handle) == null)
			{
				nodes.put(handle,new Integer(0));
			}
		}	
	}

	/**
	 * Adds an individual node to the node bag.
	 * @param nh <code>NodeHandle</code> to be added
	 */
	public synchronized void addNode(NodeHandle nh)
	{
		// Unlike addNodeList, this overwrites an existing entry and resets its status to free.
		nodes.put(nh,new Integer(0));
	}
	
	/**
	 * Sets the coordinator for the task
	 * @param nh <code>NodeHandle</code> of the coordinator node
	 */
	public synchronized void setCoordinator(NodeHandle nh)
	{
		coordinatorNode = nh;
	}

	/**
	 * Gets the coordinator node of the task.
	 * @return coordinator node.
	 */
	public synchronized NodeHandle getCoordinatorNode()
	{
		return coordinatorNode;
	}

	/**
	 * Change the status of the <code>NodeHandle</code>
	 * to a desired <b>Status</b>
	 * @param nh <code>NodeHandle</code>
	 * @param status desired 
	 */
	public synchronized void changeStatus(NodeHandle nh, int status)
	{
		Integer value = (Integer)nodes.get(nh);
		if(value == null)	
		{
			System.out.println("Error..in task info.....");
		}
		// The status is stored even when the node was not in the bag, so an unknown node is added
		// once the message is printed.
		nodes.put(nh,new Integer(status));
	}

	/**
	 * Returns the status of the <code>NodeHandle</code> passed
	 * @param nh <code>NodeHandle</code> for which status is searched
	 * @return status of <code>NodeHandle</code>, <code>-1</code> if 
	 * object is not found
	 */
	public synchronized int getNodeStatus(NodeHandle nh)
	{
		if(nodes.get(nh) != null)
		{
			return ((Integer)nodes.get(nh)).intValue();
		}
		// -1 is none of the status codes 0 to 3, so it marks a node not in the bag.
		return -1;
	}
	
	/**
	 * Removes the <code>NodeHandle</code> passed
	 * @param nh <code>NodeHandle</code> to be removed
	 * @return <code>1</code> when <code>removed</code> 0,
	 * otherwise
	 */
	public synchronized int removeNode(NodeHandle nh)
	{
		if(nodes.get(nh) != null)
		{
			nodes.remove(nh);
			return 1;
		}
		return 0;
	}
	
	
	/**
	 * Returns the free nodes of the task. 
	 * @return <code>Vector</code> object with free nodes
	 */
	public synchronized Vector getFreeCapableNode()
	{
		Enumeration e = nodes.keys();
		Vector v = new Vector();
		while(e.hasMoreElements())
		{
			NodeHandle nh = (NodeHandle)e.nextElement();
			Integer value = (Integer)nodes.get(nh);
			// Only status 0; reserved, noncapable and ready nodes are left out.
			if(value.intValue() == 0)
			{
				v.add(nh);
			}
		}
		return v;
	}
	
	
	/**
	 * Returns the unCapable nodes list, at most as many as the nodes
	 * above the minimum node count
	 * @return <code>Vector</code> of unCapable nodes
	 */
	public synchronized Vector getUnCapabaleNodeList()
	{
		Enumeration e = nodes.keys();
		Vector v = new Vector();
		// Number of nodes above the minimum. With 10 nodes and minNodes 6, at most 4 noncapable
		// nodes are returned, so dropping them all still leaves 6.
		int count = getNodeListSize() - getMinNodes();
		
		while(count > 0 && e.hasMoreElements())
		{
			NodeHandle nh = (NodeHandle)e.nextElement();
			Integer value = (Integer)nodes.get(nh);
			if(value.intValue() == 2)
			{
				v.add(nh);
				count--;	
			}
		}
		return v;
	}

	/**
	 * Gets the number of free, reserved and ready nodes
	 * @return number of capable nodes
	 */
	public synchronized int getCapabaleNodeListSize()
	{
		int count = 0;
		Enumeration e = nodes.keys();

		while(e.hasMoreElements())
		{
			NodeHandle nh = (NodeHandle)e.nextElement();
			Integer value = (Integer)nodes.get(nh);
			// Counts every status except 2, noncapable.
			if((value.intValue() == 0) || (value.intValue() == 1) || (value.intValue() == 3))
			{
				count++;
			}
		}
		return count;
	}

	/**
	 * Return the list of Nodes associated to the <code>taskId</code>.
	 * @return <code>Vector</code> containing list of nodes
	 */
	public synchronized Vector getNodeBag()
	{
		Enumeration e = nodes.keys();
		Vector v = new Vector();

		while(e.hasMoreElements())
		{	
			NodeHandle nh = (NodeHandle)e.nextElement();
			v.add(nh);
		}
		return v;
	}

	/**
	 * Get the number of <code>Nodes</code> associated
	 * to the task 
	 * @return number of <code>Nodes</code> assigned to the task
	 */
	public synchronized int getNodeListSize()
	{
		return nodes.size();
	}

	/**
	 * Add the <code>sid</code> of SubTask and its <code>SubTaskInfo </code>
	 * in the <code>subTaskBag</code>
	 * @param sid <code>sid</code> of the subtask
	 * @param sinfo <code>SubTaskInfo</code> object of the subtask
	 */
	public synchronized void addSubTaskInfo(SubTaskId sid, SubTaskInfo sinfo)
	{
		// An existing entry under sid is kept, not replaced.
		if(subTaskBag.get(sid) == null)
		{
			subTaskBag.put(sid,sinfo);
		}
	}

	/**
	 * Delete tha <code>SubTaskInfo</code> object from the <code>subTaskBag</code>
	 * @param sid  <code>sid</code> of the subtask
	 */
	public synchronized void deleteSubTaskInfo(SubTaskId sid)
	{
		if(subTaskBag.get(sid) != null)
		{
			subTaskBag.remove(sid);
		}
	}

	/**
	 * Returns the <code>SubTaskInfo</code> object
	 * @param sid <code>SubTaskId</code> to be searched
	 * @return returns the <code>SubTaskInfo</code> 
	 */
	public synchronized SubTaskInfo getSubTaskInfo(SubTaskId sid)
	{
		return (SubTaskInfo)subTaskBag.get(sid);
	}	

	/**
	 * Returns the SubTasks with status 0, which are still to be executed 
	 * @return <code>Vector</code> containing list of <code>SubTaskInfo</code>
	 */
	public synchronized Vector getNextSubTask()
	{
		Enumeration e = subTaskBag.elements();
		Vector v = new Vector();
		while(e.hasMoreElements())
		{
			SubTaskInfo sinfo = (SubTaskInfo)e.nextElement();	
			// 0 is the status of a new SubTaskInfo and setResultFlag moves a subtask to 3, so
			// finished subtasks are left out.
			if(sinfo.getSubTaskStatus() == 0)
			{
				v.add(sinfo);
			}
		}
		return v;
	}

	/**
	 * Returns minimum nodes required
	 * @return minimum nodes required
	 */
	public int getMinNodes()
	{
		return minNodes;
	}

	/**
	 * Returns maximum number of nodes
	 * @return maximum number of nodes
	 */
	public int getMaxNodes()
	{
		return maxNodes;
	}

	/**
	 * Returns the surplus value of task
	 * @return surplus Value
	 */
	public int getSurplusNodes()
	{
		return surplusValue;
	}

	/**
	 * Sets the maxNodes
	 * @param max Value to be set to
	 */
	public void setMaxNodes(int max)
	{
		maxNodes = max;
	}
	
	/**
	 * Set the min number of nodes required
	 * @param min nodes required
	 */
	public void setMinNodes(int min)
	{
		minNodes = min;
	}

	/**
	 * Sets the suplus value of task
	 * @param sValue surplus Value
	 */
	public void setSurplusValue(int sValue)
	{
		surplusValue = sValue;	
	}

	/**
	 * Returns the TaskId of the task.
	 * @return returns <code>taskId</code> of the object
	 */
	public VishwaId getTaskId()
	{
		return taskId;
	}

	/**
	 * Sets the subTaskBag
	 * @param subTaskBag <code>Hashtable</code> containing 
	 * subTaks Info
	 */
	public void setSubTaskBag(Hashtable subTaskBag)
	{
		this.subTaskBag = subTaskBag;
	}

	/**
	 * Returns the subTaskBag
	 * @return subTaskBag <code>Hashtable</code> containing
	 * <code>SubTaskInfo</code>
	 */
	public Hashtable getSubTaskBag()
	{
		// Returns the live table; callers that change it do so without this object's lock.
		return subTaskBag;
	}

	/**
	 * Returns nodes
	 * @return nodes <code>Hashtable</code> containing the 
	 * list of <code>NodeHandle</code>
	 */
	public Hashtable getNodeListBag()
	{
		// Returns the live table; callers that change it do so without this object's lock.
		return nodes;
	}

	/**
	 * Sets the <code>taskId</code> field
	 * @param taskId <code>taskId</code> of the task
	 */
	public void setTaskId(VishwaId taskId)
	{
		this.taskId = taskId;
	}
	
}
/* file ends here */
