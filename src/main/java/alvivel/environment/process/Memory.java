package alvivel.environment.process;

/**
 * Checks memory availability on various O/S
 */
public abstract class Memory
  {
	public abstract double getFreeMemory();
  }
