/*
 * Subtask states reported to callers; the code shown sets NEW, UNKNOWN and TERMINATED.
 */
package alvivel.client;

public enum SubTaskState 
{
	NEW,
	INITIATED,
	SCHEDULED,
	RUNNING,
	TERMINATED,
	UNKNOWN
}
