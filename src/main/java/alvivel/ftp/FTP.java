package alvivel.ftp;

/**
 * The <code>FTP</code> interface contains some constants used by FTP
 */

public interface FTP{
  // The port used by FTP server to listen for command
  int FTPCMDPORT=21021;

  // The port used by FTP server for data transfer purpose
  int FTPDATAPORT=21020;

  // default read/write buffer size for data transfer(of files) in bytes
  int FTPBUFSIZE=2048;
}
