import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import alvivel.client.ClientManager;
import alvivel.client.SubTaskHandle;
import alvivel.client.SubTaskState;
import alvivel.metric.Metric;
import alvivel.query.Query;

/**
 * Client application of the fault tolerance tests: forms a task through the grid node args[0]
 * (args[1]: replica size and minimum of donors), then runs what it reads: "run N MS" runs N Slow
 * subtasks of MS ms (one each 200 ms), says when the coordinator has them all and prints their
 * results; "fail" runs one that throws and waits for its state UNKNOWN; end of input closes it.
 */
public class FaultClient {

    public static void main(String[] args) throws Exception {
	ClientManager client = ClientManager.getInstance();
	client.setGridNodeIP(args[0]);
	client.setQuery(new NotBusy(new Metric()));
	client.setReplicaSize(Integer.parseInt(args[1]));
	client.setMinDonors(Integer.parseInt(args[1]));
	client.initilize();
	System.out.println("task " + client.getTaskId());
	BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
	for (String line; (line = in.readLine()) != null;) {
	    String[] w = line.split(" ");
	    if (w[0].equals("fail")) {
		SubTaskHandle h = client.execute(new Slow(-1, 0));
		while (h.getState() != SubTaskState.UNKNOWN)
		    Thread.sleep(50);
		System.out.println("failed subtask " + h.getState());
	    } else {
		SubTaskHandle[] h = new SubTaskHandle[Integer.parseInt(w[1])];
		for (int i = 0; i < h.length; i++, Thread.sleep(200))
		    h[i] = client.execute(new Slow(i + 1, Integer.parseInt(w[2])));
		for (int i = 0; i < h.length; i++)
		    while (h[i].getState() == SubTaskState.NEW)
			Thread.sleep(50);
		System.out.println("submitted");
		String results = "results";
		for (int i = 0; i < h.length; i++) {
		    h[i].waitSubTask();
		    results += " " + h[i].getResult();
		}
		System.out.println(results);
	    }
	}
	client.close();
	System.out.println("closed");
    }
}

/** A node takes part while it has no file "busy" in its directory. */
class NotBusy extends Query {
    NotBusy(Metric m) {
	super(m);
    }

    public boolean query() {
	return !new File("busy").exists();
    }
}
