/*
 * Estimates free physical memory on Windows as a percentage by running a memcheck tool through cmd
 * and parsing its text output. getFreeMemory gets the OS name from VishwaProcess and runs the
 * memory command with HPF_DELAY passed to VishwaProcess.execute. It then hands the output to
 * getFreeMemPercentage, which returns 0.0 for null output or output lacking "Physical Memory".
 */
package alvivel.environment.process;

public class WindowsMemory extends Memory implements Commands
{
	int HPF_DELAY=50;
	@Override
	public double getFreeMemory() 
	{
		String osName = VishwaProcess.getOS();

        String cmdMemory = "cmd /C .\\vishwa\\environment\\process\\memcheck.exe"; // the same tool on every version
        String cmdCPU = "";
          if (osName.equals("Windows NT") || osName.equals("Windows XP") || osName.equals("Windows 2003"))
            {
                cmdMemory = "cmd /C .\\vishwa\\environment\\process\\memcheck.exe";
                cmdCPU = "cmd /C cls";
            }
            else if (osName.equals("Windows 95") || osName.equals("Windows 98") || osName.equals("Windows ME"))
            {
                cmdMemory = "cmd /C .\\vishwa\\environment\\process\\memcheck.exe";
                cmdCPU = "cmd /C cls";
            }
        
        String resultMemory = VishwaProcess.execute(cmdMemory, HPF_DELAY);
        double freeMemPercent = getFreeMemPercentage(resultMemory, osName);
		return freeMemPercent;
	}
	
    private static double getFreeMemPercentage(String op, String os)
    {
        if (op == null)
        {
            return 0.0;
        }

            int phyMemIndex = op.indexOf("Physical Memory");
            if (phyMemIndex < 0)
            {
                return 0.0;
            }
            int TOTALIndex = op.indexOf("TOTAL:", phyMemIndex);
            int MBIndex = op.indexOf("MB", TOTALIndex+6);
            // The total is read from seven characters past "TOTAL:" up to the next "MB", while
            // "FREE:" is searched from the start of the whole output rather than from the Physical
            // Memory section.
            String totalMem = op.substring(TOTALIndex+7, MBIndex).trim();
            int FREEIndex = op.indexOf("FREE:");
            MBIndex = op.indexOf("MB", FREEIndex+5);
            String freeMem = op.substring(FREEIndex+5,MBIndex).trim();
            double totalMemory = Double.parseDouble(totalMem);
            double freeMemory = Double.parseDouble(freeMem);
            // For example, TOTAL 2048 and FREE 512 give 512 / 2048 * 100 = 25.0.
            double freeMemPercentage = freeMemory/totalMemory*100d;
            return freeMemPercentage;
    }

}
