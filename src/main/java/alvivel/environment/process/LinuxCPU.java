/*
 * Measures the share of CPU time spent idle between readings of the aggregate cpu line in
 * /proc/stat. The static block takes the first sample at class load; each getIdleCPU call reads a
 * new sample, returns idle ticks over total ticks elapsed as a percentage, and makes that sample
 * the baseline for the next call. The baseline is static, so all instances share it.
 */
package alvivel.environment.process;

import java.io.BufferedReader;
import java.io.FileReader;

public class LinuxCPU extends CPU
  {
  private static int usr = 0;
  private static int nice = 1;
  private static int system = 2;
  private static int idle = 3;
  private static int iowait = 4;
  private static int irq = 5;
  private static int sirq = 6;
  private static long[] cpuTimes = new long[20];
  private static long totalTime;
  private static long idleTime;

  public static void main(String[] args)
	{

	  new LinuxCPU();
	  try {
		Thread.sleep(3000);
	  } catch (InterruptedException ex) {
		ex.printStackTrace();
	  }
	  }

  static {
	if (System.getProperty("os.name").equals("Linux"))
	  {
		String cpu=null;
		try
		  {
			BufferedReader br = new BufferedReader(new FileReader("/proc/stat"));
			cpu = br.readLine();
			br.close();

		  }
		catch (Exception e)
		  {
			e.printStackTrace();
		  }
		// substring(4) drops the "cpu" label; the empty pieces left by repeated spaces are
		// skipped.
		String[] splits = cpu.substring(4).split(" ");

		int k = 0;
		for (int i = 0; i < splits.length; i++)
		  {
			if (!splits[i].equals(""))
			  {
				cpuTimes[k] = Long.parseLong(splits[i]);
				totalTime += cpuTimes[k++];
			  }
		  }
		idleTime = cpuTimes[idle];
	  }
  }

  /*
   * (non-Javadoc)
   * @alvivel.environment.process.CPU#getIdleCPU()
   */
  public double getIdleCPU()
	{
	  if (!System.getProperty("os.name").equals("Linux"))
		{
		  return -1;
		}
	  long[] tmpCpuTimes = new long[20];
	  String cpu=null;
	  try
		{
		  BufferedReader br = new BufferedReader(new FileReader("/proc/stat"));
		  cpu = br.readLine();
		  br.close();

		}
	  catch (Exception e)
		{
		  e.printStackTrace();
		}
	  String[] splits = cpu.substring(4).split(" ");
	  long tmpTotalTime = 0, tmpIdleTime = 0;
	  int k = 0;
	  for (int i = 0; i < splits.length; i++)
		{
		  if (!splits[i].equals(""))
			{
			  tmpCpuTimes[k++] = Long.parseLong(splits[i]);
			  tmpTotalTime += Long.parseLong(splits[i]);
			}
		}
	  // Because of the leading empty piece, splits[4] is the fourth counter, the same idle slot
	  // the static block keeps at cpuTimes[idle].
	  tmpIdleTime = Long.parseLong(splits[4]);

	  double cpuPercent = 0;
	  long diffTotal=tmpTotalTime - totalTime;
	  long diffIdle = tmpIdleTime - idleTime;
	  // No ticks since the last sample gives 0 and keeps the old baseline.
	  if(diffTotal==0)
		return 0;

	  cpuPercent = (double) (diffIdle) / (diffTotal) * 100;

	  //update old values:
	  for (int i = 0; i < 8; i++)
		{
		  cpuTimes[i] = tmpCpuTimes[i];
		}
	  totalTime = tmpTotalTime;
	  idleTime = tmpIdleTime;
	  return cpuPercent;
	}
  }
