/*
 * Stand-in for the toolkit's message-flow editor, a host program that can't be had here: the part
 * that opens NewJavaComputeNodeWizard for a flow project when a Java Compute node has no class
 * yet. The node's class name is asked of the user in one input dialog.
 */
package com.ibm.etools.mft.flow.editor;

import com.ibm.etools.mft.jcn.wizards.NewJavaComputeNodeWizard;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

public class OpenJavaComputeNodeWizardHandler extends AbstractHandler {

	public Object execute(ExecutionEvent event) {
		IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getCurrentSelection(event);
		IProject project = Adapters.adapt(selection.getFirstElement(), IProject.class);
		Shell shell = HandlerUtil.getActiveShell(event);
		InputDialog input = new InputDialog(shell, "Java Compute Node", //$NON-NLS-1$
				"Class of the Java Compute node (package.Class):", "", null); //$NON-NLS-1$ //$NON-NLS-2$
		if (input.open() == Window.OK) {
			String className = input.getValue();
			int lastDot = className.lastIndexOf('.');
			NewJavaComputeNodeWizard wizard = new NewJavaComputeNodeWizard(project,
					(lastDot == -1) ? "" : className.substring(0, lastDot), //$NON-NLS-1$
					className.substring(lastDot + 1));
			wizard.init(PlatformUI.getWorkbench(), selection);
			new WizardDialog(shell, wizard).open();
		}
		return null;
	}
}
