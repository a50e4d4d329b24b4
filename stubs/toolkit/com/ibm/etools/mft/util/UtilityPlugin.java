/*
 * Stand-in for the toolkit's utility plug-in, which no registry serves: only the members that the
 * Java Compute Node tooling calls. Errors go to the Eclipse error log; postError also shows them
 * in an error dialog.
 */
package com.ibm.etools.mft.util;

import java.util.Arrays;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;

public class UtilityPlugin {

	private static final UtilityPlugin ivInstance = new UtilityPlugin();

	public static UtilityPlugin getInstance() {
		return ivInstance;
	}

	/**
	 * Writes an error entry with the code and both argument lists to the Eclipse error log.
	 */
	public void logError(int code, Object[] messageArgs, Object[] detailArgs, Throwable t) {
		log(code, Arrays.toString(messageArgs), detailArgs, t);
	}

	/**
	 * Logs the error as logError does and shows the message, with messageData bound into it, and
	 * the details in an error dialog.
	 */
	public void postError(int code, String message, Object[] messageData, Object[] details, Throwable t) {
		IStatus status = log(code, NLS.bind(message, messageData), details, t);
		ErrorDialog.openError(Display.getCurrent().getActiveShell(), null, null, status);
	}

	private IStatus log(int code, String text, Object[] details, Throwable t) {
		IStatus status = new Status(IStatus.ERROR, "com.ibm.etools.mft.util", code, //$NON-NLS-1$
				code + ": " + text + " " + Arrays.toString(details), t); //$NON-NLS-1$ //$NON-NLS-2$
		Platform.getLog(UtilityPlugin.class).log(status);
		return status;
	}
}
