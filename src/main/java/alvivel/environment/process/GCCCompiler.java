/*
 * Runs gcc or g++ through VishwaProcess.execute on a source in dir, linking the math library, and
 * returns the binary path (stem plus .cout, also kept in bin) only when execute gives back exactly
 * "$".
 */
package alvivel.environment.process;

public class GCCCompiler extends CCompiler implements Commands
  {
	private long COMPILE_DELAY = 300;
	
  /* (non-Javadoc)
   * @see alvivel.environment.process.CCompiler#compile(java.lang.String, java.lang.String, java.lang.String)
   */
  public String compile(String dir, String src, String options)
	{
	  String res;
	  int indexDot = src.indexOf(".");
	  if (indexDot < 0 || !src.matches("\\S+") || src.startsWith("-"))
		{
		  return null;
		}
	  String ext = src.substring(indexDot);
	  bin = dir + src.substring(0, src.indexOf(".")) + ".cout";

	  String cmd = " ";
	  // Only .c picks gcc; any other extension, taken from the first dot, goes to g++.
	  if (ext.equals(".c"))
		{
		  cmd = cmd + "gcc " + (options == null ? "" : options) + " " + dir + src + " -o " + bin + " -lm";
		}
	  else
		{
		  cmd = cmd + "g++ " + (options == null ? "" : options) + " " + dir + src + " -o " + bin + " -lm";
		}
	  System.out.println("CMD " + cmd);
	  res = VishwaProcess.execute(cmd, COMPILE_DELAY);
	  if (res.equals("$"))
		{
		  return bin;
		}
	  else
		{
		  return null;
		}

	}

  }
