/*
 * Process-wide holder for the zonal server multicast tree and its initiator handle. ZonalServer
 * writes it after its probe round, the broadcast handler writes it on receipt, and it is read to
 * answer GetZonalMultiCastTree requests.
 */
package alvivel.zonalserver;

import java.util.Hashtable;

import alvivel.environment.id.NodeHandle;

public class ZonalServersMutlicastTree {

	private Hashtable tree = null;
	private NodeHandle source = null;

	public static ZonalServersMutlicastTree multicastTree = null;

	/**
	 * Lazy singleton: the private constructor leaves creation to doSync, which checks again under
	 * the class lock.
	 */
	public static ZonalServersMutlicastTree getInstance() {
		if ( multicastTree == null ) {
			doSync();
		}
		return multicastTree;
	}

	public static synchronized void doSync() {
		if ( multicastTree == null ) {
			multicastTree = new ZonalServersMutlicastTree();
		}
	}

	private ZonalServersMutlicastTree() {
	}

	public NodeHandle getSource() {
		return this.source;
	}

	public Hashtable getTree() {
		return this.tree;
	}

	public void setSource( NodeHandle source ) {
		this.source = source;
	}
	
	public void setTree( Hashtable tree ) {
		this.tree = tree;
	}

}
