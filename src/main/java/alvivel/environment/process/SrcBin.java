/*
 * Holds a compiled binary path; the constructor ignores its source argument.
 */
package alvivel.environment.process;

public class SrcBin
  {
  private String src;
  private String bin;
  public SrcBin(String s)
	{}
  void setBinary(String b)
	{
	  bin=b;
	}
  String getBinary()
	{
	  return bin;
	}
  }
