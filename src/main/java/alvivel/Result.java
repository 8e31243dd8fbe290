package alvivel;

import java.io.Serializable;

/**
 * Result of a subtask; applications subclass it for their results.
 */
public class Result implements Serializable {

    /**
     * @return a deep copy of this result
     */
    public Object getclone() {
	return VishwaSubTask.copy(this);
    }
}
