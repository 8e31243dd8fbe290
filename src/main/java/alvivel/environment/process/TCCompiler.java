/*
 * Compiler whose compile ignores all three arguments and returns whatever the inherited bin field
 * holds.
 */
package alvivel.environment.process;

public class TCCompiler extends CCompiler
  {
	/* (non-Javadoc)
	 * @see alvivel.environment.process.CCompiler#compile(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public String compile(String dir, String src, String options)
	  {
		return bin;
	  }

  }
