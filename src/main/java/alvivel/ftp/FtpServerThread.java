/*
 * Serves one client connection on its own thread, and starts as soon as it is built. Commands and
 * their replies travel as serialized objects on the command socket, while raw file bytes travel on
 * the data socket. For "get", the server replies with a Long length, or -1, and then sends the
 * bytes. For "put", it replies "OK" and then reads the name, a Long length and the bytes. Every
 * file name goes through resolveFile, so that it stays under homeDir. The loop ends on "bye", when
 * the stream ends, or when a send is interrupted.
 */
package alvivel.ftp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.net.SocketException;

/**
 * The <code>FTPServerThread</code> class handles FTP commands.
 */

public class FtpServerThread extends Thread implements FTP {
  String homeDir;
  Socket cmdSock,dataSock;
  ObjectOutputStream oos;
  ObjectInputStream ois;

  DataOutputStream dos;
  DataInputStream dis;

  FileInputStream fis;
  FileOutputStream fos;

  /**
   * homeDir is joined directly with relative names, so it should end with a separator or be empty.
   */
  public  FtpServerThread(Socket cmdSock,Socket dataSock,String dir)
  {
      homeDir=dir;
      this.cmdSock=cmdSock;
      this.dataSock=dataSock;
      start();
  }

  public void run()
  {
    try{
            // The output stream is opened first so that its header is written before the
            // constructor of the input stream blocks to read the peer's header. The client does
            // the same, so neither side waits on the other forever.
            oos =new ObjectOutputStream(cmdSock.getOutputStream());
            ois =new ObjectInputStream(cmdSock.getInputStream());

            dos=new DataOutputStream(dataSock.getOutputStream());
            dis=new DataInputStream(dataSock.getInputStream());

            while(true){
                String cmd=null;
                // Null objects sent by the client are skipped rather than treated as a command.
                while (cmd==null) {
                   cmd=(String)ois.readObject();
                }
                // The -1 reply covers both a missing file and a name that resolves outside
                // homeDir. Other errors are swallowed, and the loop waits for the next command.
                if(cmd.equals("get")){
                 String fileName=null;
                 while(fileName==null){
                   fileName=(String)ois.readObject();
                 }
                 try{
                     File file=resolveFile(fileName);
                     if(file.exists()){
                        long noOfBytes=file.length();
                        oos.writeObject(new Long(noOfBytes));
                        fis=new FileInputStream(file);
                        uploadFile(noOfBytes);
                        fis.close();
                     }
                     else
                            throw new FileNotFoundException();
                 }//try
                 catch(FileNotFoundException fnfe){
                        oos.writeObject(new Long(-1));
                 }//File Not exist error
                 catch(FileTransferInterruptedException ftie){
                       // Sending failed partway, so the client can no longer tell where the file
                       // ends; the connection is dropped through finally.
                       break; // get out of while loop
                 }catch(Exception e){

                 }//other exception

               }//get  file
              else if(cmd.equals("put")){
                // The client waits for this "OK" before it sends the name, so the reply must come
                // first.
                oos.writeObject("OK");
                String fileName=(String)ois.readObject();
                //Get file from client and stored at server
                try{
                long noOfBytes=((Long)ois.readObject()).longValue();
                // A failure here or during the download is printed, and the thread keeps waiting
                // for commands.
                File file=resolveFile(fileName);
                fos=new FileOutputStream(file);
                downloadFile(noOfBytes);
                fos.close();
                }catch(Exception e){
                     System.out.println(e);
                }
               } //put file
              else if(cmd.equals("bye")){
                  // Closes the streams and leaves the loop; the closes in finally then do nothing
                  // more.
                  yield();
                  if(oos!=null){
                       try{
                               oos.close();
                       }catch(IOException ex){}
                 }
                 if(ois!=null){
                       try{
                               ois.close();
                       }catch(IOException ex){}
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
                 break; // finish this thread if client got disconnected
               }//close connection
            }//while
    }//try
    catch(EOFException eof){
              // connection closed by client
    }
    catch(Exception e){
              System.out.println("Ftp Server Thread"+e);
    }
    finally{
                 // Runs on every exit path, including the end of stream when the client closes the
                 // connection.
                 if(ois!=null){
                       try{
                               ois.close();
                       }catch(IOException ex){}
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
                 if(oos!=null){
                       try{
                               oos.close();
                       }catch(IOException ex){}
                 }
    }
 }//thread

 /**
  * Absolute names are taken as they are, and relative ones are joined to homeDir. Both paths are
  * canonicalized, and Path.startsWith compares them by whole components. For example, with homeDir
  * "/srv/ftp/", the name "../etc/x" becomes "/srv/etc/x", which lies outside the base and throws
  * FileNotFoundException. The sibling "/srv/ftpx" is rejected as well. An empty homeDir resolves
  * to the current directory.
  */
 private File resolveFile(String fileName) throws IOException {
     File base=new File(homeDir).getCanonicalFile();
     File file;
     if(fileName.startsWith(File.separator))
               file=new File(fileName);
     else
               file=new File(homeDir+fileName);
     File canonical=file.getCanonicalFile();
     if(!canonical.toPath().startsWith(base.toPath()))
               throw new FileNotFoundException(fileName);
     return canonical;
 }

 /**
  * Copies the file in reads of up to FTPBUFSIZE bytes. For example, 5000 bytes go out as 2048,
  * 2048 and 904. Any error, or a file shorter than the length already sent, becomes
  * FileTransferInterruptedException.
  */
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
/**
 * Reads from the data socket until noOfBytes have arrived, and returns false if the stream ends
 * early. The put branch ignores this return value.
 */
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
      // The file is closed before the exception is converted, so the handle is not left open.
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

}
