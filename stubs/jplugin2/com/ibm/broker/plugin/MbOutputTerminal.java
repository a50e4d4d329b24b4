/*
 * Stand-in for the broker runtime's Java plug-in API (jplugin2.jar), a server that can't be had
 * here: only what the Java Compute Node templates and ESQLToJavaTypeUtil name.
 */
package com.ibm.broker.plugin;

/**
 * An output terminal of a node.
 */
public class MbOutputTerminal {

	/**
	 * Passes the message on to the node wired to this terminal. No message flow runs outside the
	 * broker, so nothing is wired here and the message goes no further.
	 */
	public void propagate(MbMessage message) throws MbException {
	}
}
