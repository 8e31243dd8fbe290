/*
 * Polls ProbeEchoManager every 500 ms while its collector count is nonzero. For each collector at
 * status 2 whose initiator is not this host's address, it marks the collector 3, sends an EchoMes
 * of the gathered rows to the collector's source on port 13300, and deletes the collector from the
 * manager. Collectors whose initiator is this host are left in place.
 */
package alvivel.zonalserver;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

import alvivel.socket.VishwaSocket;
import alvivel.zonalserver.messaging.EchoMes;

public class Monitor extends Thread {

	private int ZONESER_PORT = 13300;

	public Monitor() {
		super("Monitor in zonalserver thread....");
		start();
	}

	@Override
	public void run() {
		ProbeEchoManager manager = ProbeEchoManager.getInstnace();
		System.out.println("Monitor thread running..." + ProbeEchoManager.getCountStatus());
		while (ProbeEchoManager.getCountStatus() != 0) {
			Vector v = manager.getEchoCollectors();
			// v is a copy returned by getEchoCollectors, so deleting collectors inside the loop
			// does not disturb this iteration.
			for (int i = 0; i < v.size(); i++) {
				EchoCollector e = (EchoCollector) v.get(i);
				try {
					System.out.println("ip..." + e.getSource() + "   my ip" + e.getIntiator().getNodeIp() + "     ,,,,"
						+ InetAddress.getLocalHost().getHostAddress());
					if (e.getStatus() == 2 && !e.getIntiator().getNodeIp().equals(InetAddress.getLocalHost().getHostAddress())) {
						e.setStatus(3);
						EchoMes mes = new EchoMes(e.getList(), e.getIntiator());
						try {
							VishwaSocket vsoc = new VishwaSocket(e.getSource().getNodeIp(), ZONESER_PORT);
							vsoc.send(mes);
							vsoc.close();
							System.out.println("sending echo mes...");
						}
						catch (Exception e1) {
							e1.printStackTrace();
						}
						// The collector is deleted even when sending failed, so a lost echo is not
						// resent.
						manager.deleteProbeEcho(e.getIntiator());
					}
				}
				catch (UnknownHostException ex) {
					ex.printStackTrace();
				}
			}
			try {
				sleep(500);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		System.out.println("Monitor closed...");
		// Clears the monitor reference so that createMonitor can start a new Monitor later; a probe
		// added since the count was read saw this monitor and started none, so one starts here.
		ProbeEchoManager.setMonitor(null, 0);
		if (ProbeEchoManager.getCountStatus() != 0)
			ProbeEchoManager.createMonitor();
	}

}
