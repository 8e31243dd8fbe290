package alvivel;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Named values that a client hands to a subtask with execute(subtask, context).
 * Grid nodes read it before they have any application class, so it holds only
 * JDK types.
 */
public class Context implements Serializable {

    private Hashtable values = new Hashtable();

    public void put(String name, Serializable value) {
	values.put(name, value);
    }

    public Object get(String name) {
	return values.get(name);
    }

    /**
     * @return a deep copy of this context
     */
    public Object getclone() {
	return VishwaSubTask.copy(this);
    }
}
