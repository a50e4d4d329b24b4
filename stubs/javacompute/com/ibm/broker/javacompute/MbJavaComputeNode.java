/*
 * Stand-in for the broker runtime's Java Compute Node API (javacompute.jar), a server that can't
 * be had here: the base of the node classes, with only what the templates call.
 */
package com.ibm.broker.javacompute;

import com.ibm.broker.plugin.MbException;
import com.ibm.broker.plugin.MbMessage;
import com.ibm.broker.plugin.MbOutputTerminal;

/**
 * The base class of the classes that a Java Compute node runs.
 */
public abstract class MbJavaComputeNode {

	/**
	 * Processes one message that reaches the node's input terminal.
	 */
	public abstract void evaluate(MbMessage inMessage) throws MbException;

	/**
	 * Returns the node's output terminal of that name ("out", "alternate").
	 */
	public MbOutputTerminal getOutputTerminal(String name) {
		return new MbOutputTerminal();
	}
}
