package alvivel.environment.process;

import alvivel.node.LocalNodeId;

public class LinuxPing extends Ping implements Commands
  {

  private final String cmd = "ping -R -c 1 ";
  private long PING_DELAY = 30;
  private String ip;

  protected int getHops()
	{
	  if (!pingOutput.contains("RR:"))
		  return -1;
	  LocalNodeId localnode = new LocalNodeId();
	  String srcIP = localnode.getLocalNodeHandle().getNodeIp();
	  int indexSrc = pingOutput.indexOf(srcIP);
	  int indexDst = pingOutput.indexOf(ip, indexSrc);
	  String ips = pingOutput.substring(indexSrc, indexDst);
	  hops = count(ips, "\t");
	  pingOutput = "";
	  return hops;
	}

  public int pingIP(String ip)
	{
	  if (ip == null || !ip.matches("\\S+") || ip.startsWith("-"))
		{
		  return -1;
		}
	  this.ip = ip;
	  String command = cmd + ip;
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
