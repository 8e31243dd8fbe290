/*
 * Abstract source of one platform's idle CPU percentage.
 */
package alvivel.environment.process;

public abstract class CPU
  {
	public abstract double getIdleCPU();
  }
