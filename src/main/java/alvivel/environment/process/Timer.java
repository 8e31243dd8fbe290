/*
 * Measures wall-clock milliseconds from start to stop; stop may be called repeatedly and each
 * result counts from the same start. reset zeroes startTime, so a following stop returns the
 * current epoch time in milliseconds.
 */
package alvivel.environment.process;

public class Timer
{
	long startTime;
	long stopTime;
	
	public void start()
	{
		startTime=System.currentTimeMillis();
	}
	
	public long stop()
	{
		stopTime=System.currentTimeMillis();
		return (stopTime-startTime);
	}
	
	public void reset()
	{
		startTime=0;
		stopTime=0;
	}
	
	public static void main(String args[])
	{
		Timer t=new Timer();
		 t.start();
		for(int i=0;i<100000;i++)
	    {
			
	    }
	    System.out.println(t.stop());
	    for(int i=0;i<100000;i++)
	    {
			
	    }
	    System.out.println(t.stop());
	    t.reset();
	    for(int i=0;i<100000;i++)
	    {
			
	    }
	    System.out.println(t.stop());
		
	}

}
