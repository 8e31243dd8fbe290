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
import java.util.Hashtable;

import alvivel.environment.id.VishwaId;
import alvivel.exception.CompilationException;
import alvivel.exception.InvalidSourceFileException;
import alvivel.exception.NodeDownException;
import alvivel.messaging.ReplyToStructurePingMes;
import alvivel.messaging.StructurePingMes;
import alvivel.node.messaging.HpfRequestMes;
import alvivel.node.messaging.PingMessage;
import alvivel.node.messaging.ReplyHpfReqMes;
import alvivel.node.messaging.ReplyToPingMessage;
import alvivel.socket.VishwaSocket;
import alvivel.task.ApplicationClassLoader;

public class VishwaProcess implements Commands
  {
  static String dir = System.getProperty("user.home") + File.separator;
  public final static boolean PERF = false;

  static Hashtable repository = new Hashtable();
  public static boolean ANALYSE = true;
  public static String ANALYZER = "";
//Measures time in milli seconds

  public static final long PING_DELAY = 30;
  public static final long HPF_DELAY = 500;
  public static final long COMPILE_DELAY = 1000;
  public static final long RUN_DELAY = 1000;

  public static double cpu = 0.6;
  public static double mem = 0.4;

  static CPU c;
  static Memory m;
  static Ping p;
  static CCompiler cc;

  static {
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

public static boolean ping(String ip,int port)
  {
	PingMessage pingmes = new PingMessage();
	ReplyToPingMessage reply = null;
	try
	  {
		VishwaSocket vsoc = new VishwaSocket(ip, port);
		vsoc.send(pingmes);
		reply = (ReplyToPingMessage)vsoc.receive();
		return true;
	  }
	catch(NodeDownException nde)
	  {
		System.out.println("Node " +ip+ "Failed ");
		return false;

	  }
  }

	/**
		* call ordinary ping command
		* @param host ip address or host name
		* @return no of hops, or -1 on failure
		*/
	public static int ping(String host)
	  {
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
	public static double getHPF()
	  {
		return getHPF(mem, cpu);
	  }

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
		int indexDot=sourceFile.indexOf(".");
		if(indexDot<0)
		{
			throw new InvalidSourceFileException();
		}
		String ext=sourceFile.substring(indexDot);
		
		if(ext.equals(".c")||ext.equals(".cpp"))
		  {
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
			String[] arg=args.split(" ");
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
			
			compileAndRun(sourceFile, finalargs);
			return null;

		}
		else
		return null;
		return result;
	  }
	
	public static void compileAndRun(String sourceFile, String[] args)
	{
		ClassLoader cl= null;

	     cl = Thread.currentThread().getContextClassLoader();
	    	
	    	ApplicationClassLoader acl=new ApplicationClassLoader(dir);
	    	Class klass = null;
			try {
				System.out.println("Trying to load "+sourceFile.substring(0,sourceFile.indexOf(".")));
				klass = acl.loadClass(sourceFile.substring(0,sourceFile.indexOf(".")));
				
			} catch (ClassNotFoundException ex) {
				
				ex.printStackTrace();
			}
			
		
		     
		  Method m=null;
	      String [] str=new String[1];
	      Class[] klasses=new Class[args.length];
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
	
	
public static String executeBin(String binaryFile, String args)
	  {
		try
		  {
			String osName=getOS();
			String cmd=null;
			String argLine=args;
			if(osName.equals("Linux"))
			  {
				cmd=LINUXPREFIX + binaryFile;
			  }
			else if(osName.startsWith("Windows"))
			  {
				if(osName.equals("Windows NT")||osName.equals("Windows XP")||osName.equals("Windows 2003"))
				  {
					cmd=WINNTPREFIX + " "+binaryFile;
					argLine=escapeForCmd(args);
				  }
				else if(osName.equals("Windows 95")||osName.equals("Windows 98")
						||osName.equals("Windows ME"))
				  {
					cmd=WIN95PREFIX+" "+binaryFile;
					argLine=escapeForCmd(args);
				  }
				else
				  {
					throw new IOException();
				  }
			  }
			else
			  {
				System.out.println("OS is :"+osName);
				return null;
			  }

			String str="";
			cmd+=" "+argLine;
			str=execute(cmd, RUN_DELAY);
			return str;
		  }
		catch(IOException e)
		  {
			e.printStackTrace();

			return null;

		  }
	  }

	private static String escapeForCmd(String s)
	  {
		if(s==null)
			return null;
		StringBuilder sb=new StringBuilder();
		for(int i=0;i<s.length();i++)
		  {
			char ch=s.charAt(i);
			if("&|<>^()%!\"".indexOf(ch)>=0)
				sb.append('^');
			sb.append(ch);
		  }
		return sb.toString();
	  }

	public static String execute(String command,long delay){
		Runtime rt=Runtime.getRuntime();
        Process proc =null;
        StreamSink errorSink=null;
		StreamSink outputSink = null;
		try {
			proc = rt.exec(command);
		} catch (IOException ex) {

			System.out.print("\r:P");
		}
		InputStream errs = proc.getErrorStream();
		errorSink = new StreamSink(errs,"ERROR");
		
		InputStream outs = proc.getInputStream();
		outputSink = new StreamSink(outs,"OUTPUT");
		
		errorSink.start();
		outputSink.start();
		try {
			Thread.sleep(delay);
		} catch (InterruptedException ex) {
			
			ex.printStackTrace();
		}

		int exitVal=0;
		try {
			exitVal = proc.waitFor();
		} catch (InterruptedException ex) {
		}

		String s=new String("");
		if(exitVal!=0 && !(errorSink.toString().equals("$"))) 
			s=(errorSink.toString());
		else
			s=(outputSink.toString());
		outputSink.close();
		errorSink.close();
		try {
            proc.getOutputStream().close();
		} catch (IOException ex) {

			System.out.print("\r:P");
		}
		return s;
	}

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
		  }
		BufferedReader reader = new BufferedReader(
		  new InputStreamReader(process.getInputStream()));
		try
		  {
			// busy-wait until the command has produced output
			while (!reader.ready())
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

  }
