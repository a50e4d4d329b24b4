/*
 * A four-page wizard, opened for a given message flow project with a suggested package and class
 * name. It creates a Java project, configures it, and creates a class in it from a chosen
 * template. It also adds the new project to the message flow project's referenced projects. The
 * pages are, in order: project name (prefilled from the flow project), project settings, class
 * definition and template. When the container's current page is the class page and the next page
 * is the settings page, initializeNextPage creates the Java project early and re-initialises the
 * class page for it. finishPage runs the settings page's creation, points the class page at the
 * resulting project, adds the reference, and then creates the type.
 */
package com.ibm.etools.mft.jcn.wizards;

import com.ibm.etools.mft.jcn.IJCNConstants;
import com.ibm.etools.mft.jcn.JCNToolingPlugin;
import com.ibm.etools.mft.jcn.JCNToolingStrings;
import com.ibm.etools.mft.jcn.model.JCNTemplate;
import com.ibm.etools.mft.jcn.util.JCNUtil;

import java.net.URI;
import java.util.logging.Level;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

public class NewJavaComputeNodeWizard extends NewJCNElementWizard implements IJCNConstants {

    public static final String copyright = "Licensed Material - Property of Example Corp. 5724-E11, 5724-E26 (c)Copyright Example Corp. 2002, 2008 - All Rights Reserved. US Government Users Restricted Rights - Use,duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

    protected NewJCNProjectCreationPage ivFirstPage;
    protected NewJCNProjectSettingsWizardPage ivSecondPage;
    protected NewJCNClassWizardPage ivThirdPage;
    protected NewJCNTemplateWizardPage ivFourthPage;
    
    /**
     * Must not be null: addPages derives the default project name from it, and
     * addReferencedProject rewrites its description.
     */
    private IProject ivMsgFlowProject;
    /**
     * The suggested package and class are used only when the class page is re-initialised for the
     * new Java project.
     */
    private String ivInitialPackage;
    private String ivInitialClass;

    public NewJavaComputeNodeWizard(IProject msgFlowProject,
                                    String initialPackage,
                                    String className) {
        // Loads the configuration element of the project wizard as this wizard's initialization
        // data before anything else is set up.
        setInitializationData();
        
        setDefaultPageImageDescriptor(JCNToolingPlugin.getInstance().getImageDescriptor("full/wizban/newjcn_wiz.gif")); //$NON-NLS-1$
        setWindowTitle(JCNToolingStrings.NewJavaComputeNodeClassWizard_title);
        
        ivMsgFlowProject = msgFlowProject;
        ivInitialPackage = initialPackage;
        ivInitialClass = className;
    }

    public void addPages() {
        super.addPages();

        ivFirstPage = new NewJCNProjectCreationPage("NewJCNProjectWizardPage"); //$NON-NLS-1$
        ivFirstPage.setTitle(JCNToolingStrings.NewJCNProjectWizardPage_title);
        ivFirstPage.setDescription(JCNToolingStrings.NewJCNProjectWizardPage_description);
        // For example, a flow project named OrderFlow gives the default name OrderFlowJava.
        ivFirstPage.setInitialProjectName(ivMsgFlowProject.getName() + "Java"); //$NON-NLS-1$
        addPage(ivFirstPage);

        ivSecondPage = new NewJCNProjectSettingsWizardPage();
        addPage(ivSecondPage);
        
        ivThirdPage = new NewJCNClassWizardPage();
        addPage(ivThirdPage);
        // First initialised from the workbench selection; initializeNextPage may later
        // re-initialise it against the new Java project.
        ivThirdPage.init(getSelection());

        ivFourthPage = new NewJCNTemplateWizardPage(JCNTemplate.allTemplates);
        ivFourthPage.setInitialTemplateId(JCNTemplate.filter.getID());
        addPage(ivFourthPage);
    }

    /* (non-Javadoc)
     * @see org.eclipse.jdt.ui.wizards.NewElementWizard#finishPage(org.eclipse.core.runtime.IProgressMonitor)
     */
    protected void finishPage(IProgressMonitor monitor) throws InterruptedException, CoreException {
        // Order matters: the Java project must exist before the class page is bound to it, before
        // the reference is added and before the type is created in it.
        ivSecondPage.performFinish(monitor);
        
        IJavaProject javaProject = ivSecondPage.getJavaProject();
        
        ivThirdPage.forceProject(javaProject);
        addReferencedProject(javaProject.getProject(), monitor);
        ivThirdPage.createType(monitor);
    }
    
    private void addReferencedProject(IProject referencedProject, IProgressMonitor monitor) throws CoreException {
        // The existing references are copied into an array one slot longer, and the new project
        // goes in the last slot: [A, B] becomes [A, B, P]. The updated description is then written
        // back with the monitor.
        IProjectDescription description = ivMsgFlowProject.getDescription();
        IProject[] refProjects = description.getReferencedProjects();
        int refLength = refProjects.length;
        IProject[] updatedRefProjects = new IProject[refLength + 1];
        System.arraycopy(refProjects, 0, updatedRefProjects, 0, refLength);
        updatedRefProjects[refLength] = referencedProject;
        description.setReferencedProjects(updatedRefProjects);
        ivMsgFlowProject.setDescription(description, monitor);
    }

    public boolean performFinish() {
        boolean success = super.performFinish();
        if (success) {
            IResource resource = getModifiedResource();
            if (resource != null) {
                // Unlike the project-only wizard, the perspective is updated only when a resource
                // was reported.
                updatePerspective();
                selectAndReveal(resource);
                openResource((IFile)resource);
            }
        }
        return success;
    }

    public boolean performCancel() {
        ivSecondPage.performCancel();
        return super.performCancel();
    }

    public IPath getLocationPath() {
        return ivFirstPage.getLocationPath();
    }

    public URI getLocationURI() {
        URI uri = ivFirstPage.getLocationURI();
        if (uri.getPath().endsWith(getProjectHandle().getFullPath().toString()))
            return ResourcesPlugin.getWorkspace().getRoot().getLocationURI();
        else
            return uri;
    }

    public IProject getProjectHandle() {
        return ivFirstPage.getProjectHandle();
    }

    /* (non-Javadoc)
     * @see com.ibm.etools.mft.jcn.wizards.NewJCNElementWizard#getSelectedTemplate()
     */
    public JCNTemplate getSelectedTemplate() {
        return ivFourthPage.getSelectedTemplate();
    }

    /* (non-Javadoc)
     * @see com.ibm.etools.mft.jcn.wizards.NewJCNElementWizard#shouldRemoveProject()
     */
    public boolean shouldRemoveProject() {
        // Returns true only while the container shows the project-name page, and false on every
        // later page.
        if (getContainer().getCurrentPage() == ivFirstPage) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Initializes a page before it is shown.
     * 
     * @param nextPage The next page that will be made visible
     */
    public void initializeNextPage(IWizardPage nextPage) {
        IWizardPage currentPage = getContainer().getCurrentPage();
        if (nextPage == ivSecondPage) {
            if (currentPage == ivThirdPage) {
                if (createJavaProject()) {
                    /*
                     * When moving from the third page to the second page, initialize
                     * the third page based on the newly created Java project
                     */
                    ivThirdPage.init(ivSecondPage.getJavaProject(), ivInitialPackage, ivInitialClass);
                }
            }
        }
    }

    private boolean createJavaProject() {
        // IWorkspaceRunnable.run cannot throw InterruptedException, so an interrupt from the
        // settings page is rethrown as the unchecked OperationCanceledException.
        IWorkspaceRunnable op= new IWorkspaceRunnable() {
            public void run(IProgressMonitor monitor) throws CoreException, OperationCanceledException {
                try {
                    ivSecondPage.performFinish(monitor);
                } catch (InterruptedException e) {
                    throw new OperationCanceledException(e.getMessage()); 
                }
            }
        };
        // The boolean result of this operation decides whether the class page is re-initialised.
        return performOperation(op);
    }
    
    /**
     * Applies the configuration element of the new Java compute node project
     * wizard as this wizard's initialization data.
     */
    private void setInitializationData() {
        IConfigurationElement data = JCNUtil.getNewJCNProjectWizardConfigurationElement();
        try {
            // Passes the project wizard's configuration element with a null property name and null
            // data.
            setInitializationData(data, null, null);
        } catch (CoreException e) {
            // A failure is only logged at CONFIG level; construction continues without the
            // initialization data.
            JCNToolingPlugin.getLogger().log(Level.CONFIG,
                    "Error initializing data for JCN open action wizard", e); //$NON-NLS-1$
        }
    }
    
    /* (non-Javadoc)
     * @see com.ibm.etools.mft.jcn.wizards.NewJCNElementWizard#getModifiedResource()
     */
    public IResource getModifiedResource() {
        // performFinish casts this resource to IFile.
        return ivThirdPage.getModifiedResource();
    }

    /* (non-Javadoc)
     * @see com.ibm.etools.mft.jcn.wizards.NewJCNElementWizard#createPageControls(org.eclipse.swt.widgets.Composite)
     */
    public void createPageControls(Composite pageContainer) {
        super.createPageControls(pageContainer);
        // The project pages share the project wizard's help ID, and the class and template pages
        // share the class wizard's help ID.
        PlatformUI.getWorkbench().getHelpSystem().setHelp(ivFirstPage.getControl(), "com.ibm.etools.mft.jcn.NewJCNProjectWizard"); //$NON-NLS-1$
        PlatformUI.getWorkbench().getHelpSystem().setHelp(ivSecondPage.getControl(), "com.ibm.etools.mft.jcn.NewJCNProjectWizard"); //$NON-NLS-1$
        PlatformUI.getWorkbench().getHelpSystem().setHelp(ivThirdPage.getControl(), "com.ibm.etools.mft.jcn.NewJCNClassWizard"); //$NON-NLS-1$
        PlatformUI.getWorkbench().getHelpSystem().setHelp(ivFourthPage.getControl(), "com.ibm.etools.mft.jcn.NewJCNClassWizard"); //$NON-NLS-1$
    }

}
