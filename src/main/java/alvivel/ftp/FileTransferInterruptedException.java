package alvivel.ftp;

import alvivel.exception.VishwaException;

/**
 * The <code>FileTransferInterruptedException</code> Exception thrown by
 * uploadFile methods of FTPClient and FTPServerThread class to indicate that
 * File Transfer has been interrupted.
 */

public class FileTransferInterruptedException extends VishwaException{
}
