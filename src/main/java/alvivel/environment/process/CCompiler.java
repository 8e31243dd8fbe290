/*
 * Abstract compiler whose compile call yields a binary path, recorded in bin.
 */
package alvivel.environment.process;

public abstract class CCompiler {
	protected String bin;
	public abstract String compile(String dir,String src,String options);
}
