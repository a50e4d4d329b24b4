package com.ibm.etools.mft.jcn.wizards;

import com.ibm.etools.mft.jcn.TestWorkbench;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.PlatformUI;

/**
 * A wizard dialog whose buttons a test presses as a user would, and the workbench steps around it.
 */
class TestWizardDialog extends WizardDialog {

	static final String PROJECT_WIZARD_ID = "com.ibm.etools.mft.wizards.newjavacomputenodeproject";

	static final String CLASS_WIZARD_ID = "com.ibm.etools.mft.wizards.newjavacomputenodeclass";

	TestWizardDialog(IWizard wizard) {
		super(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		setBlockOnOpen(false);
		// From the Resource perspective, a switch to the wizard's final perspective can be seen.
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().setPerspective(
				PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId("org.eclipse.ui.resourcePerspective"));
		// A new project's final perspective opens without asking, as after "Remember my decision".
		InstanceScope.INSTANCE.getNode("org.eclipse.ui.ide").put("SWITCH_PERSPECTIVE_ON_PROJECT_CREATION", "always");
		open();
	}

	/**
	 * Creates the wizard from its File > New registration and initialises it, as the workbench does.
	 */
	static INewWizard createWizard(String id, IStructuredSelection selection) throws CoreException {
		INewWizard wizard = (INewWizard) PlatformUI.getWorkbench().getNewWizardRegistry().findWizard(id).createWizard();
		wizard.init(PlatformUI.getWorkbench(), selection);
		return wizard;
	}

	boolean isEnabled(int buttonId) {
		return getButton(buttonId).isEnabled();
	}

	void next() {
		if (!isEnabled(IDialogConstants.NEXT_ID)) {
			throw new IllegalStateException("Next is disabled: " + getCurrentPage().getErrorMessage());
		}
		nextPressed();
	}

	void back() {
		backPressed();
	}

	void finish() {
		finishPressed();
		TestWorkbench.flush();
	}

	void cancel() {
		cancelPressed();
	}

	/**
	 * Types the text into the index-th text field of the current page.
	 */
	void type(int index, String text) {
		((Text) widgets(Text.class).get(index)).setText(text);
	}

	/**
	 * Selects the row of the current page's table.
	 */
	void select(int row) {
		Table table = (Table) widgets(Table.class).get(0);
		table.setSelection(row);
		table.notifyListeners(SWT.Selection, new Event());
	}

	List widgets(Class type) {
		return TestWorkbench.widgets(getCurrentPage().getControl(), type);
	}

	/**
	 * Creates a Java Compute Node project through its wizard.
	 */
	static IProject createJcnProject(String name) throws CoreException {
		TestWizardDialog dialog = new TestWizardDialog(createWizard(PROJECT_WIZARD_ID, StructuredSelection.EMPTY));
		dialog.type(0, name);
		dialog.next();
		dialog.finish();
		return ResourcesPlugin.getWorkspace().getRoot().getProject(name);
	}
}
