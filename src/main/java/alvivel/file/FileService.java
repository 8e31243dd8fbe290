/*
 * Builds file handles for a subtask inside a per-task folder under the working directory.
 */
package alvivel.file;

import java.io.File;

import alvivel.VishwaSubTask;

public class FileService{

	private VishwaSubTask subtask;

	public FileService(VishwaSubTask subTask){
		this.subtask = subTask;

	}
	/**
	 * The file itself is not created; any failure in mkdirs is only printed. For example, with
	 * task id 7, subtask id 7.2 and name "out.txt", the path is user.dir/taskexe/7/7.2out.txt.
	 */
	public VishwaFile createFile(String name) {
        String user = System.getProperty("user.dir");
        String path = File.separator+"taskexe"+File.separator+subtask.getSubTaskId().getTaskId().toString();
        try {
        	File f = new File(user + path);
        	if(!f.isDirectory()) {
        		f.mkdirs();
        	}
        }catch(Exception e) {
          e.printStackTrace();
        }


        VishwaFile vfile = new VishwaFile(user+path+File.separator+subtask.getSubTaskId().toString()+name);
        vfile.setRelativeFilename(subtask.getSubTaskId().toString()+name);
		return vfile;
	}

}
