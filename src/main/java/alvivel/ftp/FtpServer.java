package alvivel.ftp;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * The <code><em>FtpServer</em></code> class accepts client connections and
 * hands each one to an FtpServerThread.
 */

public class FtpServer extends Thread implements FTP {

  String directory;
  Socket cmdSock,dataSock;
  private boolean flag;

/**
 * Constructs an Ftp Server object and starts waiting at the FTP ports
 * with the specified directory.
 *
 * @param dir  directory where files are present that are available remotely
 */
  public FtpServer(String dir)
  {
    if(dir.equals(""))
            directory=dir;
    else if(dir.endsWith(File.separator))
                     directory=dir;
          else
                     directory=dir+File.separator;
        flag=true;
        start();
  }//constructor

//group of synchronized method so that flag can be used as stop signal
public synchronized void setFlag(boolean flag){
        this.flag=flag;
}
public synchronized boolean  getFlag(){
        return flag;
}

  public void run(){
   ServerSocket cmdServ=null,dataServ=null;
   try{
       cmdServ=new ServerSocket(FTPCMDPORT,20);
       dataServ=new ServerSocket(FTPDATAPORT,20);
       List<Socket> dataSocks=new ArrayList<Socket>();
       while(getFlag()){//Wait for client connection
           cmdSock=cmdServ.accept();//start FTP at this port
           dataSock=null;
           while(dataSock==null){//pair with the first data connection from the same host
               for(int i=0;dataSock==null&&i<dataSocks.size();i++)
                   if(dataSocks.get(i).getInetAddress().equals(cmdSock.getInetAddress()))
                       dataSock=dataSocks.remove(i);
               if(dataSock==null)
                   dataSocks.add(dataServ.accept());// data transfer will take place at this port
           }
           FtpServerThread ftpThread=new FtpServerThread(cmdSock,dataSock,directory);
           yield();
      }//while
    }//try
   catch(Exception e){
       System.out.println("FtpServer : "+e);
    }
   finally{//free the ports for a later server
       try{
           if(cmdServ!=null)cmdServ.close();
           if(dataServ!=null)dataServ.close();
       }catch(IOException ex){}
    }
  }//thread

  /**
         * This method sets local working directory
         * @param dir default local directory that contains file
         *                transfered to or from server or both host redirectory/user/home
         */


        public void setDirectory(String dir)
        {
           if(dir.endsWith(File.separator))
                               directory=dir;
           else
                               directory=dir+File.separator;
        }



}
