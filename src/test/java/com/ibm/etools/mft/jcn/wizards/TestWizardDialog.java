package com.ibm.etools.mft.jcn.wizards;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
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
		flush();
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
		List result = new ArrayList();
		collect(getCurrentPage().getControl(), type, result);
		return result;
	}

	private static void collect(Control control, Class type, List result) {
		if (type.isInstance(control)) {
			result.add(control);
		} else if (control instanceof Composite) {
			Control[] children = ((Composite) control).getChildren();
			for (int i = 0; i < children.length; i++) {
				collect(children[i], type, result);
			}
		}
	}

	/**
	 * Runs the work that the UI thread has queued.
	 */
	static void flush() {
		Display display = Display.getCurrent();
		while (display.readAndDispatch()) {
		}
	}

	/**
	 * Builds the workspace and returns the worst problem severity of the project.
	 */
	static int maxProblemSeverity(IProject project) throws CoreException {
		ResourcesPlugin.getWorkspace().build(IncrementalProjectBuilder.FULL_BUILD, null);
		return project.findMaxProblemSeverity(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE);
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

	static void deleteAllProjects() throws CoreException {
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		for (int i = 0; i < projects.length; i++) {
			projects[i].delete(true, true, null);
		}
	}
}
