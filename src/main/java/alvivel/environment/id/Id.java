/*
 * Wraps a single identity string. The no-arg constructor leaves it null, so toString returns null
 * and equals throws until setId runs.
 */
package alvivel.environment.id;

import java.io.Serializable;

public class Id implements Serializable {

	private String id;
	
	public Id() {
	}
	
	public Id(Id id) {
		this.id = id.toString();
	}
	
	public Id(String id) {
		this.id = id;
	}

	public boolean equals(Id rid) {
		return (rid != null && this.id.equals(rid.toString()));
	}
	
	public String toString() {
		return id;
	}
	
	public void setId(Id id) {
		this.id = id.toString();
	}
}
