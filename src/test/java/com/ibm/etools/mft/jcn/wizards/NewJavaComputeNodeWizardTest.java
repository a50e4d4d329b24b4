/*
 * Tests NewJavaComputeNodeWizard by pressing its buttons through TestWizardDialog, as a user
 * would, with the wizard opened for class com.acme.Router in the flow project "Flows". setUp
 * creates and opens Flows before each test, and tearDown deletes every project afterwards, so no
 * test sees another's projects. The tests check the Java project name offered from the flow
 * project, that leaving the first page creates that project, that back or cancel undoes it, and
 * what finish builds and opens.
 */
package com.ibm.etools.mft.jcn.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.etools.mft.jcn.TestWorkbench;
import com.ibm.etools.mft.jcn.model.JCNTemplate;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class NewJavaComputeNodeWizardTest {

	private final IWorkspaceRoot ivRoot = ResourcesPlugin.getWorkspace().getRoot();

	/**
	 * Only a handle: the project is made on disk by setUp.
	 */
	private final IProject ivFlows = ivRoot.getProject("Flows");

	@Before
	public void setUp() throws Exception {
		// The project is opened as well as created, because a closed project can't be changed.
		ivFlows.create(null);
		ivFlows.open(null);
	}

	@After
	public void tearDown() throws Exception {
		TestWorkbench.deleteAllProjects();
	}

	/**
	 * Opens the wizard as the message-flow editor does for a node whose class is com.acme.Router.
	 */
	private TestWizardDialog openWizard() {
		NewJavaComputeNodeWizard wizard = new NewJavaComputeNodeWizard(ivFlows, "com.acme", "Router");
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(ivFlows));
		return new TestWizardDialog(wizard);
	}

	@Test
	public void finishCreatesTheJavaProjectAndTheNodeClassOfTheFlowProject() throws Exception {
		TestWizardDialog dialog = openWizard();
		// The first page offers the flow project's name with "Java" added, so "Flows" gives
		// "FlowsJava".
		assertEquals("FlowsJava", ((Text) dialog.widgets(Text.class).get(0)).getText());
		// next throws IllegalStateException when Next is disabled, so a blocked page fails the
		// test with that page's error message.
		dialog.next();
		dialog.next();
		List texts = dialog.widgets(Text.class);
		assertEquals("FlowsJava", ((Text) texts.get(0)).getText());
		assertFalse(((Text) texts.get(0)).isEnabled());
		assertEquals("com.acme", ((Text) texts.get(1)).getText());
		assertEquals("Router", ((Text) texts.get(3)).getText());
		dialog.next();
		// The template table opens with its first row selected, and finish uses that template.
		assertEquals(0, ((Table) dialog.widgets(Table.class).get(0)).getSelectionIndex());
		dialog.finish();

		IProject project = ivRoot.getProject("FlowsJava");
		assertTrue(project.hasNature(JavaCore.NATURE_ID));
		assertNotNull(project.getNature("com.ibm.etools.mft.jcn.jcnnature"));
		IJavaProject javaProject = JavaCore.create(project);
		IClasspathEntry[] entries = javaProject.getResolvedClasspath(false);
		// The last two resolved classpath entries must be existing files, not folders or missing
		// paths.
		assertTrue(entries[entries.length - 2].getPath().toFile().isFile());
		assertTrue(entries[entries.length - 1].getPath().toFile().isFile());
		assertTrue(Arrays.asList(ivFlows.getDescription().getReferencedProjects()).contains(project));

		IType type = javaProject.findType("com.acme.Router");
		assertEquals("MbJavaComputeNode", type.getSuperclassName());
		// The trimmed sixth line of the filter template's methods code must appear in the
		// generated source, whatever its indentation.
		assertTrue(type.getCompilationUnit().getSource().contains(
				JCNTemplate.filter.getMethodsCode().split("\n")[5].trim()));
		// Warnings may remain, but no errors.
		assertTrue(TestWorkbench.maxProblemSeverity(project) < IMarker.SEVERITY_ERROR);
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		assertEquals(type.getResource(), page.getActiveEditor().getEditorInput().getAdapter(IFile.class));
		assertEquals(JavaUI.ID_PERSPECTIVE, page.getPerspective().getId());
	}

	@Test
	public void backToTheNameOrCancelRemovesTheProjectOfThatName() throws Exception {
		TestWizardDialog dialog = openWizard();
		dialog.next();
		assertTrue(ivRoot.getProject("FlowsJava").exists());
		dialog.back();
		// Renaming on the first page and pressing Next again removes FlowsJava and creates
		// FlowsNodes instead.
		dialog.type(0, "FlowsNodes");
		dialog.next();
		assertFalse(ivRoot.getProject("FlowsJava").exists());
		assertTrue(ivRoot.getProject("FlowsNodes").exists());
		dialog.cancel();
		assertFalse(ivRoot.getProject("FlowsNodes").exists());
	}

	@Test
	public void backFromAnExistingProjectKeepsItsFilesOnDisk() throws Exception {
		IProject docs = ivRoot.getProject("Docs");
		docs.create(null);
		docs.open(null);
		IFile notes = docs.getFile("notes.txt");
		notes.create(new java.io.ByteArrayInputStream("minutes".getBytes()), true, null);
		java.io.File file = notes.getLocation().toFile();
		TestWizardDialog dialog = openWizard();
		// Docs existed before the wizard opened, so back and cancel must leave its files on disk.
		dialog.type(0, "Docs");
		dialog.next();
		dialog.back();
		dialog.cancel();
		assertTrue(file.isFile());
	}
}
