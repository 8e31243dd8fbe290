package alvivel.ftp;

/**
 * The <code>FTPConnectionCloseException</code> Exception thrown by
 * FTPClient and FTPServerThread methods to indicate that
 * FTP connection is closed. Ideally, ftp client and server must be
 * synchronized so that they close connection only when no more
 * data transfer is pending.
 */

public class FTPConnectionCloseException extends Exception{
}
