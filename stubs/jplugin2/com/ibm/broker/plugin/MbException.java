/*
 * Stand-in for the broker runtime's Java plug-in API (jplugin2.jar), a server that can't be had
 * here: only what the Java Compute Node templates and ESQLToJavaTypeUtil name.
 */
package com.ibm.broker.plugin;

/**
 * The failure of a node while it processes a message.
 */
public class MbException extends Exception {

	private static final long serialVersionUID = 1L;
}
