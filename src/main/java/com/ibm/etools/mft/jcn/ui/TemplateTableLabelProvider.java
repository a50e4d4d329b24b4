/*
 * Supplies table labels for template elements: the template's name as text and the shared template
 * image. Any other element falls back to the default label provider. Every column shows the same
 * label because the column index is ignored.
 */
package com.ibm.etools.mft.jcn.ui;

import com.ibm.etools.mft.jcn.model.JCNTemplate;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class TemplateTableLabelProvider extends LabelProvider
		implements ITableLabelProvider {

	public static final String copyright = "Licensed Material - Property of Example Corp. All Rights Reserved.";
	
	public Image getImage(Object element) {
		if (element instanceof JCNTemplate) {
			return ((JCNTemplate) element).getImage();
		} else {
			return super.getImage(element);
		}
	}

	public String getText(Object element) {
		if (element instanceof JCNTemplate) {
			return ((JCNTemplate) element).getName();
		} else {
			return super.getText(element);
		}
	}

	public Image getColumnImage(Object element, int columnIndex) {
		return getImage(element);
	}

	public String getColumnText(Object element, int columnIndex) {
		return getText(element);
	}
}
