import alvivel.Context;
import alvivel.client.ClientManager;
import alvivel.client.SubTaskHandle;
import alvivel.client.SubTaskState;

/**
 * Example client: forms a task's overlay through the grid node named on the
 * command line, runs four Square subtasks (the last with a Context), closes,
 * and prints their results and states.
 *   java -cp alvivel.jar:. ExampleMain GRID_NODE_IP [CONDITION_TYPE]
 * Condition type 2 lets the grid nodes choose themselves with this example's
 * FreeMetric and FreeQuery (they fetch those classes from the client).
 */
public class ExampleMain {

    public static void main(String[] args) throws Exception {
	ClientManager client = ClientManager.getInstance();
	client.setGridNodeIP(args[0]);
	if (args.length > 1) {
	    int type = Integer.parseInt(args[1]);
	    client.setConditionType(type);
	    if (type == 2) {
		FreeMetric metric = new FreeMetric();
		client.setMetric(metric);
		client.setQuery(new FreeQuery(metric));
	    }
	}
	client.initilize();
	System.out.println("Task formed: " + client.getTaskId());

	SubTaskHandle[] handles = new SubTaskHandle[4];
	for (int i = 0; i < 3; i++)
	    handles[i] = client.execute(new Square(i + 2));
	Context context = new Context();
	context.put("offset", Integer.valueOf(100));
	handles[3] = client.execute(new Square(5), context);

	/* the states the first subtask goes through */
	SubTaskState last = null;
	while (last != SubTaskState.TERMINATED) {
	    SubTaskState state = handles[0].getState();
	    if (state != last)
		System.out.println("State of subtask 0: " + state);
	    last = state;
	    Thread.sleep(20);
	}
	handles[3].waitSubTask();
	client.barrier();
	client.close();
	System.out.println("Client closed");
	/* the results stay with the handles */
	for (int i = 0; i < handles.length; i++)
	    System.out.println("Result of subtask " + i + ": " + handles[i].getResult() + " (" + handles[i].getState() + ")");
    }
}
