package alvivel.ftp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.net.SocketException;

/**
 * The <code>FTPClient</code> class act as client for FTPServerThread.
 */

public class FtpClient implements FTP {
        String directory;
        Socket sock;
        Socket dataSock;
        String servHost;

        DataInputStream dis;
        DataOutputStream dos;

        ObjectOutputStream oos;
        ObjectInputStream ois;
        FileInputStream fis;
        FileOutputStream fos;

        /**
         * Constructs an FTPClient object and connects it to the command and data ports at the specified host.
         *
         * @param host Computer host where the server is waiting.
         * @param dir Contains default local directory that contains file
         *                transfered to or from server or both host redirectory
         */
        public FtpClient(String host,String dir)
        {  try {
               servHost=host;
               if(dir.endsWith(File.separator))
                            directory=dir;
               else
                            directory=dir+File.separator;
               /* Retry until the server accepts both connections */
               while(true){
               try{
                       /* clients of one program connect one at a time: the server pairs
                        * a host's command and data connections in the order they come */
                       synchronized(FtpClient.class){
                               sock = new Socket(servHost, FTPCMDPORT);
                               dataSock = new Socket(servHost,FTPDATAPORT);
                       }
                       break;
                       }catch(ConnectException ce){
                               Thread.sleep(500);
                       }
               }
               oos = new ObjectOutputStream(sock.getOutputStream());
               ois = new ObjectInputStream(sock.getInputStream());

               dis=new DataInputStream(dataSock.getInputStream());
               dos=new DataOutputStream(dataSock.getOutputStream());
          }//try
          catch(Exception e){
                System.out.println("FTPClient() : "+e);
          }//catch
        }

        /**
         * This method sets local working directory
         * @param dir default local directory that contains file
         *                transfered to or from server or both host redirectory<br>
         *                For example<br>
         * 1)  setDirectory(/home/user/tmp);<br>
         * 2)  setDirectory(c:\\tmp);<br>
         */
        public void setDirectory(String dir)
        {
           if(dir.endsWith(File.separator))
                               directory=dir;
           else
                               directory=dir+File.separator;
        }


        /**
         * This method gets a file from the server and saves it to the local directory<br>
         * with the same name <br>
         * It is used for transfering binary data file<br>
         * @param remoteFileName path of file at server<br>
         * @return false if the file is not found at the server or the transfer fails
         */
        public boolean getFile(String remoteFileName) throws FTPConnectionCloseException{
           return getFile(remoteFileName,remoteFileName);
        }

        /**
         * This method gets a file from the server and saves it<br>
         * with the specified name <br>
         * A relative localFileName is resolved against the local directory<br>
         * It is used for transfering binary data file<br>
         * @param remoteFileName path of file at server<br>
         * @param localFileName Name to be given to file transfered to local directory<br>
         * @return false if the file is not found at the server or the transfer fails
         */
        public boolean getFile(String remoteFileName,String localFileName) throws FTPConnectionCloseException{
          try{
           String command=new String("get");
           oos.writeObject(command);
           try{
                oos.writeObject(remoteFileName);
                /* Returned value of no of bytes can be two type because
                 * out put streams file length returns long. So fetch value in type of long*/
                long noOfBytes= ((Long)ois.readObject()).longValue();
                if(noOfBytes==-1){
                        return false;
                }
               //Get file in local directory
                File file=null;
                if((localFileName.startsWith(File.separator))|| (localFileName.contains(":\\")))
                        file=new File(localFileName);
                else
                        file=new File(directory+localFileName);
                fos=new FileOutputStream(file);
                boolean flag=downloadFile(noOfBytes);
                fos.close();
                return flag;
         }
         catch(Exception e){
                System.out.println(e);
                return false;
         }
        }catch(Exception e) {
                e.printStackTrace();
                return false;
        }
       }

       /**
        * Close FTP connection
        */
       public boolean close(){
            String command=new String("bye");
               if(oos!=null){
                       try{
                               oos.writeObject(command);
                       }catch(IOException ex){
                       }
               }
               if(dis!=null){
                       try{
                               dis.close();
                       }catch(IOException ex){}
               }
               if(dos!=null){
                       try{
                               dos.close();
                       }catch(IOException ex){}
               }
               if(ois!=null){
                       try{
                               ois.close();
                       }catch(IOException ex){}
               }
               if(oos!=null){
                       try{
                               oos.close();
                       }catch(IOException ex){}
               }
               return true;
       }
       //low level transfer methods
       private boolean downloadFile(long noOfBytes) throws FTPConnectionCloseException {
        try{
          byte [] buf = new byte[FTPBUFSIZE];

          long i=0;long j=0;
          long n=noOfBytes / FTPBUFSIZE ;    // total no of iterations of loop required to send file.
          int remaining=0;     // remaining bytes if any (after division)
          remaining = (int) (noOfBytes % FTPBUFSIZE);

          while (i < noOfBytes){
                   buf = new byte[FTPBUFSIZE];
                   int readBytes = dis.read(buf,0,buf.length);
                   if(readBytes==-1)return false;
                   fos.write(buf,0,readBytes);
                   i = i + readBytes;
          }
          return true;
        }
        catch(SocketException soce){
            try{
            fos.close();
            }catch(IOException ex){}
            throw new FTPConnectionCloseException();
        }
        catch(IOException se){
          System.out.println("File transfer incomplete");
          try{
          fos.close();
          }catch(IOException ex){
                  ex.printStackTrace();
          }
          return false;
        }
        catch(Exception e){
          System.out.println("download file "+e);
          return false;
        }
     }

       /**
         * This method opens a file at client(denoted by local file name) and puts it to the server <br>
         * where it is stored under remoteFileName<br>
         *  @param localFileName Name of file to be uploaded into server
         *  @param remoteFileName path including name of file at server<br>
         *    @return true/false
         */
        public boolean putFile(String localFileName,String remoteFileName){
         try {
                //Get file from local directory
                File file=null;
                if((localFileName.startsWith(File.separator))|| (localFileName.contains(":\\")))
                             file=new File(localFileName);
                else
                             file=new File(directory+localFileName);
                fis=new FileInputStream(file);
                String command=new String("put");
                oos.writeObject(command);
                String ok=(String)ois.readObject();
                if(!ok.equals("OK"))return false;
                try{
                        oos.writeObject(remoteFileName);

                        /* Returned value of no of bytes can be two type because
                         * out put streams file length returns long. So fetch value in type of long*/
                        long noOfBytes=file.length();
                        oos.writeObject(new Long(noOfBytes));
                        boolean flag=uploadFile(noOfBytes);
                        fis.close();
                        return flag;
                }//try
                catch(Exception e){
                        System.out.println(e);
                        return false;
                }
           }//try
           catch(Exception e){
                        System.out.println("FTPClient.putFile : "+e);
                        return false;
           }//catch
      }
    private boolean uploadFile(long noOfBytes) throws FileTransferInterruptedException {
     try{
         byte [] buf = new byte[FTPBUFSIZE];

         long i=0;long j=0;
         long n=noOfBytes / FTPBUFSIZE ;    // total no of iterations of loop required to send file.
         int remaining=0;     // remaining bytes if any
         remaining = (int) noOfBytes % FTPBUFSIZE ;


         while (i < noOfBytes){
                buf = new byte[FTPBUFSIZE];
                int writtenBytes=fis.read(buf,0,buf.length);
                if(writtenBytes < 0)throw new FileTransferInterruptedException(); //file ended early
                dos.write(buf,0,writtenBytes);
                i = i + writtenBytes;

         }
       return true;
      }catch(Exception ioe){
           throw new FileTransferInterruptedException();
      }
    }

    public void finalize(){
         try{
                oos.close();
         }catch(IOException ex){}
         try{
                ois.close();
         }catch(IOException ex){}
         try{
                dis.close();
          }catch(IOException ex){}
         try{
                 dos.close();
         }catch(IOException ex){}

    }

}
