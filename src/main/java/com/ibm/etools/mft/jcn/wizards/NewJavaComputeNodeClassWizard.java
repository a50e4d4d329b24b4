/*
 * A two-page wizard that creates a Java class: a class-definition page followed by the template
 * page, which has a default template preselected. finishPage hands the actual creation to the
 * class page's createType. getSelectedTemplate and getModifiedResource forward to the template
 * page and the class page. After a successful finish, the resource reported by the class page is
 * revealed and opened.
 */
package com.ibm.etools.mft.jcn.wizards;

import com.ibm.etools.mft.jcn.IJCNConstants;
import com.ibm.etools.mft.jcn.JCNToolingPlugin;
import com.ibm.etools.mft.jcn.JCNToolingStrings;
import com.ibm.etools.mft.jcn.model.JCNTemplate;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

public class NewJavaComputeNodeClassWizard extends NewJCNElementWizard implements IJCNConstants {

    private NewJCNClassWizardPage      ivFirstPage;
    private NewJCNTemplateWizardPage   ivSecondPage;

    public static final String copyright = "Licensed Material - Property of Example Corp. 5724-E11, 5724-E26 (c)Copyright Example Corp. 2002, 2008 - All Rights Reserved. US Government Users Restricted Rights - Use,duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

    public NewJavaComputeNodeClassWizard() {
        setDefaultPageImageDescriptor(JCNToolingPlugin.getInstance().
                getImageDescriptor("full/wizban/newjcn_wiz.gif")); //$NON-NLS-1$
        setWindowTitle(JCNToolingStrings.NewJavaComputeNodeClassWizard_title);
    }

    public void addPages() {
        super.addPages();

        ivFirstPage = new NewJCNClassWizardPage();
        addPage(ivFirstPage);
        // Initialised after being added, using the wizard's current workbench selection.
        ivFirstPage.init(getSelection());

        ivSecondPage = new NewJCNTemplateWizardPage(JCNTemplate.allTemplates);
        // Must be set before the page's controls are created, because the template page reads it
        // only while building its table.
        ivSecondPage.setInitialTemplateId(JCNTemplate.filter.getID());
        addPage(ivSecondPage);
    }

    protected void finishPage(IProgressMonitor monitor) throws InterruptedException, CoreException {
        // Creation work runs entirely through the class page, with the wizard's progress monitor.
        ivFirstPage.createType(monitor);
    }

    public boolean performFinish() {
        boolean success = super.performFinish();
        if (success) {
            // The resource comes from the class page and is cast to IFile, so that page must
            // report a file whenever it reports a resource.
            IResource resource = getModifiedResource();
            if (resource != null) {
                selectAndReveal(resource);
                openResource((IFile)resource);
            }
        }
        return success;
    }

    /* (non-Javadoc)
     * @see com.ibm.etools.mft.jcn.wizards.NewJCNElementWizard#getSelectedTemplate()
     */
    public JCNTemplate getSelectedTemplate() {
        return ivSecondPage.getSelectedTemplate();
    }

    /* (non-Javadoc)
     * @see com.ibm.etools.mft.jcn.wizards.NewJCNElementWizard#getModifiedResource()
     */
    public IResource getModifiedResource() {
        return ivFirstPage.getModifiedResource();
    }

    /* (non-Javadoc)
     * @see com.ibm.etools.mft.jcn.wizards.NewJCNElementWizard#createPageControls(org.eclipse.swt.widgets.Composite)
     */
    public void createPageControls(Composite pageContainer) {
        // Page controls exist only after the superclass has created them, so help contexts are
        // attached afterwards; both pages share one help ID.
        super.createPageControls(pageContainer);
        PlatformUI.getWorkbench().getHelpSystem().setHelp(ivFirstPage.getControl(), "com.ibm.etools.mft.jcn.NewJCNClassWizard"); //$NON-NLS-1$
        PlatformUI.getWorkbench().getHelpSystem().setHelp(ivSecondPage.getControl(), "com.ibm.etools.mft.jcn.NewJCNClassWizard"); //$NON-NLS-1$
    }
}
