/*
 * Reports free memory as a percentage of total from /proc/meminfo, reading up to the MemTotal:
 * line and taking the line right after it as the MemFree: line.
 */
package alvivel.environment.process;

import java.io.BufferedReader;
import java.io.FileReader;

public class LinuxMemory extends Memory
  {

	public static void main(String[] args)
	  {
		new LinuxMemory();
	  }

	/* (non-Javadoc)
	 * @see alvivel.environment.process.Memory#getFreeMemory()
	 */
	public double getFreeMemory()
	  {
		String total=null, free=null;
		int colonIndex=-1;

		try
		  {
			BufferedReader br = new BufferedReader(new FileReader("/proc/meminfo"));
			do{
			total = br.readLine();
		      colonIndex = total.indexOf("MemTotal:");
			
			}while (colonIndex==-1);
			free = br.readLine();
			br.close();
		  }
		catch (Exception e)
		  {
			e.printStackTrace();
		  }
	
		int kBIndex=total.indexOf("kB");
		// The +9 and +8 offsets skip the label text and kBIndex-1 the space before kB, so
		// "MemTotal: 2000 kB" with "MemFree: 500 kB" gives 25.0.
		long totalMem=Long.parseLong(total.substring(colonIndex+9,kBIndex-1).trim());
		kBIndex=-1;
		colonIndex=-1;
		colonIndex=free.indexOf("MemFree:");
		kBIndex=free.indexOf("kB");
			
		long freeMem=Long.parseLong(free.substring(colonIndex+8,kBIndex-1).trim());
		double memPecent=(double)(freeMem)/totalMem*100;
		return memPecent;
	  
	  }

  }
