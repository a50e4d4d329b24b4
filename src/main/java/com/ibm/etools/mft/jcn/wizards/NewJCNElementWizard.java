/*
 * Base wizard for creating elements that routes Finish through a workspace operation run in the
 * wizard's container. Subclasses supply the work in finishPage, which runs on the UI thread under
 * a scheduling rule covering the whole workspace root. Interruption becomes cancellation, and
 * failures go through a shared error handler. Several accessors return null, true or nothing as
 * defaults for subclasses to override, and the workbench given to init is kept for revealing new
 * resources.
 */
package com.ibm.etools.mft.jcn.wizards;

import com.ibm.etools.mft.flow.wizards.NewMFTWizard;
import com.ibm.etools.mft.jcn.IJCNConstants;
import com.ibm.etools.mft.jcn.JCNToolingStrings;
import com.ibm.etools.mft.jcn.model.JCNTemplate;
import com.ibm.etools.mft.jcn.ui.WorkbenchRunnableAdapter;
import com.ibm.etools.mft.jcn.util.JCNUIUtil;

import java.lang.reflect.InvocationTargetException;
import java.net.URI;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

public abstract class NewJCNElementWizard extends NewMFTWizard implements IJCNConstants {

	public static final String copyright =
		"Licensed Material - Property of Examplesoft"
			+ " 5724-E11, 5724-E26 "
			+ "(c)Copyright Examplesoft Corp. 2002, 2008 - All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use,duplication or "
			+ "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";
	
	public NewJCNElementWizard() {
		super();
		// Shows a progress bar in the wizard dialog while the finish operation runs.
		setNeedsProgressMonitor(true);
	}
	
	public void openResource(final IFile resource) {
		JCNUIUtil.openResource(resource);
	}

	protected abstract void finishPage(IProgressMonitor monitor) throws InterruptedException, CoreException;
	
	protected ISchedulingRule getSchedulingRule() {
		// Locking the workspace root serializes the finish against all other workspace changes.
		return ResourcesPlugin.getWorkspace().getRoot();
	}
	
	protected void handleFinishException(InvocationTargetException e){
		// Reports the failure through the shared handler with this wizard's fixed error code and
		// message.
		JCNUIUtil.handleException(e, 814, JCNToolingStrings.NewJCNElementWizard_op_error, ""); //$NON-NLS-1$
	}

	// ------ WorkbenchWizard overrides -------------------

	/*
	 * Method declared on IWizard.
	 */
	public boolean performFinish() {
			return performOperation(new IWorkspaceRunnable() {
					public void run(IProgressMonitor monitor) throws CoreException, OperationCanceledException {
						try {
							finishPage(monitor);
						} catch (InterruptedException e) {
							// IWorkspaceRunnable.run cannot throw InterruptedException, so
							// interruption is converted to the cancellation exception it does
							// allow.
							throw new OperationCanceledException(e.getMessage());
						}
					}
			});
	}

	/*
	 * performs the workspace modify operation taking a runnable that implements
	 * the IWorkspaceRunnable interface as  parameter 
	 */
	protected boolean performOperation(IWorkspaceRunnable operation) {
		try {
			// Runs on the UI thread (fork false) and can be cancelled; the adapter applies the
			// scheduling rule around the operation.
			getContainer()
				.run(
					false,
					true,
					new WorkbenchRunnableAdapter(operation, getSchedulingRule()));
		} catch (InvocationTargetException e) {
			// Returning false keeps the wizard open after a failure or cancel; true lets it close.
			handleFinishException(e);
			return false;
		} catch (InterruptedException e) {
			return false;
		}
		return true;
	}
	
	public IPath getLocationPath() {
		return null;
	}
	
	public URI getLocationURI() {
		return null;
	}
	
	public IProject getProjectHandle() {
		return null;
	}
	
	public boolean shouldRemoveProject() {
		return true;
	}
	
	public void initializeNextPage(IWizardPage currentPage) {
	}
	
	public IResource getModifiedResource() {
		return null;
	}
	
	public JCNTemplate getSelectedTemplate() {
		return null;
	}
	
	 protected void selectAndReveal(IResource newResource) {
		 // Relies on the workbench stored by init, so it only works after init has run.
		 BasicNewResourceWizard.selectAndReveal(newResource, ivWorkbench.getActiveWorkbenchWindow());
	 }
	 
	private IWorkbench ivWorkbench;
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		super.init(workbench, selection);
		this.ivWorkbench = workbench;
	}
	
}
