/*
 * Class loader for task code that looks in a cache, then the system class path, then .class files
 * in the task repository directory, and finally fetches absent files from the client node by FTP
 * into that directory. Classes it defines are cached by name so later requests return the same
 * Class. When the download fails it probes the client on CLIENT_PORT; an unanswered probe, a
 * closed FTP connection or a refused connection is reported as a failure of the client for taskId.
 */
package alvivel.environment.process;

import java.io.FileInputStream;
import java.net.ConnectException;
import java.util.Hashtable;

import alvivel.client.messaging.ClientPingMes;
import alvivel.client.messaging.ReplyToClientPingMes;
import alvivel.environment.id.NodeHandle;
import alvivel.environment.id.VishwaId;
import alvivel.ftp.FTPConnectionCloseException;
import alvivel.ftp.FtpClient;
import alvivel.socket.VishwaSocket;
import alvivel.task.ClientNodeFailureHandler;

public class NetworkClassLoader extends ClassLoader
  {

	private int CLIENT_PORT=13302;
	private Hashtable classes = new Hashtable();
	private String taskRep;
	NodeHandle clientHandle;
	VishwaId taskId;
	/**
	 * @param dir
	 */
	public NetworkClassLoader(String dir,NodeHandle c,VishwaId t)
	  {
		// The parent is the loader of this class, though loadClass here consults only
		// findSystemClass and its own sources.
		super(NetworkClassLoader.class.getClassLoader());
		taskRep=dir;
		clientHandle=c;
		taskId=t;
	  }

	private byte[] getClassImplFromTaskRepository(String className)
	  {
		try
		  {
			// taskRep is joined to the name with no separator, so it must end with one. Any read
			// error gives null, which callers treat as not present locally.
			FileInputStream fi = new FileInputStream(taskRep +className + ".class");
			byte[] result = new byte[fi.available()];
			fi.read(result);
			fi.close();
			return result;
		  }
		catch (Exception e)
		  {
			return null;
		  }
	  }
	
	private byte[] downLoadClassFromClient(String className)
	{
		
		try
		  {
			FtpClient ftpClient=new FtpClient(clientHandle.getNodeIp(), taskRep);
			// After a failed transfer, a client that answers the ping lets the code go on to read
			// the local file; if it is absent, the generic catch returns null.
			if(!ftpClient.getFile(className + ".class", className + ".class"))
			{
				try
				{
				  //Pinging the client to check its availability.
				  VishwaSocket vsoc=new VishwaSocket(clientHandle.getNodeIp(),CLIENT_PORT);	
				  vsoc.send(new ClientPingMes());
				  ReplyToClientPingMes reply=(ReplyToClientPingMes)vsoc.receive();
				  vsoc.close();
				}
				catch(Exception e)
				{
					//Client is considered to have left the grid
					ClientNodeFailureHandler failureHandler=new ClientNodeFailureHandler();
					failureHandler.clientFailure(taskId);
					return null;
				}
			}
			FileInputStream fi = new FileInputStream(taskRep +className + ".class");
			byte[] result = new byte[fi.available()];
			fi.read(result);
			fi.close();
			ftpClient.close();
			return result;
		  }
		catch(FTPConnectionCloseException fcce)
		{
	        fcce.printStackTrace();
	        //Failure of the Client node is handled here!
	        ClientNodeFailureHandler failureHandler=new ClientNodeFailureHandler();
	        failureHandler.clientFailure(taskId);
	        return null;
		}
		catch(java.net.ConnectException ne)
		{
			ne.printStackTrace();
			//Client failure is handled here.
			ClientNodeFailureHandler failureHandler=new ClientNodeFailureHandler();
	        failureHandler.clientFailure(taskId);
			return null;
		}
		catch (Exception e)
		  {
			e.printStackTrace();
			return null;
		  }
	}

	/* (non-Javadoc)
	 * @see java.lang.ClassLoader#loadClass(java.lang.String)
	 */
	@Override
	  public Class loadClass(String className) throws ClassNotFoundException
		{
		  return loadClass(className, true);
		}

	/* (non-Javadoc)
	 * @see java.lang.ClassLoader#findClass(java.lang.String)
	 */
	@Override
	  public synchronized Class findClass(String className) throws
		ClassNotFoundException
		{
		System.out.println("I am in loading the class");
		  byte[] classData = getClassImplFromTaskRepository(className);
		  if (classData == null)
			{
				classData=downLoadClassFromClient(className);
				if (classData == null)
				  {
					throw new ClassNotFoundException();
				  }
			}
		  // This defineClass overload takes the class name from the bytes themselves, while the
		  // result is cached under the requested name.
		  Class result = defineClass(classData, 0, classData.length);
		  if (result == null)
			{
			  throw new ClassFormatError();
			}
		  classes.put(className, result);
		  return result;
		}

	/**
	   * Loads classBytes into a Class.
	   * It just calls the super.defineClass()
	   * 
	   */

	  public Class findClass(String name,byte[] classBytes) throws ClassNotFoundException
	  {
		  // Unlike the one-argument findClass, the result is not put in the cache.
		  if (classBytes==null)
			  throw new ClassNotFoundException("(classBytes==null)");
        	
		  return defineClass(name, classBytes, 0,classBytes.length);
	      
	  }
	
	/* (non-Javadoc)
	 * @see java.lang.ClassLoader#loadClass(java.lang.String, boolean)
	 */
	@Override
	  public synchronized Class loadClass(String className, boolean resolveIt) throws
		ClassNotFoundException
		{
		  // Cache first, then the system class path, so a class found there always wins over a
		  // file of the same name in the task repository or on the client.
		  Class result = (Class) classes.get(className);
		  if (result != null)
			{
			  return result;
			}
		  try
			{
			  result = super.findSystemClass(className);
			  return result;
			}
		  catch (ClassNotFoundException e)
			{
			}

		  byte[] classData = getClassImplFromTaskRepository(className);
		  if (classData == null)
			{
				classData=downLoadClassFromClient(className);
			  if (classData == null)
				{
				  throw new ClassNotFoundException();
				}
			}

		  result = defineClass(classData, 0, classData.length);
		  if (result == null)
			{
			  throw new ClassFormatError();
			}
		  // Linking happens only when asked for; the one-argument loadClass always asks.
		  if (resolveIt)
			{
			  resolveClass(result);
			}
		  classes.put(className, result);
		  return result;
		}

  }
