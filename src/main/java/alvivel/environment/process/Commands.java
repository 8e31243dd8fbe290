/*
 * Shared constants: operating system names in the form the os.name property reports them, and a
 * shell prefix per family, cmd /C for Windows and empty for Linux.
 */
package alvivel.environment.process;

public interface Commands
  {
  public static final String WINNT = "Windows NT";
  public static final String WINXP = "Windows XP";
  public static final String WIN2003 = "Windows 2003";
  public static final String WIN95 = "Windows 95";
  public static final String WIN98 = "Windows 98";
  public static final String WINME = "Windows ME";
  public static final String LINUX = "Linux";

  public static final String WINNTPREFIX = "cmd /C ";
  public static final String WIN95PREFIX = "cmd /C ";
  public static final String LINUXPREFIX = "";
  }
