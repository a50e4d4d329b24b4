/*
 * Stand-in for the broker runtime's Java plug-in API (jplugin2.jar), a server that can't be had
 * here: only what the Java Compute Node templates and ESQLToJavaTypeUtil name.
 */
package com.ibm.broker.plugin;

/**
 * A message: a tree of elements under one root element.
 */
public class MbMessage {

	private MbElement ivRootElement;

	/**
	 * Creates an empty message.
	 */
	public MbMessage() {
		ivRootElement = new MbElement("Root", null); //$NON-NLS-1$
	}

	/**
	 * Creates a message that holds a copy of the source message's elements.
	 */
	public MbMessage(MbMessage source) {
		ivRootElement = source.getRootElement().copy();
	}

	public MbElement getRootElement() {
		return ivRootElement;
	}
}
