import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;

import alvivel.Result;
import alvivel.VishwaSubTask;
import alvivel.environment.id.SubTaskId;
import alvivel.file.FileService;
import alvivel.file.VishwaFile;
import alvivel.gdp.GDP;

/**
 * Subtask of PipeClient: an end of a pipe that waits ms, opens it, writes text (reads, when text
 * is null) and closes; with no pipe, writes text to the FileService file "notes" and reads it back.
 */
public class PipeJob extends VishwaSubTask {

    String pipe, text;
    int ms;

    public PipeJob() {
    }

    public PipeJob(String pipe, String text, int ms) {
	this.pipe = pipe;
	this.text = text;
	this.ms = ms;
    }

    public Result executeSubTask(SubTaskId sid) {
	try {
	    if (pipe == null) {
		VishwaFile f = new FileService(this).createFile("notes");
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
		return new Text(f.getPath() + " holds " + new BufferedReader(new FileReader(f)).readLine());
	    }
	    GDP gdp = GDP.getInstance(this, pipe);
	    Thread.sleep(ms);
	    String s = "" + gdp.open();
	    if (text == null)
		s += " " + new String(gdp.read());
	    else
		gdp.write(text.getBytes());
	    return new Text(s + " " + gdp.close());
	} catch (Exception e) {
	    throw new RuntimeException(e);
	}
    }
}
