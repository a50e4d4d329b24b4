/*
 * Stand-in for the broker runtime's Java plug-in API (jplugin2.jar), a server that can't be had
 * here: only what the Java Compute Node templates and ESQLToJavaTypeUtil name.
 */
package com.ibm.broker.plugin;

import java.util.ArrayList;
import java.util.List;

/**
 * An element of a message tree: a name, a value and child elements.
 */
public class MbElement {

	private String ivName;

	private Object ivValue;

	private List ivChildren = new ArrayList();

	MbElement(String name, Object value) {
		ivName = name;
		ivValue = value;
	}

	public MbElement createElementAsLastChild(String name, Object value) {
		MbElement child = new MbElement(name, value);
		ivChildren.add(child);
		return child;
	}

	/**
	 * Returns the first child element, or null when there is none.
	 */
	public MbElement getFirstChild() {
		return ivChildren.isEmpty() ? null : (MbElement) ivChildren.get(0);
	}

	MbElement copy() {
		MbElement result = new MbElement(ivName, ivValue);
		for (int i = 0; i < ivChildren.size(); i++) {
			result.ivChildren.add(((MbElement) ivChildren.get(i)).copy());
		}
		return result;
	}
}
