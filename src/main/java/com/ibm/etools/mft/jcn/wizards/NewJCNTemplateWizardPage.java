/*
 * A wizard page that shows a list of templates in a table, next to a pane that describes the
 * selected template, and remembers which template the user picks. The constructor stores the list
 * and builds the description browser, but the browser's widget is only created in createControl.
 * createControl fills the table, preselects the template whose ID matches the initial template ID,
 * and only then registers the page as a selection listener. After that, selectionChanged and
 * setVisible keep the description pane in step with the selected template. setInitialTemplateId
 * must be called before createControl, because the ID is read only while the table is being built.
 */
package com.ibm.etools.mft.jcn.wizards;

import com.ibm.etools.mft.jcn.IJCNConstants;
import com.ibm.etools.mft.jcn.JCNToolingStrings;
import com.ibm.etools.mft.jcn.model.JCNTemplate;
import com.ibm.etools.mft.jcn.ui.FormBrowser;
import com.ibm.etools.mft.jcn.ui.ListContentProvider;
import com.ibm.etools.mft.jcn.ui.TemplateTableLabelProvider;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class NewJCNTemplateWizardPage extends WizardPage implements
ISelectionChangedListener, IJCNConstants {

    public static final String copyright = "Licensed Material - Property of Example Corp. 5724-E11, 5724-E26 (c)Copyright Example Corp. 2002, 2008 - All Rights Reserved. US Government Users Restricted Rights - Use,duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

    private FormBrowser ivDescriptionBrowser;
    private TableViewer ivTemplatesSelectionViewer;
    /**
     * The list given to the constructor, used both as the table input and as the search space for
     * the initial template. Every element is cast to JCNTemplate, so the list must hold only
     * templates.
     */
    private ArrayList ivTemplates;
    /**
     * Compared with each template's getID(); if it matches none, nothing is preselected and the
     * selected template stays null.
     */
    private String ivInitialTemplateId;
    /**
     * Null until the initial preselection or a user selection sets it. An empty selection later
     * does not clear it.
     */
    private JCNTemplate ivSelectedTemplate;

    public NewJCNTemplateWizardPage(ArrayList templates) {
        super("NewJCNTemplateWizardPage"); //$NON-NLS-1$
        
        ivTemplates = templates;
        
        setTitle(JCNToolingStrings.NewJCNTemplateWizardPage_title);
        setDescription(JCNToolingStrings.NewJCNTemplateWizardPage_description);
        // Only the browser object is built here; its control is created later, under the sash
        // form, in createDescriptionIn.
        ivDescriptionBrowser = new FormBrowser(SWT.BORDER | SWT.V_SCROLL);
    }

    public void createControl(Composite parent) {
        initializeDialogUnits(parent);
        
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.verticalSpacing = 10;
        container.setLayout(layout);
        container.setLayoutData(new GridData(GridData.FILL_BOTH));
        
        Label templateLabel = new Label(container, SWT.NONE);
        templateLabel.setText(JCNToolingStrings.NewJCNTemplateWizardPage_label);
        templateLabel.setLayoutData(new GridData());
        
        SashForm sashForm = new SashForm(container, SWT.HORIZONTAL);
        sashForm.setLayoutData(new GridData(GridData.FILL_BOTH));
        
        ivTemplatesSelectionViewer = new TableViewer(sashForm, SWT.BORDER);
        ivTemplatesSelectionViewer.setContentProvider(new ListContentProvider());
        ivTemplatesSelectionViewer.setLabelProvider(new TemplateTableLabelProvider());
        
        createDescriptionIn(sashForm);
        
        // The input is set and the initial selection made before this page is added as a listener,
        // so the preselection does not trigger selectionChanged. setVisible fills the description
        // instead.
        ivTemplatesSelectionViewer.setInput(ivTemplates);
        initializeViewer();
        ivTemplatesSelectionViewer.addSelectionChangedListener(this);
        
        Dialog.applyDialogFont(container);
        setControl(container);
    }

    private void createDescriptionIn(Composite parentSashForm) {
        ivDescriptionBrowser.createControl(parentSashForm);
        Control descriptionControl = ivDescriptionBrowser.getControl();
        GridData layout = new GridData(GridData.FILL_BOTH);
        layout.widthHint = 200;
        
        descriptionControl.setLayoutData(layout);    	
    }

    private void initializeViewer() {
        selectInitialTemplate();
    }

    private void selectInitialTemplate() {
        // Scans in list order and stops at the first match. With IDs [A, B, C] and initial ID B, B
        // is stored, selected and scrolled into view because of the reveal flag; C is never
        // checked.
        Object[] templates = ivTemplates.toArray();
        JCNTemplate template;
        for (int i = 0; i < templates.length; i++) {
            template = (JCNTemplate)templates[i];
            if (template.getID().equals(getInitialTemplateId())) {
                setSelectedTemplate(template);
                ivTemplatesSelectionViewer.setSelection(
                        new StructuredSelection(template), true);
                break;
            }
        }
    }
    
    private void setDescriptionText(String description) {
        ivDescriptionBrowser.setText(description);
    }

    private void setSelectedTemplate(JCNTemplate template) {
        ivSelectedTemplate = template;
    }

    public JCNTemplate getSelectedTemplate() {
        return ivSelectedTemplate;
    }

    public String getInitialTemplateId() {
        return ivInitialTemplateId;
    }

    public void setInitialTemplateId(String initialTemplateId) {
        ivInitialTemplateId = initialTemplateId;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
     */
    public void selectionChanged(SelectionChangedEvent event) {
        // Clears any error message left on the page each time the selection changes.
        setErrorMessage(null);
        
        IStructuredSelection selection = (IStructuredSelection)event.getSelection();
        
        JCNTemplate template = null;
        Iterator elements = selection.iterator();
        // Only the first selected element is used; the table is created without SWT.MULTI, so it
        // allows one selection at a time.
        if (elements.hasNext()) {
            template = (JCNTemplate) elements.next();
        }
        
        // An empty selection blanks the description but keeps the previously stored template.
        if (template == null) {
            setDescriptionText(""); //$NON-NLS-1$
            return;
        }
        
        setSelectedTemplate(template);
        setDescriptionText(template.getDescription());
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.IDialogPage#setVisible(boolean)
     */
    public void setVisible(boolean visible) {
        // The description is refreshed each time the page is shown, because the preselected
        // template never went through selectionChanged.
        if (visible) {
            JCNTemplate template = getSelectedTemplate();
            if (template != null) {
                setDescriptionText(template.getDescription());
            } else {
                setDescriptionText(""); //$NON-NLS-1$
            }
        }
        super.setVisible(visible);
    }

}
