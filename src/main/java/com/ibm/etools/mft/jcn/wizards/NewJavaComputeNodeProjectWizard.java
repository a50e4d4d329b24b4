/*
 * A two-page wizard that creates a Java compute node project. The first page is the standard
 * workbench page for the project name and location; the second is a settings page that does the
 * creation work in finishPage and undoes it in performCancel. getLocationPath, getLocationURI and
 * getProjectHandle expose the first page's choices. getLocationURI maps a default location back to
 * the workspace root. After a successful finish, the perspective is updated and the new project is
 * revealed.
 */
package com.ibm.etools.mft.jcn.wizards;

import com.ibm.etools.mft.jcn.IJCNConstants;
import com.ibm.etools.mft.jcn.JCNToolingPlugin;
import com.ibm.etools.mft.jcn.JCNToolingStrings;

import java.net.URI;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;

public class NewJavaComputeNodeProjectWizard extends NewJCNElementWizard implements IJCNConstants {

    public static final String copyright = "Licensed Material - Property of Example Corp. 5724-E11, 5724-E26 (c)Copyright Example Corp. 2002, 2008 - All Rights Reserved. US Government Users Restricted Rights - Use,duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

    private WizardNewProjectCreationPage ivFirstPage;
    private NewJCNProjectSettingsWizardPage ivSecondPage;

    /**
     * Constructor for NewJavaComputeNodeProjectWizard.
     */
    public NewJavaComputeNodeProjectWizard() {
        setDefaultPageImageDescriptor(JCNToolingPlugin.getInstance().getImageDescriptor("full/wizban/newjcnprj_wiz.gif")); //$NON-NLS-1$
        setWindowTitle(JCNToolingStrings.NewJavaComputeNodeProjectWizard_title);
    }

    public void addPages() {
        super.addPages();

        ivFirstPage = new WizardNewProjectCreationPage("NewJCNProjectWizardPage"); //$NON-NLS-1$
        ivFirstPage.setTitle(JCNToolingStrings.NewJCNProjectWizardPage_title);
        ivFirstPage.setDescription(JCNToolingStrings.NewJCNProjectWizardPage_description);
        addPage(ivFirstPage);

        ivSecondPage = new NewJCNProjectSettingsWizardPage();
        addPage(ivSecondPage);
    }

    /* (non-Javadoc)
     * @see org.eclipse.jdt.ui.wizards.NewElementWizard#finishPage(org.eclipse.core.runtime.IProgressMonitor)
     */
    protected void finishPage(IProgressMonitor monitor) throws InterruptedException, CoreException {
        // All project creation is delegated to the settings page.
        ivSecondPage.performFinish(monitor);
    }

    public boolean performFinish() {
        boolean success = super.performFinish();
        if (success) {
            updatePerspective();
            // Reveals the project behind the Java project that the settings page built.
            selectAndReveal(ivSecondPage.getJavaProject().getProject());
        }
        return success;
    }

    public boolean performCancel() {
        // The settings page is told about the cancel first, so it can act before the wizard
        // closes.
        ivSecondPage.performCancel();
        return super.performCancel();
    }

    public IPath getLocationPath() {
        return ivFirstPage.getLocationPath();
    }

    public URI getLocationURI() {
        // If the chosen path ends with the project's workspace path, it is treated as the default
        // location and the workspace root URI is returned. Example: root /ws, project MyProj,
        // location /ws/MyProj ends with "/MyProj", so /ws is returned; a location of /data/x is
        // returned unchanged.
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
     * @see com.ibm.etools.mft.jcn.wizards.NewJCNElementWizard#createPageControls(org.eclipse.swt.widgets.Composite)
     */
    public void createPageControls(Composite pageContainer) {
        super.createPageControls(pageContainer);
        // Both pages share the project wizard's help ID; controls exist only after
        // super.createPageControls.
        PlatformUI.getWorkbench().getHelpSystem().setHelp(ivFirstPage.getControl(), "com.ibm.etools.mft.jcn.NewJCNProjectWizard"); //$NON-NLS-1$
        PlatformUI.getWorkbench().getHelpSystem().setHelp(ivSecondPage.getControl(), "com.ibm.etools.mft.jcn.NewJCNProjectWizard"); //$NON-NLS-1$
    }

}
