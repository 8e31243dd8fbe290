/*
 * Abstract hop-count ping whose subclasses share raw output and count fields.
 */
package alvivel.environment.process;

public abstract class Ping
  {
  int hops;
  String pingOutput="";
  public abstract int pingIP(String ip);

  protected abstract int getHops();
  }
