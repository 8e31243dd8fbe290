package alvivel.environment.process;

public class WindowsPing extends Ping implements Commands
{
    private String ip;
    private final String cmd = "cmd /C ping -r 9 -n 1 ";
    private long PING_DELAY = 30;
    
    @Override
    protected int getHops()
    {
        int indexRoute = pingOutput.indexOf("Route:");
        if (indexRoute<0)
        {
            return -1;
        }
        int indexDstIP = pingOutput.indexOf(ip, indexRoute);
        if (indexDstIP<0)
        {
            return -1;
        }
        String ips = pingOutput.substring(indexRoute, indexDstIP);
        hops = count(ips, "->");
        pingOutput = "";
        return hops;
    
    }
    
    @Override
    public int pingIP(String ip)
    {
        this.ip = ip;
        String command = cmd+ip;
        pingOutput = "";
        while (pingOutput.equals(""))
        {
            pingOutput=VishwaProcess.execute(command, PING_DELAY);
        }
        return getHops();
    }
    
    
    /**
     * Counts the pieces a string is split into by a pattern.
     * @param s String that has to be split.
     * @param sub Pattern to split on.
     * @return number of pieces otherwise -1.
     */
    private static int count(String s, String sub)
    {
        try
        {
            String[] splits = s.split(sub);
            if (splits==null)
            {
                return -1;
            }
            return splits.length;
        }
        catch (Exception e)
        {
            System.out.println("Another excepion"+e);
        }
        return -1;
    }
}
