package alvivel.environment.process;

public class LinuxPing extends Ping implements Commands
  {

  private final String cmd = "ping -n -R -c 1 ";
  private long PING_DELAY = 30;

  /**
   * Reads the hop count from the output of ping -R: the addresses recorded before the
   * destination's first one, 0 for this host itself, -1 without a route record.
   */
  protected int getHops()
	{
	  int indexRR = pingOutput.indexOf("RR:");
	  if (indexRR < 0)
		  return -1;
	  String dstIP = pingOutput.substring(pingOutput.indexOf("(") + 1, pingOutput.indexOf(")"));
	  int indexDst = pingOutput.indexOf("\t" + dstIP + "\n", indexRR);
	  String ips = pingOutput.substring(indexRR + 3, indexDst).trim();
	  hops = ips.equals("") ? 0 : count(ips, "\t");
	  return hops;
	}

  public int pingIP(String ip)
	{
	  if (ip == null || !ip.matches("\\S+") || ip.startsWith("-"))
		{
		  return -1;
		}
	  String command = cmd + ip;
	  pingOutput = "";
	  while (pingOutput.equals(""))
		{
		  pingOutput = VishwaProcess.execute(command, PING_DELAY);
		}
	  
	  return getHops();
	}

  private int count(String s, String sub)
	{
	  try
		{
	  String[] splits=s.split(sub);
	  if(splits==null)
		  return -1;
	  return splits.length;
		}
	  catch (Exception e)
	    {
		  System.out.println("Another excepion" + e);
	    }

	  return -1;

	}
  }
