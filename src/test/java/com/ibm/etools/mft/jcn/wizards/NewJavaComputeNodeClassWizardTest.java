/*
 * Runs the new node class wizard through TestWizardDialog on a project made by createJcnProject.
 * For every template it fills in the package and class name, moves to the template page, picks the
 * template and finishes. It then checks the written class, the project's build and the editor
 * opened on the class. A second test checks that bad class names block Finish.
 */
package com.ibm.etools.mft.jcn.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.etools.mft.jcn.TestWorkbench;
import com.ibm.etools.mft.jcn.model.JCNTemplate;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Test;

public class NewJavaComputeNodeClassWizardTest {

	@After
	public void tearDown() throws Exception {
		TestWorkbench.deleteAllProjects();
	}

	@Test
	public void finishWritesACompilingNodeClassFromTheChosenTemplate() throws Exception {
		IProject project = TestWizardDialog.createJcnProject("Orders");
		for (int t = 0; t < JCNTemplate.allTemplates.size(); t++) {
			JCNTemplate template = (JCNTemplate) JCNTemplate.allTemplates.get(t);
			TestWizardDialog dialog = new TestWizardDialog(TestWizardDialog.createWizard(
					TestWizardDialog.CLASS_WIZARD_ID, new StructuredSelection(project)));
			// Field 1 takes the package and field 3 the class name. Appending the index gives each
			// loop a new class.
			dialog.type(1, "com.acme");
			dialog.type(3, "Order" + t);
			dialog.next();
			// The first Text on the template page shows the selected template's description.
			// filter is preselected, so its description shows first.
			Text description = (Text) dialog.widgets(Text.class).get(0);
			assertEquals(JCNTemplate.filter.getDescription(), description.getText());
			// Selecting row t must switch the description to that of allTemplates.get(t).
			dialog.select(t);
			assertEquals(template.getDescription(), description.getText());
			dialog.finish();

			IType type = JavaCore.create(project).findType("com.acme.Order" + t);
			assertEquals("MbJavaComputeNode", type.getSuperclassName());
			assertTrue(type.getCompilationUnit().getImport("com.ibm.broker.plugin.*").exists());
			String source = type.getCompilationUnit().getSource();
			// Each line of the template's methods must appear in the source. Lines are compared
			// trimmed, because the generated code may indent them differently.
			String[] templateLines = template.getMethodsCode().split("\n");
			for (int i = 0; i < templateLines.length; i++) {
				assertTrue(source, source.contains(templateLines[i].trim()));
			}
			// A full build must leave no error markers in the project.
			assertTrue(TestWorkbench.maxProblemSeverity(project) < IMarker.SEVERITY_ERROR);
			IEditorPart editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
			assertEquals(JavaUI.ID_CU_EDITOR, editor.getSite().getId());
			assertEquals(type.getResource(), editor.getEditorInput().getAdapter(IFile.class));
		}
	}

	@Test
	public void anInvalidTypeNameShowsAnErrorAndKeepsFinishDisabled() throws Exception {
		IProject project = TestWizardDialog.createJcnProject("Orders");
		TestWizardDialog dialog = new TestWizardDialog(TestWizardDialog.createWizard(
				TestWizardDialog.CLASS_WIZARD_ID, new StructuredSelection(project)));
		// A name starting with a digit and an empty name must each show an error and keep Finish
		// off.
		String[] names = { "1Order", "" };
		for (int i = 0; i < names.length; i++) {
			dialog.type(3, names[i]);
			assertNotNull(dialog.getCurrentPage().getErrorMessage());
			assertFalse(dialog.isEnabled(IDialogConstants.FINISH_ID));
		}
		dialog.cancel();
	}
}
