package com.ibm.etools.mft.jcn.ui;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * The content provider of a viewer whose input is a java.util.List.
 */
public class ListContentProvider implements IStructuredContentProvider {

	public Object[] getElements(Object input) {
		return ((List) input).toArray();
	}
}
