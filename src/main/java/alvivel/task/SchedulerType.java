package alvivel.task;

/**
 * This enumeration provides the list of schedulers
 *
 *
 */
public enum SchedulerType {

    /**
     * Represents default scheduler
     */
    DEFAULT,
    /**
     * Represents dynamic scheduler
     */
    DYNAMIC;
}
