package alvivel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;

import alvivel.environment.id.SubTaskId;
import alvivel.environment.id.VishwaId;

/**
 * Base class of an application's subtask. Subclasses are public and have a
 * constructor without arguments: a grid node creates one through the class
 * that its NetworkClassLoader fetched from the client, then reads the real
 * subtask with getObject.
 */
public abstract class VishwaSubTask implements Serializable {

    private SubTaskId subTaskId;

    /**
     * Runs the application's work.
     * @param sid id of the running subtask
     * @return the subtask's result
     */
    public abstract Result executeSubTask(SubTaskId sid);

    /**
     * Runs the application's work with the context the client gave.
     */
    public Result executeSubTask(SubTaskId sid, Context context) {
	return executeSubTask(sid);
    }

    /**
     * @return id of the running subtask
     */
    public SubTaskId getSubTaskId() {
	return subTaskId;
    }

    /**
     * Reads the serialized subtask from the file that a grid node stores as
     * &lt;subtask id&gt;.obj; its classes come from this subclass's loader.
     * @param path the file's path
     * @return the subtask, knowing its id
     * @throws Exception when the file cannot be read
     */
    public VishwaSubTask getObject(String path) throws Exception {
	VishwaSubTask subTask = (VishwaSubTask) read(new FileInputStream(path), getClass().getClassLoader());
	String id = new File(path).getName().replaceAll("\\.obj$", "");
	/* a task id is 32 characters; the subtask's index follows it */
	subTask.subTaskId = new SubTaskId(VishwaId.parseVishwaId(id.substring(0, 32)),
		Integer.parseInt(id.substring(32)));
	return subTask;
    }

    /**
     * @return a deep copy of this subtask
     */
    public Object getclone() {
	return copy(this);
    }

    static Object read(InputStream in, final ClassLoader loader) throws Exception {
	ObjectInputStream ois = new ObjectInputStream(in) {
	    @Override
	    protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		try {
		    return Class.forName(desc.getName(), false, loader);
		} catch (ClassNotFoundException e) {
		    return super.resolveClass(desc);
		}
	    }
	};
	try {
	    return ois.readObject();
	} finally {
	    ois.close();
	}
    }

    /**
     * Copies an object through serialization, resolving its classes through
     * the loader of the object's class.
     */
    static Object copy(Object o) {
	try {
	    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	    ObjectOutputStream out = new ObjectOutputStream(bytes);
	    out.writeObject(o);
	    out.close();
	    return read(new ByteArrayInputStream(bytes.toByteArray()), o.getClass().getClassLoader());
	} catch (Exception e) {
	    throw new RuntimeException(e);
	}
    }
}
