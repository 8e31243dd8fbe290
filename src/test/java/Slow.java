import alvivel.Result;
import alvivel.VishwaSubTask;
import alvivel.environment.id.SubTaskId;

/** Subtask of FaultClient: after ms milliseconds its result is n*n; a negative n throws. */
public class Slow extends VishwaSubTask {

    int n, ms;

    public Slow() {
    }

    public Slow(int n, int ms) {
	this.n = n;
	this.ms = ms;
    }

    public Result executeSubTask(SubTaskId sid) {
	if (n < 0)
	    throw new AssertionError("subtask " + n + " fails");
	try {
	    Thread.sleep(ms);
	} catch (InterruptedException e) {
	}
	return new Squared(n * n);
    }
}

class Squared extends Result {
    int v;

    Squared(int v) {
	this.v = v;
    }

    public String toString() {
	return "" + v;
    }
}
