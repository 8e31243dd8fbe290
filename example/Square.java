import alvivel.Context;
import alvivel.Result;
import alvivel.VishwaSubTask;
import alvivel.environment.id.SubTaskId;

/**
 * A subtask of the example: squares its number; with a Context, adds the
 * context's "offset" to the square.
 */
public class Square extends VishwaSubTask {

    private int n;

    public Square() {
    }

    public Square(int n) {
	this.n = n;
    }

    public Result executeSubTask(SubTaskId sid) {
	pause();
	return new SquareResult(n, n * n);
    }

    public Result executeSubTask(SubTaskId sid, Context context) {
	pause();
	return new SquareResult(n, n * n + ((Integer) context.get("offset")).intValue());
    }

    /* long enough for the client to see the subtask RUNNING */
    private void pause() {
	try {
	    Thread.sleep(1000);
	} catch (InterruptedException e) {
	}
    }
}
