/*
 * Wraps an SWT Text as a multi-line, wrapping, read-only area. createControl must run before
 * getControl returns non-null or setText can work.
 */
package com.ibm.etools.mft.jcn.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * A read-only, wrapping text area.
 */
public class FormBrowser {

	private int ivStyle;

	private Text ivText;

	public FormBrowser(int style) {
		ivStyle = style;
	}

	public void createControl(Composite parent) {
		// The caller's style bits are kept and the fixed bits are added to them.
		ivText = new Text(parent, ivStyle | SWT.MULTI | SWT.WRAP | SWT.READ_ONLY);
	}

	public Control getControl() {
		return ivText;
	}

	public void setText(String text) {
		ivText.setText(text);
	}
}
