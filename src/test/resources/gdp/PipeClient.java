import java.io.BufferedReader;
import java.io.InputStreamReader;

import alvivel.Result;
import alvivel.client.ClientManager;
import alvivel.client.SubTaskHandle;

/**
 * Client application of the pipe and file tests: forms a task through the grid node args[0], then
 * runs what it reads: "pipe" runs a writer and a reader PipeJob twice, once the writer writing
 * before the reader opens, once the reader reading before the writer writes; "file" runs a
 * PipeJob that writes a FileService file. End of input closes the client.
 */
public class PipeClient {

    public static void main(String[] args) throws Exception {
	ClientManager client = ClientManager.getInstance();
	client.setGridNodeIP(args[0]);
	client.initilize();
	System.out.println("task " + client.getTaskId());
	BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
	for (String line; (line = in.readLine()) != null;) {
	    if (line.equals("file")) {
		SubTaskHandle h = client.execute(new PipeJob(null, "some notes", 0));
		h.waitSubTask();
		System.out.println("file " + h.getResult());
	    } else {
		System.out.println("written first: " + pair(client, "p1", 0, 3000));
		System.out.println("read first: " + pair(client, "p2", 3000, 0));
	    }
	}
	client.close();
	System.out.println("closed");
    }

    /* a writer of "hello" waiting wait ms before it opens the pipe, a reader waiting read ms */
    static String pair(ClientManager client, String pipe, int write, int read) {
	SubTaskHandle w = client.execute(new PipeJob(pipe, "hello", write));
	SubTaskHandle r = client.execute(new PipeJob(pipe, null, read));
	w.waitSubTask();
	r.waitSubTask();
	return w.getResult() + " | " + r.getResult();
    }
}

class Text extends Result {
    String s;

    Text(String s) {
	this.s = s;
    }

    public String toString() {
	return s;
    }
}
