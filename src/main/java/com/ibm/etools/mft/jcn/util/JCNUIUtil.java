/*
 * Static helpers that wrap the JCNUtil workspace lookups with user-facing error handling. Type
 * selection opens a Java type dialog limited to the hierarchy of the MbJavaComputeNode type found
 * by JCNUtil.getJCNType. Resource and name lookups show an error dialog and return null when the
 * Java model throws. Exceptions from long-running operations are logged and posted through the
 * utility plug-in, and opening an editor is deferred onto the display thread.
 */
package com.ibm.etools.mft.jcn.util;

import com.ibm.etools.mft.jcn.IJCNConstants;
import com.ibm.etools.mft.jcn.JCNToolingPlugin;
import com.ibm.etools.mft.jcn.JCNToolingStrings;
import com.ibm.etools.mft.util.UtilityPlugin;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.search.SearchEngine;
import org.eclipse.jdt.ui.IJavaElementSearchConstants;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.eclipse.ui.ide.IDE;

/**
 * 	<code>JCNUIUtil</code> contains static utility methods for manipulating user interface objects
 */
public class JCNUIUtil implements IJCNConstants
{
	public static final String copyright = "Licensed Material - Property of Example Corp. All Rights Reserved.";

	/**
	 *	This class cannot be instantiated
	 */
	private JCNUIUtil()
	{
	}

	/**
	 *	Display a type selection dialog to choose from all types that inherit
	 *	from com.ibm.broker.javacompute.MbJavaComputeNode
	 * 
	 *	@param	parent	the parent shell
	 * 
	 *	@return	the fully-qualified name of the type selected in the dialog,
	 *			null if no type was selected (e.g. 'Cancel' button was
	 *			clicked)
	 */
	public static String selectJCNExtenderType(Shell parent)
	{
		String result = null;

		SelectionDialog dialog = null;
		try
		{
			IType jcn = JCNUtil.getJCNType();
			// getJCNType searches every workspace Java project. Null means none of them can see
			// the type, so an information message is shown and the method returns null without
			// opening a dialog.
			if (jcn == null)
			{
				MessageDialog.openInformation(
						parent,
						JCN_TYPE_SELECTION_DIALOG_NO_TYPE_TITLE,
						JCN_TYPE_SELECTION_DIALOG_NO_TYPE_MESSAGE);
			} else
			{
				dialog = JavaUI.createTypeDialog(
						parent,
						new ProgressMonitorDialog(parent),
						SearchEngine.createHierarchyScope(jcn),
						IJavaElementSearchConstants.CONSIDER_CLASSES_AND_INTERFACES,
						false);

				dialog.setTitle(JCN_TYPE_SELECTION_DIALOG_TITLE);
				dialog.setMessage(JCN_TYPE_SELECTION_DIALOG_MESSAGE);

				// Any return code other than CANCEL counts as acceptance. Only the first selected
				// element is used, and an empty selection also gives null.
				if (dialog.open() != Window.CANCEL)
				{
					Object[] results = dialog.getResult();
					if (results == null || results.length == 0)
					{
						result = null;
					} else
					{
						IType type = (IType) results[0];
						result = type.getFullyQualifiedName();
					}
				} else
				{
					result = null;
				}
			}
		} catch (JavaModelException jme)
		{
			// A Java model failure is shown to the user and reported as null, so callers cannot
			// tell an error apart from a cancel.
			ErrorDialog.openError(
					parent,
					JCN_TYPE_SELECTION_DIALOG_ERROR_TITLE,
					JCN_TYPE_SELECTION_DIALOG_ERROR_MESSAGE,
					jme.getStatus());
			result = null;
		}
		return result;
	}

	/**
	 *	Create a type selection dialog to choose from all types that inherit
	 *	from com.ibm.broker.javacompute.MbJavaComputeNode
	 * 
	 *	@param	parent	the parent shell
	 * 
	 *	@return	the dialog, null if the type could not be found or the
	 *			dialog could not be created
	 */
	public static SelectionDialog createJCNTypeDialog(Shell parent)
	{
		// Unlike selectJCNExtenderType, a missing type or any exception silently yields null and
		// no message is shown, so callers must check for null before opening the dialog.
		SelectionDialog dialog = null;

		try
		{
			IType jcn = JCNUtil.getJCNType();
			if (jcn != null)
			{
				dialog = JavaUI.createTypeDialog(
						parent,
						new ProgressMonitorDialog(parent),
						SearchEngine.createHierarchyScope(jcn),
						IJavaElementSearchConstants.CONSIDER_CLASSES_AND_INTERFACES,
						false);

				dialog.setTitle(JCN_TYPE_SELECTION_DIALOG_TITLE);
				dialog.setMessage(JCN_TYPE_SELECTION_DIALOG_MESSAGE);
			}
		} catch (Exception e)
		{
			dialog = null;
		}
		return dialog;
	}

	/**
	 * 	Report an error to the console and display an error-message dialog
	 * 
	 * 	@param	ite				InvocationTargetException containing actual exception
	 * 	@param	severity		severity of error
	 * 	@param	messageID		message number of error message
	 * 	@param	messageData		error message data
	 */
	public static void handleException(
			InvocationTargetException ite,
			int severity,
			String messageID,
			String messageData)
	{
		// The single data string is wrapped in an array for message substitution by postError.
		Object messageDataObjs[] = new Object[] { messageData };

		JCNUtil.logInfo("handleException method start");
		JCNUtil.logInfo("InvocationTargetException: ");
		JCNUtil.logInfo(ite);

		JCNUtil.logInfo("InvocationTargetException cause: ");
		JCNUtil.logInfo(ite.getCause());

		JCNUtil.logInfo("InvocationTargetException target: ");
		JCNUtil.logInfo(ite.getTargetException());

		Throwable t = ite.getTargetException();

		String what, details;

		// The wrapper's own message is preferred when it is non-empty. Otherwise the target
		// exception is described instead. For example, a wrapper without a message around an
		// IOException "disk full" gives what = "java.io.IOException" and details = "disk full".
		if (ite.getMessage() != null && ite.getMessage().length() > 0)
		{
			what = ite.getClass().getName();
			details = ite.getMessage();
		} else
		{
			what = t.getClass().getName();
			details = t.getMessage();
		}

		Object messageText[] = new Object[] { what, details };
		// The wrapper itself, not the target, is passed as the throwable, so the logged trace
		// starts at the InvocationTargetException.
		UtilityPlugin.getInstance().postError(severity, messageID, messageDataObjs, messageText, ite);

		JCNUtil.logInfo("handleException method end");
	}

	/**
	 *	Find a type's corresponding resource, displaying an error if one is thrown
	 * 
	 *	@param	parent	parent to display error in
	 *	@param	typeName	name of type for which to find a resource
	 */
	public static IResource getResource(Shell parent, String typeName)
	{
		try
		{
			// Also returns null, with no dialog, when no workspace project contains the type.
			return JCNUtil.getResource(typeName);
		} catch (JavaModelException e)
		{
			ErrorDialog.openError(
					parent,
					JCN_TYPE_SELECTION_DIALOG_ERROR_TITLE,
					NLS.bind(JCNToolingStrings.JcnTypeSelectionDialog_error_find_message, new Object[] { typeName }),
					e.getStatus());
			return null;
		}
	}

	/**
	 *	Find a resource's corresponding fully qualified name
	 *	displaying an error if one is thrown
	 * 
	 *	@param	parent	parent to display error in
	 *	@param	file	file to find a qualified name for
	 */
	public static String getFullyQualifiedName(Shell parent, IFile file)
	{
		try
		{
			// Also returns null, with no dialog, when the file is not a class file or compilation
			// unit, or has no primary type.
			return JCNUtil.getFullyQualifiedName(file);
		} catch (JavaModelException e)
		{
			ErrorDialog.openError(
					parent,
					JCN_TYPE_SELECTION_DIALOG_ERROR_TITLE,
					NLS.bind(JCNToolingStrings.JcnTypeSelectionDialog_error_find_message, new Object[] { file }),
					e.getStatus());
			return null;
		}
	}

	public static void openResource(final IFile file)
	{
		final JCNToolingPlugin plugin = JCNToolingPlugin.getInstance();
		final IWorkbenchPage page = plugin.getActivePage();
		// Nothing happens when there is no active page or no display.
		if (page != null)
		{
			Display display = plugin.getWorkbench().getDisplay();
			if (display != null)
			{
				// asyncExec queues the open on the UI thread and returns at once. This method can
				// therefore be called from any thread, but the editor may not yet be open when it
				// returns.
				display.asyncExec(new Runnable() {
					public void run()
					{
						try
						{
							// The final argument activates the opened editor.
							IDE.openEditor(page, file, true);
						} catch (PartInitException e)
						{
							// An open failure is only logged with code 800; the user sees no
							// dialog.
							Object[] error = new Object[] { e.getClass().getName() };
							Object[] details = new Object[] { e.getClass().getName(), e.getMessage() };
							UtilityPlugin.getInstance().logError(800, error, details, e);
						}
					}
				});
			}
		}
	}
}
