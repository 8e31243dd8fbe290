/*
 * Gathers the host operations a node needs behind static methods. At class load it picks the CPU,
 * Memory, Ping and CCompiler implementations from os.name, and getHPF, getFreeCPUPercentage and
 * the ping by host delegate to them. C and C++ sources are compiled once through cc, the binary is
 * cached in repository by source name and run through executeBin; .class files are loaded through
 * ApplicationClassLoader and their main is called by reflection. Compiling, running and the top
 * reading go through execute, which drains stdout and stderr on StreamSink threads and returns one
 * of them as text; dir is the shared working directory for sources and binaries.
 */
package alvivel.environment.process;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

import alvivel.environment.id.VishwaId;
import alvivel.exception.CompilationException;
import alvivel.exception.InvalidSourceFileException;
import alvivel.exception.NodeDownException;
import alvivel.messaging.ReplyToStructurePingMes;
import alvivel.messaging.StructurePingMes;
import alvivel.node.LocalNodeId;
import alvivel.node.messaging.HpfRequestMes;
import alvivel.node.messaging.PingMessage;
import alvivel.node.messaging.ReplyHpfReqMes;
import alvivel.node.messaging.ReplyToPingMessage;
import alvivel.socket.VishwaSocket;
import alvivel.task.ApplicationClassLoader;

public class VishwaProcess implements Commands
  {
  /**
   * dir is concatenated straight onto file names, so a value given to setDirectory must end with a
   * separator.
   */
  static String dir = System.getProperty("user.home") + File.separator;
  public final static boolean PERF = false;

  /**
   * Maps a source file name to its SrcBin; while an entry stays, compileAndRun does not compile
   * that name again, even if the file changes.
   */
  static Hashtable repository = new Hashtable();
  public static boolean ANALYSE = true;
  public static String ANALYZER = "";
//Measures time in milli seconds

  public static final long PING_DELAY = 30;
  /**
   * Milliseconds execute sleeps before it waits for the process to end.
   */
  public static final long HPF_DELAY = 500;
  public static final long COMPILE_DELAY = 1000;
  public static final long RUN_DELAY = 1000;

  /**
   * Default weights for getHPF(); with 50% free memory and 80% idle CPU the result is 0.4*50 +
   * 0.6*80 = 68.
   */
  public static double cpu = 0.6;
  public static double mem = 0.4;

  static CPU c;
  static Memory m;
  static Ping p;
  static CCompiler cc;

  static {
    // All four fields are set on Linux; on Windows cc is left unset, and on any other system all
    // of them stay null.
    if (getOS().equals("Linux"))
	  {
		c = new LinuxCPU();
		m = new LinuxMemory();
		p = new LinuxPing();
      cc=new GCCCompiler();
    }
	else if (getOS().startsWith("Win"))
	  {
		c = new WindowsCPU();
		m = new WindowsMemory();
		p = new WindowsPing();
	}
  }

	public static void setDirectory(String directory)
	  {
		dir = directory;
	  }
	protected static String getOS()
	  {
		return System.getProperty("os.name");
	  }

/**
 * Liveness check: true once the node answers a PingMessage, false on NodeDownException; the socket
 * is closed either way and the reply's content is not inspected.
 */
public static boolean ping(String ip,int port)
  {
	PingMessage pingmes = new PingMessage();
	ReplyToPingMessage reply = null;
	VishwaSocket vsoc = null;
	try
	  {
		vsoc = new VishwaSocket(ip, port);
		vsoc.send(pingmes);
		reply = (ReplyToPingMessage)vsoc.receive();
		return true;
	  }
	catch(NodeDownException nde)
	  {
		System.out.println("Node " +ip+ "Failed ");
		return false;

	  }
	finally
	  {
		if(vsoc!=null)
			vsoc.close();
	  }
  }

	/**
		* call ordinary ping command
		* @param host ip address or host name
		* @return no of hops, or -1 on failure
		*/
	public static int ping(String host)
	  {
		// Any exception, including the one from p being null on an unrecognised system, becomes
		// -1.
		int value;
		try
		  {
			value=p.pingIP(host);
			return value;
		  }
		catch(Exception e)
		  {
			return -1;
		  }

	  }

	/**
	 * Asks the node at ip for its hpf on port 13301; a NodeDownException leaves the result at
	 * -1.0.
	 */
	public static double getHPF(String ip)
	  {
		ReplyHpfReqMes rpmes = null;
		HpfRequestMes rqmes = new HpfRequestMes();
		double hpf = -1.0;
		VishwaSocket vs = null;
		try
		  {
			vs = new VishwaSocket(ip, 13301);
			vs.send(rqmes);
			rpmes = (ReplyHpfReqMes)vs.receive();
			vs.close();
			hpf = rpmes.getHpf();
		  }
		catch(NodeDownException nde){}
		return hpf;
	  }
	/**
	 * Uses the default weights mem and cpu.
	 */
	public static double getHPF()
	  {
		return getHPF(mem, cpu);
	  }

	/**
	 * Weighted sum of free memory and idle CPU percentages. On Linux each call also moves
	 * LinuxCPU's shared baseline, so the CPU part covers only the time since the previous reading.
	 */
	public static double getHPF(double memFrac, double cpuFrac)
	  {
		double hpf=0;
		double freeMemPercent = 0;
		double freeCPUPercent = 0;
		freeCPUPercent=c.getIdleCPU();
		freeMemPercent=m.getFreeMemory();
		hpf=freeMemPercent*memFrac +freeCPUPercent*cpuFrac;
		return hpf ;
	  }

	public static double getFreeCPUPercentage()
	  {
		// A zero reading, which LinuxCPU gives when no ticks passed since its last sample, is
		// retried once after a second to let an interval elapse.
		double freecpu = c.getIdleCPU();
		if(freecpu==0){
		try
		  {
			Thread.sleep(1000);
		  }
		catch(Exception e)
		  {
			e.printStackTrace();
		  }

		freecpu=c.getIdleCPU();
		}
		return freecpu;
	  }

	public static double getFreeMemPercentage()
	  {
		return m.getFreeMemory();
	  }

	public static String compileAndRun(String sourceFile, String compilerOptions,
									   String args) throws InvalidSourceFileException, CompilationException
	  {
		String result = "";
		// The extension runs from the first dot, so "a.b.c" gives ".b.c" and falls through to
		// null.
		int indexDot=sourceFile.indexOf(".");
		if(indexDot<0)
		{
			throw new InvalidSourceFileException();
		}
		String ext=sourceFile.substring(indexDot);
		
		if(ext.equals(".c")||ext.equals(".cpp"))
		  {
			  // A compile failure throws before anything is cached, so the next call for the same
			  // name tries again.
			  if(repository.get(sourceFile)==null)
			   {
				   String bin;
				   bin=cc.compile(dir, sourceFile, compilerOptions);
				   if(bin==null)
				   {
					   System.out.println("Compile error **");
					   throw new CompilationException();
				   }
				   SrcBin sb=new SrcBin(sourceFile);
				   sb.setBinary(bin);
				   repository.put(sourceFile,sb);
			   }

			  result=executeBin(((SrcBin)repository.get(sourceFile)).getBinary(), args);
		  }
		else if(ext.equals(".class"))
		{
			// Splits on single spaces and drops the empty pieces, so "a  b" yields {"a", "b"} and
			// null args yield an empty array.
			String[] arg=args==null?new String[0]:args.split(" ");
			String[] argv=new String[arg.length];
			int j=0;
			for(int index=0;index<arg.length;index++)
			{
				if(arg[index]!=null && !arg[index].equals(""))	
					argv[j++]=arg[index];
			}
			String[] finalargs=new String[j];
			for(int k=0;k<j;k++)
				finalargs[k]=argv[k];
			
			// The .class branch runs main in this thread and always returns null, with no captured
			// output.
			compileAndRun(sourceFile, finalargs);
			return null;

		}
		else
		return null;
		return result;
	  }
	
	/**
	 * Loads the class named by the text before the first dot from dir and calls its public static
	 * main with args.
	 */
	public static void compileAndRun(String sourceFile, String[] args)
	{
		ClassLoader cl= null;

	     // The caller's context loader is saved here and put back at the end, so a main that swaps
	     // it does not leave the change on this thread.
	     cl = Thread.currentThread().getContextClassLoader();
	    	
	    	ApplicationClassLoader acl=new ApplicationClassLoader(dir);
	    	Class klass = null;
			try {
				System.out.println("Trying to load "+sourceFile.substring(0,sourceFile.indexOf(".")));
				klass = acl.loadClass(sourceFile.substring(0,sourceFile.indexOf(".")));
				
			} catch (ClassNotFoundException ex) {
				
				ex.printStackTrace();
				return;
			}
			
		
		     
		  Method m=null;
	      String [] str=new String[1];
	      Class[] klasses=new Class[args.length];
	      // On a 1.4 runtime main is looked up with one parameter per argument, typed by each
	      // argument's class, and invoked with the arguments spread.
	      if(System.getProperty("java.version").startsWith("1.4"))
	        {
		      for(int zz=0;zz<args.length;zz++)
		        {
			      klasses[zz]=args[zz].getClass();
		        }
	         }
	  try
		{
		  
		if(System.getProperty("java.version").startsWith("1.4"))
		  {
			 
		   	m=klass.getMethod("main",klasses);
		   	
		  }
	    else
		  {
		  m=klass.getMethod("main",args.getClass());
		  }
	  
	}

	catch(SecurityException ex)
	{
		ex.printStackTrace();
	}
	catch(NoSuchMethodException ex)
	{
		ex.printStackTrace();
		return;
	}
	
	try {
		try
		  {
	      if(System.getProperty("java.version").startsWith("1.4"))
	        {
		      m.invoke(null,args);
	         }
	       else
		    {
		
	         // Wrapping args in an Object[] passes the array as the single String[] parameter;
	         // passed bare, invoke would spread its elements as separate arguments.
	         m.invoke(null, new Object[]{args});
		   }
		
	   }
	catch(IllegalArgumentException ex)
	{
		ex.printStackTrace();
	}
	
	catch(InvocationTargetException ex)
	{
	
		ex.printStackTrace();
	}
	catch(IllegalAccessException ex)
	{
		ex.printStackTrace();
	}
	
}
catch(IllegalArgumentException ex)
	{
		ex.printStackTrace();
	}
Thread.currentThread().setContextClassLoader(cl);
	}
	
	
    /**
     * Runs binaryFile directly with args split on whitespace as separate argv entries and returns
     * execute's text. Any Windows name outside the six listed gives null through the IOException
     * path, and any system other than Linux and Windows gives null too.
     */
    public static String executeBin(String binaryFile, String args)
    {
        try
        {
            String osName = getOS();
            List<String> cmd = new ArrayList<String>();

            if (osName.equals("Linux"))
            {
                cmd.add(binaryFile);
            }
            else if (osName.startsWith("Windows"))
            {
                if (osName.equals("Windows NT") || osName.equals("Windows XP") || osName.equals("Windows 2003"))
                {
                    cmd.add(binaryFile);
                }
                else if (osName.equals("Windows 95") || osName.equals("Windows 98") || osName.equals("Windows ME"))
                {
                    cmd.add(binaryFile);
                }
                else // Cannot recognize Windows OS
                {
                    throw new IOException();
                }
            }
            else  // Cannot recognize non-Windows OS
            {
                System.out.println("OS is :"+osName);
                return null;
            }

            String str = "";
            if (args != null)
            {
                StringTokenizer st = new StringTokenizer(args);
                while (st.hasMoreTokens())
                {
                    cmd.add(st.nextToken());
                }
            }

// executing the binary
            str = execute(cmd.toArray(new String[cmd.size()]), RUN_DELAY);
            return str;
        }
        catch (java.io.IOException ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Handles streams for compiling/ executing programs of all other languages
     * @param command
     * @param delay Delay to  sleep before it checks if the result is available
     * @return The output from the STDERR stream if present, else the one from the
     * STDOUT stream.
     */
    public static String execute(String command, long delay)
    {
        // Splitting on whitespace ignores quotes, so an argument containing a space cannot be
        // passed this way; a leading space, as GCCCompiler's command has, simply vanishes.
        StringTokenizer st = new StringTokenizer(command);
        String[] cmdarray = new String[st.countTokens()];
        for (int i = 0; i < cmdarray.length; i++)
        {
            cmdarray[i] = st.nextToken();
        }
        return execute(cmdarray, delay);
    }

    /**
     * Runs the command and returns its stderr text when it exited non-zero and that text is not
     * "$", and its stdout text otherwise. A launch failure returns the IOException message
     * instead.
     */
    private static String execute(String[] command, long delay)
    {
        Runtime rt = Runtime.getRuntime();

        StreamSink errorSink = null;
        StreamSink outputSink = null;

        Process proc = null;
        try
        {
            proc = rt.exec(command);
            // Closing the child's stdin makes any read of input see end of stream instead of
            // waiting.
            proc.getOutputStream().close();
        }
        catch (IOException ex)
        {
            return ex.getMessage();
        }
        InputStream errs = proc.getErrorStream();
        errorSink = new StreamSink(errs, "ERROR");
        InputStream outs = proc.getInputStream();
        outputSink = new StreamSink(outs, "OUTPUT");

        // Both streams are drained on their own threads so the child cannot stall on a full pipe
        // while waitFor blocks.
        errorSink.start();
        outputSink.start();

        try
        {
            Thread.sleep(delay);
        }
        catch (InterruptedException ex)
        {
            ex.printStackTrace();
        }

        int exitVal = 0;
        // An interrupted wait leaves exitVal 0, so stdout is returned.
        try
        {
            exitVal = proc.waitFor();
        }
        catch (InterruptedException ex)
        {
        }
        String s = new String("");

        if (exitVal!=0 && !errorSink.toString().equals("$"))
        {
            s= errorSink.toString();
        }
        else
        {
            s = outputSink.toString();
        }
        outputSink.close();
        errorSink.close();
        return s;
    }

	/**
	 * On Linux returns the first line printed by hostname -i, as printed with no trimming.
	 * Elsewhere it runs hostname only to check its exit status and returns
	 * InetAddress.getLocalHost's address. A launch failure or non-zero exit throws
	 * RuntimeException; an UnknownHostException from the lookup is rethrown.
	 */
	public static String getLocalHostName() throws UnknownHostException
	  {
		int exitValue=0;
		String hostName=null;
		Process process =null;
		try
		  {
			if(getOS().equals("Linux"))
				process=Runtime.getRuntime().exec("hostname -i");
			else
				process = Runtime.getRuntime().exec("hostname");
		  }
		catch (IOException ex)
		  {
			throw new RuntimeException("cannot read hostname");
		  }
		BufferedReader reader = new BufferedReader(
		  new InputStreamReader(process.getInputStream()));
		try
		  {
			// busy-wait until the command has produced output or ended
			while (!reader.ready() && process.isAlive())
			  {
			  }
		  }
		catch (IOException ex)
		  {
		  }
		try
		  {
			hostName = reader.readLine();

		  }
		catch (IOException ex)
		  {
		  }
		try
		  {
			exitValue = process.waitFor();
		  }
		catch (InterruptedException ex)
		  {

		  }

		if (exitValue != 0)
		  {
			throw new RuntimeException("cannot read hostname");
		  }
		try
		  {
			reader.close();

		  }
		catch (IOException ex)
		  {

		  }
		try
		  {
			process.getErrorStream().close();

		  }
		catch (IOException ex)
		  {
		  }
		try
		  {
			process.getOutputStream().close();
		  }
		catch (IOException ex)
		  {
		  }
		if(getOS().equals("Linux"))
		  return hostName;

		try
	    {
	    	hostName=InetAddress.getLocalHost().getHostAddress();
	      if(hostName==null)
	        {
	        	System.out.println("Hostname null ");
	        }
	    }
	    catch(java.net.UnknownHostException ex)
	      {
	    	throw ex;
	      }
	    return hostName;

	  }

	  /**
	   * Returns the status a node reports for task tid, or false when NodeDownException says it is
	   * unreachable.
	   */
	  public static boolean structurePing(String ip, int port, VishwaId tid)
	  {
		StructurePingMes mes = new StructurePingMes(tid);
		ReplyToStructurePingMes reply = null;
		try
		  {
			VishwaSocket vsoc = new VishwaSocket(ip, port);
			vsoc.send(mes);
			reply = (ReplyToStructurePingMes)vsoc.receive();
			vsoc.close();
			return reply.getStatus();

		  }
		catch(NodeDownException nde)
		  {
			return false;
		  }
	  }


    /**
     * Compiles src from dir and returns what to run: a .cout path for .c (Linux only), a .cppout
     * path for .cc or .cpp, and for .java a java command line. The result is null unless execute
     * returns exactly "$", so an unknown extension, whose output stays "", gives null, as does any
     * exception.
     */
    public static String compile(String src, String ext, String options)
    {
        try
        {
            String osName = getOS();

            if (!osName.equals("Linux") && !osName.startsWith("Windows"))  // Cannot recognize non-Windows OS
            {
                System.out.println("OS is :"+osName);
                return null;
            }

            String bin = null;
            String res = "";
            if (ext.equals(".c"))
            {
                if (osName.equals("Linux"))
                {
                    bin = dir+src.substring(0,src.indexOf("."))+".cout";
                    String cmd = "gcc "+(options==null?"":options)+" "+dir+src+" -o "+bin+" -lm";
                    System.out.println("CMD "+cmd);
                    res = execute(cmd, COMPILE_DELAY);
                }
            }
            else if (ext.equals(".cc") ||  ext.equals(".cpp"))
            {
                bin = dir+ src.substring(0,src.indexOf(".")) + ".cppout";
                String cmd = "g++ "+(options==null?"":options)+" "+dir+src+" -o "+bin+" -lm";
                res = execute(cmd, COMPILE_DELAY);
            }
            else if (ext.equals(".java"))
            {
                // With options "lib.jar", dir "/h/" and src "Main.java" under ':' as path
                // separator, this gives java -classpath "lib.jar":"/h/" Main.
                bin = "java -classpath \""+options+"\"" + System.getProperty("path.separator")+"\""+ dir+"\" "+src.substring(0,src.indexOf("."));
                String[] cmd = {"javac", "-classpath", options, "-d", dir, dir+src};
                res = execute(cmd, COMPILE_DELAY);
            }

            if (!res.equals("$"))
            {
                return null;
            }

            return bin;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Find the Hpf From Operating System
     */
    public static double getHpf(double memFrac, double cpuFrac)
    {
        // Reads one batch iteration of top and combines its free memory and idle CPU with the
        // given weights. Both percentages must be non-zero, otherwise the result is 0.0. Off Linux
        // the command is empty, exec rejects the empty array and the catch returns 0.0.
        double hpf=0.0;
        double freeMemPercent=0.0;
        double freeCPUPercent=0.0;


        try
        {
// Finding out the details about the OS
            String osName = getOS();

            String cmd = "";

            if (osName.equals("Linux"))
            {
                cmd = "top -n 1 -b";
            }
            String result = execute(cmd, HPF_DELAY);
            freeCPUPercent = getFreeCPUPercent(result, osName);
            freeMemPercent = getFreeMemPercent(result, osName);

            if (freeMemPercent!=0.0 && freeCPUPercent!=0.0)
            {
                hpf = freeMemPercent * memFrac + freeCPUPercent * cpuFrac;
            }
            return hpf;
        }
        catch(Exception e)
        {
            return hpf;
        }
    }

    /**
     * Analyses the result of the ping command to find the number of hops
     */
    private static int getHops(String pingOutput, String dstIP, String os)
    {
        // Counts route-record pieces before dstIP. On Windows the text from "Route:" up to dstIP
        // is split on "->", so "Route: A -> B -> dst" gives 3. On Linux the text from the local
        // address up to dstIP is split on tabs. No marker or any exception gives -1.
        try
        {
            LocalNodeId localNode = new LocalNodeId();
            String srcIP = localNode.getLocalNodeHandle().getNodeIp();
            int hops;
            if (os.contains("Windows"))
            {
                int indexRoute = pingOutput.indexOf("Route:");
                if (indexRoute<0)
                {
                    return -1;
                }
                int indexDstIP = pingOutput.indexOf(dstIP, indexRoute);
                String ips = pingOutput.substring(indexRoute, indexDstIP);
                hops = count(ips, "->");
                return hops;
            }
            else if (os.equals("Linux"))
            {
                if (!pingOutput.contains("RR:"))
                {
                    return -1;
                }
                int indexSrc = pingOutput.indexOf(srcIP);
                int indexDst = pingOutput.indexOf(dstIP, indexSrc);
                String ips = pingOutput.substring(indexSrc, indexDst);
                hops = count(ips, "\t");
                if (hops<0)
                {
                    System.out.println("\n()()()()()()\n");
                }
                return hops;
            }
        }
        catch(Exception e)
        {
            System.out.println("Error pinging "+dstIP+"\n");
        }
        return -1;
    }

    /**
     * Counts the pieces a string is split into by a pattern.
     * @param s String that has to be split.
     * @param sub Pattern to split on.
     * @return number of pieces otherwise -1.
     */
    private static int count(String s, String sub)
    {
        // split takes a regular expression and drops trailing empty strings, so "a\tb\t" split on
        // a tab gives 2 pieces; it never returns null.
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

    /**
     * Concatenates the pieces between commas, so "1,024" becomes "1024".
     */
    private static String removeCommas(String str)
    {
        String splits[] = str.split(",");
        String merged = "";
        for (int i=0; i<splits.length; i++)
        {
            merged = merged+splits[i];
        }
        return merged;
    }

    /**
     * Parses /proc/meminfo-style text on Linux: the values before kB after MemTotal: and MemFree:,
     * so 2000 and 500 give 25.0, and an absent label gives -1.0. On Windows it reads the MB value
     * starting one character past TOTAL: in the Physical Memory block and the one after the first
     * FREE: anywhere in the text. Any other system or parse error gives 0.0.
     */
    private static double getFreeMemPercentage(String op, String os)
    {
        if (op == null)
        {
            return 0.0;
        }

        try
        {
            if (os.equals("Linux"))
            {
                int memTotalIndex = op.indexOf("MemTotal:", 0);
                if (memTotalIndex < 0)
                {
                    return -1.0;
                }
                int kBIndex = op.indexOf("kB", memTotalIndex+9);
                long memTotal = Long.parseLong(op.substring(memTotalIndex+9, kBIndex).trim());

                int memFreeIndex = op.indexOf("MemFree:", 0);
                if (memFreeIndex < 0)
                {
                    return -1.0;
                }
                kBIndex = op.indexOf("kB", memFreeIndex+8);
                long memFree =  Long.parseLong(op.substring(memFreeIndex+8, kBIndex).trim());


                double memFreePercentage = (double)memFree/memTotal*100;
                return memFreePercentage;
            }
            else if (os.contains("Windows"))
            {
                int phyMemIndex = op.indexOf("Physical Memory");
                if (phyMemIndex < 0)
                {
                    return 0.0;
                }
                int TOTALIndex = op.indexOf("TOTAL:", phyMemIndex);
                int MBIndex = op.indexOf("MB", TOTALIndex+6);
                String totalMem = op.substring(TOTALIndex+7, MBIndex).trim();
                int FREEIndex = op.indexOf("FREE:");
                MBIndex = op.indexOf("MB", FREEIndex+5);
                String freeMem = op.substring(FREEIndex+5,MBIndex).trim();
                double totalMemory = Double.parseDouble(totalMem);
                double freeMemory = Double.parseDouble(freeMem);
                double freeMemPercentage = freeMemory/totalMemory*100d;
                return freeMemPercentage;
            }

            System.out.println("Em os ?"+os);
            return 0.0;
        }
        catch (Exception e)
        {
            return 0.0;
        }
    }

    /**
     * Computes the idle CPU share from /proc/stat on Linux; other systems get a fixed value.
     */
    private static double getFreeCPUPercentage(String op, String os)
    {
        if (op == null)
        {
            return 0.0;
        }

        if (os.equals("Linux"))
        {
            // Takes the aggregate line between the first "cpu" and "cpu0"; the counters must be
            // separated by single whitespace characters, since an empty piece would fail
            // parseLong. Values are totals since boot, so "100 0 50 850" gives 850/1000*100 =
            // 85.0.
            int cpuIndex = op.indexOf("cpu")+3;
            int cpu0Index = op.indexOf("cpu0");
            String cpuTimesUserHz = op.substring(cpuIndex, cpu0Index).trim();
            String times[] =  cpuTimesUserHz.split("\\s");
            long timeSum = 0;
            for (int i=0; i<times.length; i++)
            {
                timeSum = timeSum + Long.parseLong(times[i]);
            }
            long idleTime = Long.parseLong(times[3]);

            double cpuFreePercentage = (double)idleTime/timeSum*100;
            return cpuFreePercentage;
        }
        else if (os.equals("Windows XP") || os.equals("Windows 2003"))
        {
            return 70.0;
        }
        return 70.0;
    }

    /**
     * Parses top's Mem: line: total sits between "Mem:" and two characters before "total", free
     * between "used," and two characters before "free", both found from the start of result. "Mem:
     * 2000k total, 1500k used, 500k free" gives 500/2000*100 = 25.0; no Mem: gives 0.0.
     */
    private static double getFreeMemPercent(String result, String osName)
    {
        if (result==null)
        {
            return 0.0;
        }
        
        int index  = result.indexOf("Mem:");
        if (index < 0)
        {
            return 0.0;
        }
        int tindex = result.indexOf("total",index);
        int uindex = result.indexOf("used,");
        int findex = result.indexOf("free");
        String tmemStr = result.substring(index+4, tindex-2).trim();
        String fmemStr = result.substring(uindex+5, findex-2).trim();
        System.out.println("Free memory "+fmemStr+" total Memory"+tmemStr);
        double tmem = Double.parseDouble(tmemStr);
        double fmem = Double.parseDouble(fmemStr);
        return fmem/tmem*100.0;
    }

    /**
     * Finds the Cpu (or CPU) line and takes the text between the last comma before "id" and "id",
     * dropping "%": "Cpu(s): 2.0%us, 1.0%sy, 96.5%id" gives 96.5. No such line gives 0.0.
     */
    private static double getFreeCPUPercent(String result, String osName)
    {
        if (result==null)
        {
            return 0.0;
        }
        
        int index  = result.indexOf("Cpu");
        if (index < 0)
        {
            index = result.indexOf("CPU");
            if (index < 0)
            {
                return 0.0;
            }
        }
        int colIndex = result.indexOf(":", index);
        int idindex = result.indexOf("id", colIndex);
        String fcpuStr = result.substring(result.lastIndexOf(",", idindex)+1, idindex).replace("%", "").trim();
        System.out.println("Free cpu" +fcpuStr);
        double fcpu = Double.parseDouble(fcpuStr);
        return fcpu;
    }

    /**
     * Checks case-insensitively whether a string contains a substring.
     */
    public static boolean newcontains(String str, String substr)
    {
        // Slides a window of substr's length over str; an empty substr matches at position 0, so
        // the result is true.
        int strlength = str.length();
        int sublength = substr.length();
        if (strlength < sublength)
        {
            return false;
        }
        for (int i=0; i<=strlength-sublength; i++)
        {
            String temp = str.substring(i, i+sublength);
            if (temp.equalsIgnoreCase(substr))
            {
                return true;
            }
        }
        return false;
    }
  }
