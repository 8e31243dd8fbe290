/*
 * Reports Windows idle CPU as a fixed zero without querying the system.
 */
package alvivel.environment.process;

public class WindowsCPU extends CPU
{
	@Override
	public double getIdleCPU()
	{
		return 0;
	}
}
