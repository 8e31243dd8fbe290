package alvivel.environment.process;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads a stream of a process to its end in a thread of its own.
 */
public class StreamSink extends Thread
  {
	private InputStream in;
	private StringBuilder text = new StringBuilder();

	public StreamSink(InputStream in, String label)
	  {
		super(label);
		this.in = in;
	  }

	public void run()
	  {
		try
		  {
			Reader r = new InputStreamReader(in);
			char[] buf = new char[1024];
			int n;
			while ((n = r.read(buf)) != -1)
			  {
				synchronized (text)
				  {
					text.append(buf, 0, n);
				  }
			  }
		  }
		catch (IOException e)
		  {
		  }
	  }

	/**
	 * Waits for the end of the stream.
	 * @return what was read, or "$" when nothing was read
	 */
	public String toString()
	  {
		try
		  {
			join();
		  }
		catch (InterruptedException e)
		  {
		  }
		synchronized (text)
		  {
			return text.length() == 0 ? "$" : text.toString();
		  }
	  }

	public void close()
	  {
		try
		  {
			in.close();
		  }
		catch (IOException e)
		  {
		  }
	  }
  }
