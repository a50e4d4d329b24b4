/*
 * Wizard page for a new Java class whose superclass is preset to MbJavaComputeNode; it collects
 * the container, package, name, modifiers and interfaces, then fills in the generated type. It can
 * be seeded from a workbench selection or from an explicit project, package and name. Every field
 * change reruns the status merge, so the page shows the worst problem among the fields that apply.
 * When the type is generated, inherited methods are requested first, then any method code from the
 * template the owning wizard has selected.
 */
package com.ibm.etools.mft.jcn.wizards;

import com.ibm.etools.mft.jcn.IJCNConstants;
import com.ibm.etools.mft.jcn.JCNToolingStrings;
import com.ibm.etools.mft.jcn.model.JCNTemplate;

import java.io.IOException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.ui.wizards.NewTypeWizardPage;
import org.eclipse.jdt.ui.wizards.NewTypeWizardPage.ImportsManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class NewJCNClassWizardPage extends NewTypeWizardPage implements IJCNConstants {

	public static final String copyright =
		"Licensed Material - Property of Examplesoft"
			+ " 5724-E11, 5724-E26 "
			+ "(c)Copyright Examplesoft Corp. 2002, 2008 - All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use,duplication or "
			+ "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";

	public NewJCNClassWizardPage() {
		// true makes this a class page rather than an interface page; the string is the page name.
		super(true, "NewJCNClassWizardPage"); //$NON-NLS-1$
		setTitle(JCNToolingStrings.NewJCNClassWizardPage_title);
		setDescription(JCNToolingStrings.NewJCNClassWizardPage_description);
	}

	public void init(IStructuredSelection selection) {

		// The starting Java element is derived from the selection so the container and type fields
		// are prefilled from it.
		IJavaElement javaElem = getInitialJavaElement(selection);
		
		initContainerPage(javaElem);
		initTypePage(javaElem);
		// The superclass is set before the first status update so the merged status already covers
		// it; true leaves the field editable.
		setSuperClass("com.ibm.broker.javacompute.MbJavaComputeNode", true);
		doStatusUpdate();
	}

	/**
	 * A null or empty package or type name leaves that field as initContainerPage set it.
	 */
	public void init(final IJavaProject project, String packageName, String typeName) {
		forceProject(project);
		disableProjectIfNeeded();
		if ((packageName != null) && !packageName.equals("")) { //$NON-NLS-1$
			// The package is resolved with the project folder itself as source root, e.g. package
			// a.b becomes fragment a.b directly inside the project.
			IPackageFragmentRoot pfr = project.getPackageFragmentRoot(project.getProject());
			IPackageFragment pf = pfr.getPackageFragment(packageName);
			setPackageFragment(pf,true);
		}

		if ((typeName != null) && !typeName.equals("")) { //$NON-NLS-1$
			setTypeName(typeName,true);
		}
		
		// Deferred to the UI event loop so the visibility refresh runs after the current call
		// chain; Display.getCurrent() is only non-null on the UI thread, so this must be called
		// from it.
		Display.getCurrent().asyncExec(new Runnable() {
			public void run() {
				doInit(project);
			}
		});
	}

	public void forceProject(IJavaProject project) {
		initContainerPage(project);
	}
	
	protected void doInit(IJavaProject project) {
	    //re-apply the control's current visibility
	    setVisible(getControl().isVisible());
	}

	private void doStatusUpdate() {
		// Statuses in display priority; only one of the enclosing type or the package is checked,
		// depending on whether the class is nested.
		IStatus[] status = new IStatus[] {
			fContainerStatus,
			isEnclosingTypeSelected() ? fEnclosingTypeStatus : fPackageStatus,
			fTypeNameStatus,
			fModifierStatus,
			fSuperClassStatus,
			fSuperInterfacesStatus
		};

		// The most severe status is shown
		updateStatus(status);
	}

	protected void handleFieldChanged(String fieldName) {
		// The superclass revalidates the changed field first, so the merge below sees the fresh
		// status.
		super.handleFieldChanged(fieldName);
		doStatusUpdate();
	}

	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		initializeDialogUnits(parent);
		Composite composite = new Composite(parent, SWT.NONE);
		// Every control row gets the same four columns as the grid, so each create call must be
		// passed this count.
		int nColumns = 4;

		GridLayout layout = new GridLayout();
		layout.numColumns = nColumns;
		composite.setLayout(layout);
		createContainerControls(composite, nColumns);
		createPackageControls(composite, nColumns);
		createEnclosingTypeControls(composite, nColumns);

		createSeparator(composite, nColumns);

		createTypeNameControls(composite, nColumns);

		createModifierControls(composite, nColumns);

		createSuperClassControls(composite, nColumns);
		createSuperInterfacesControls(composite, nColumns);

		setControl(composite);
		// Public is set after the modifier controls exist; false locks the modifier buttons
		// against change.
		setModifiers(F_PUBLIC, false);
		Dialog.applyDialogFont(composite);
	}
	
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			// Keyboard focus moves to the page's first field each time it is shown.
			setFocus();
		}
	}
	
	/*
	 * This method determines if the project controls should be disabled on this page
	 */
	private void disableProjectIfNeeded() {
		NewJCNElementWizard wizard = getJCNWizard();
		
		// Only when another page precedes this one is the source folder locked to its current
		// value, leaving the project choice to the earlier page.
		if (wizard.getPreviousPage(this) != null) {
			setPackageFragmentRoot(getPackageFragmentRoot(),false);
		}
	}
	
	/*
	 * @see NewTypeWizardPage#createTypeMembers
	 */
	protected void createTypeMembers(IType type, ImportsManager imports, IProgressMonitor monitor) throws CoreException {
		// Both flags are false, so neither superclass constructors nor unimplemented-method stubs
		// are requested; one monitor unit is used.
		createInheritedMethods(type, false, false, imports, new SubProgressMonitor(monitor, 1));
		
		JCNTemplate template = getJCNWizard().getSelectedTemplate();
		// Without a selected template, the class keeps only what the superclass generation
		// produced.
		if (template != null) {
			try {
				String methodsCode = template.getMethodsCode();
				// An empty template body adds neither the import nor a method; a non-empty one is
				// inserted as one source fragment with no sibling anchor and no forced overwrite.
				if (!methodsCode.equals("")) { //$NON-NLS-1$
					imports.addImport("com.ibm.broker.plugin.*"); //$NON-NLS-1$
					type.createMethod(methodsCode, null, false, new SubProgressMonitor(monitor, 2));
				}
			} catch (IOException ex) {
				// Template read failures are wrapped in an error status so callers only deal with
				// CoreException.
				throw new CoreException(new Status(IStatus.ERROR, "com.ibm.etools.mft.jcn", 0, ex.getMessage(), ex)); //$NON-NLS-1$
			}	
		}
		if (monitor != null) {
			monitor.done();
		}	
	}

	private NewJCNElementWizard getJCNWizard() {
		// Unchecked cast: the page must be hosted by a NewJCNElementWizard, or a
		// ClassCastException follows.
		return (NewJCNElementWizard)getWizard();
	}
}
