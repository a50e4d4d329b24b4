/*
 * Java settings page that creates the project named on an earlier wizard page as soon as it is
 * shown. The project gets a source folder at its root, the default JRE library and extra classpath
 * entries, plus the node nature. ivCurrProject and ivCurrProjectLocation record which project was
 * last built, so showing the page again only resets the classpath when the name or location
 * changed. Leaving the page or cancelling deletes that project if the wizard allows it and the
 * project holds no .java, .class or .jar file; finishing creates it if needed and completes the
 * Java configuration.
 */
package com.ibm.etools.mft.jcn.wizards;

import com.ibm.etools.mft.builder.NatureConfiguration;
import com.ibm.etools.mft.jcn.IJCNConstants;
import com.ibm.etools.mft.jcn.JCNToolingStrings;
import com.ibm.etools.mft.jcn.util.JCNUIUtil;
import com.ibm.etools.mft.jcn.util.JCNUtil;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.ui.PreferenceConstants;
import org.eclipse.jdt.ui.wizards.JavaCapabilityConfigurationPage;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.actions.WorkspaceModifyDelegatingOperation;

public class NewJCNProjectSettingsWizardPage
        extends JavaCapabilityConfigurationPage implements IJCNConstants {
	
	public static final String copyright =
		"Licensed Material - Property of Examplesoft"
			+ " 5724-E11, 5724-E26 "
			+ "(c)Copyright Examplesoft Corp. 2002, 2008 - All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use,duplication or "
			+ "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";

	/**
	 * The project and location last built by updateProject; removeProject sets the project back to
	 * null, meaning the page currently owns no project.
	 */
	protected URI ivCurrProjectLocation;
	protected IProject ivCurrProject;

	/**
	 * Updates the project. Will not update the already configured project
	 * if the project has not been changed.
	 * 
	 */
	protected void updateProject(boolean initialize, IProgressMonitor monitor) throws CoreException {
		JCNUtil.logInfo("updateProject method start"); //$NON-NLS-1$
		
		ivCurrProject = getJCNWizard().getProjectHandle();		
		ivCurrProjectLocation = getJCNWizard().getLocationURI();

		JCNUtil.logInfo("ivCurrProject: "); //$NON-NLS-1$
		JCNUtil.logInfo(ivCurrProject);
		
		JCNUtil.logInfo("ivCurrProjectLocation: "); //$NON-NLS-1$
		JCNUtil.logInfo(ivCurrProjectLocation);

		// Without initialize the caller's monitor is dropped, so a re-show with an unchanged
		// project reports no progress.
		if ((monitor == null) || !initialize) {
			monitor = new NullProgressMonitor();
		}
		try {
			monitor.beginTask(JCNToolingStrings.NewJCNProjectSettingsWizardPage_operation_initialize, 2);
			if (monitor.isCanceled()) {
				throw new OperationCanceledException();
			}

			JCNUtil.logInfo("Before create project"); //$NON-NLS-1$
			// Creation runs whether or not initialize is set; only the classpath setup below
			// depends on the flag.
			createProject(ivCurrProject, ivCurrProjectLocation, new SubProgressMonitor(monitor, 1));
			JCNUtil.logInfo("After create project"); //$NON-NLS-1$

			if (initialize) {
				IClasspathEntry[] entries= null;
				
				IPath outputLocation= null;

				IPath projectPath = ivCurrProject.getFullPath();
				List cpEntries= new ArrayList();
				// The source entry is the project path itself, and the output location below is
				// the same, e.g. project /P gets source /P and output /P.
				cpEntries.add(JavaCore.newSourceEntry(projectPath));
				cpEntries.addAll(Arrays.asList(PreferenceConstants.getDefaultJRELibrary()));
				
				try {
					// Node-specific entries come after the default JRE library.
					cpEntries.addAll(Arrays.asList(JCNUtil.getJCNClasspathEntries()));
				} catch (IOException ex) {
					throw new CoreException(new Status(IStatus.ERROR, "com.ibm.etools.mft.jcn", 0, ex.getMessage(), ex)); //$NON-NLS-1$
				}
				entries= (IClasspathEntry[])cpEntries.toArray(new IClasspathEntry[cpEntries.size()]);
				outputLocation= projectPath;

				if (monitor.isCanceled()) {
					throw new OperationCanceledException();
				}

				IJavaProject jproject = JavaCore.create(ivCurrProject);

				JCNUtil.logInfo("Before init"); //$NON-NLS-1$
				// false keeps any classpath file already in the project instead of overwriting it
				// with these entries.
				init(jproject, outputLocation, entries, false);
				JCNUtil.logInfo("After init"); //$NON-NLS-1$
			}
			monitor.worked(1);
		} finally {
			monitor.done();
			JCNUtil.logInfo("updateProject method end"); //$NON-NLS-1$
		}
	}
	
	public void performFinish(IProgressMonitor monitor) throws CoreException, InterruptedException {
		try {
			monitor.beginTask(JCNToolingStrings.NewJCNProjectSettingsWizardPage_operation_create, 3);
			// Only when the page was never shown or its project was removed; otherwise the project
			// built by changeToNewProject is reused.
			if (ivCurrProject == null) {
				updateProject(true, new SubProgressMonitor(monitor, 1));
			}
			// Two of the three units go to the Java configuration and one to any late project
			// creation.
			configureJavaProject(new SubProgressMonitor(monitor, 2));
		} finally {
			monitor.done();
		}
	}

	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#setVisible(boolean)
	 */
	public void setVisible(boolean visible) {
		if (visible) {
			changeToNewProject();
		} else {
			// The wizard prepares the next page before this project may be deleted.
			getJCNWizard().initializeNextPage(this);
			if (getJCNWizard().shouldRemoveProject() && canRemove()) {
				removeProject();
			}
		}
		super.setVisible(visible);
	}
	
	/**
	 * Deletes the current project, if it exists.
	 */
	public void removeProject() {

		if ((ivCurrProject == null) || !ivCurrProject.exists()) {
			return;
		}

		IRunnableWithProgress op = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException {
				
				boolean noProgressMonitor = false;

				// If the recorded location equals the workspace root's location, progress
				// reporting is dropped in favour of a null monitor.
				if (ResourcesPlugin.getWorkspace().getRoot().getLocationURI().equals(ivCurrProjectLocation)) {
					noProgressMonitor = true;
				}

				if ((monitor == null) || noProgressMonitor) {
					monitor= new NullProgressMonitor();
				}
				monitor.beginTask(JCNToolingStrings.NewJCNProjectSettingsWizardPage_operation_remove, 3);	
				try {
					// Force is used only when the resource tree is in sync with the file system.
					boolean forceRemoval= ivCurrProject.isSynchronized(IResource.DEPTH_INFINITE);

					// deleteContent false removes the project from the workspace but leaves its
					// files on disk.
					ivCurrProject.delete(false, forceRemoval, monitor);
				} catch (CoreException e) {
					throw new InvocationTargetException(e);
				} finally {
					monitor.done();
					// Cleared even on failure, so the page stops treating the project as its own
					// and the next show rebuilds it.
					ivCurrProject = null;
				}
			}
		};
		
		try {
			// Runs on the UI thread and can be cancelled; the delegating operation wraps the
			// deletion as one workspace modification.
			getContainer().
				run(false, true, new WorkspaceModifyDelegatingOperation(op));
		} catch (InvocationTargetException e) {
			JCNUIUtil.handleException(e, 822, JCNToolingStrings.NewJCNProjectSettingsWizardPage_error_remove, ""); //$NON-NLS-1$
		} catch  (InterruptedException e) {
			// Intentionally ignored
		}
	}
	
	private void changeToNewProject() {

		IProject project = getJCNWizard().getProjectHandle();

		URI projectLocation = getJCNWizard().getLocationURI();
	
		JCNUtil.logInfo("changeToNewProject method start"); //$NON-NLS-1$
		JCNUtil.logInfo("projectHandle: ");		 //$NON-NLS-1$
		JCNUtil.logInfo(project);
		JCNUtil.logInfo("projectLocation: ");		 //$NON-NLS-1$
		JCNUtil.logInfo(projectLocation);

		// True when the name or location differs from the last built project, e.g. on first show,
		// because ivCurrProject is null and equals returns false.
		final boolean initialize = !project.equals(ivCurrProject) || !projectLocation.equals(ivCurrProjectLocation);
	
		IRunnableWithProgress op =
			new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor)
					throws InvocationTargetException, InterruptedException
				{
					try {
						updateProject(initialize, monitor);
					
						JCNUtil.logInfo("getJavaProject()"); //$NON-NLS-1$
						JCNUtil.logInfo(getJavaProject());
						if (getJavaProject() != null) {
							JCNUtil.logInfo("getJavaProject().getProject()"); //$NON-NLS-1$
							JCNUtil.logInfo(getJavaProject().getProject());
						}
						// The Java configuration and the nature are applied on every show, even
						// when the classpath was left unchanged.
						configureJavaProject(monitor);
						NatureConfiguration.addProjectNature(ivCurrProject, "com.ibm.etools.mft.jcn.jcnnature", monitor); //$NON-NLS-1$
						NatureConfiguration.configureProject(ivCurrProject);				
					} catch (CoreException e) {
						throw new InvocationTargetException(e);
					} catch (OperationCanceledException e) {
						// Cancellation is turned into InterruptedException, which the call below
						// ignores silently.
						throw new InterruptedException();
					}					
				}
			};		
		
		try {
			getContainer().
				run(false, false, new WorkspaceModifyDelegatingOperation(op));
		} catch (InvocationTargetException e) {
			JCNUIUtil.handleException(e, 814, JCNToolingStrings.NewJCNProjectSettingsWizardPage_error_create, ""); //$NON-NLS-1$
		} catch  (InterruptedException e) {
			// Intentionally ignored
		}
		
		JCNUtil.logInfo("changeToNewProject method end"); //$NON-NLS-1$
	}
	
	public void performCancel() {
		if (canRemove()) {
			removeProject();
		}
	}

	private NewJCNElementWizard getJCNWizard() {
		return (NewJCNElementWizard)getWizard();
	}

	private boolean canRemove() {
		// An existing project with a Java source, class or jar file anywhere beneath it is kept,
		// as it is when scanning fails; a missing project counts as removable.
		if ((ivCurrProject != null) && ivCurrProject.exists()) {
			try {
				return !containsJavaResource(ivCurrProject);
			} catch (CoreException x) {
				return false;
			}
		}
		return true;
	}
	
	/*
	 * checks for existence of java resources in a 
	 * given resource container
	 */
	private boolean containsJavaResource(IContainer container) throws CoreException {
		// Files at this level are checked before any subfolder is searched, e.g. a.jar at the top
		// returns true before folders are scanned.
		IResource[] members = container.members();
		List tempList = new ArrayList();
		if (members != null && members.length > 0) {
			for (int i = 0; i < members.length; i++) {
				if (members[i] instanceof IContainer) {
					tempList.add(members[i]);
				} else {
					if (members[i].getName().endsWith(".class") ||     //$NON-NLS-1$
						members[i].getName().endsWith(".java") || //$NON-NLS-1$
						members[i].getName().endsWith(".jar")) {     //$NON-NLS-1$
						return true;
					}
				}
			}
			
			for (int i = 0; i < tempList.size(); i++) {
				if (containsJavaResource((IContainer)tempList.get(i))) {
					return true;
				}
			}
			
			return false;
		}
		
		return false;
	}
}
