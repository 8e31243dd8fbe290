/*
 * Entry point that prints the hop count VishwaProcess.ping reports for two fixed hosts.
 */
package alvivel.environment.process;

public class TestPing
  {

  public TestPing()
	{

	  System.out.println("Hops to reach 10.94.8.251 "+VishwaProcess.ping("10.94.8.251") );
	  System.out.println("Hops to reach 10.6.9.8 "+VishwaProcess.ping("10.6.9.8") );
	}
	public static void main(String[] args)
	  {
		new TestPing();
	  }
  }
