/*
 * Drives the new node project wizard. Its first page names the project, and pressing Next creates
 * Orders with its classpath before the settings page shows. Back or Cancel removes the project
 * again, but not after lib.jar has been added to it. Finish adds the natures, leaves a project
 * that builds against the JCN_HOME jars, and switches to the Java perspective.
 */
package com.ibm.etools.mft.jcn.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.etools.mft.jcn.TestWorkbench;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Test;

public class NewJavaComputeNodeProjectWizardTest {

	/**
	 * Every test works on the project Orders, and tearDown deletes it along with all other
	 * projects.
	 */
	private final IProject ivProject = ResourcesPlugin.getWorkspace().getRoot().getProject("Orders");

	@After
	public void tearDown() throws Exception {
		TestWorkbench.deleteAllProjects();
	}

	/**
	 * Types Orders into field 0 of the first page and presses Next, which creates the project.
	 */
	private TestWizardDialog openWizardOnSettingsPage() throws Exception {
		TestWizardDialog dialog = new TestWizardDialog(
				TestWizardDialog.createWizard(TestWizardDialog.PROJECT_WIZARD_ID, StructuredSelection.EMPTY));
		dialog.type(0, "Orders");
		dialog.next();
		return dialog;
	}

	@Test
	public void finishCreatesAJcnProjectThatBuildsAgainstTheJcnHomeJars() throws Exception {
		TestWizardDialog dialog = openWizardOnSettingsPage();
		IJavaProject javaProject = JavaCore.create(ivProject);
		// Read before Finish, because the classpath is already set once the settings page is
		// showing.
		IClasspathEntry[] entries = javaProject.getRawClasspath();
		assertEquals(4, entries.length);
		assertEquals(ivProject.getFullPath(), entries[0].getPath());
		assertEquals(IClasspathEntry.CPE_SOURCE, entries[0].getEntryKind());
		// The JRE entry is a container whose path starts with the JRE container id.
		assertEquals("org.eclipse.jdt.launching.JRE_CONTAINER", entries[1].getPath().segment(0));
		assertEquals(new Path("JCN_HOME/javacompute.jar"), entries[2].getPath());
		assertEquals(new Path("JCN_HOME/jplugin2.jar"), entries[3].getPath());
		// The output location is the project root, the same as its source folder.
		assertEquals(ivProject.getFullPath(), javaProject.getOutputLocation());

		dialog.finish();

		assertTrue(ivProject.isOpen());
		assertTrue(ivProject.hasNature(JavaCore.NATURE_ID));
		assertNotNull(ivProject.getNature("com.ibm.etools.mft.jcn.jcnnature"));
		// Entries 2 and 3 are the JCN_HOME jars; resolving the variable must lead to files that
		// exist.
		for (int i = 2; i < 4; i++) {
			assertTrue(JavaCore.getResolvedClasspathEntry(entries[i]).getPath().toFile().isFile());
		}
		assertTrue(TestWorkbench.maxProblemSeverity(ivProject) < IMarker.SEVERITY_ERROR);
		assertEquals(JavaUI.ID_PERSPECTIVE, PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getActivePage().getPerspective().getId());
	}

	@Test
	public void anEmptyOrUsedNameKeepsNextAndFinishDisabled() throws Exception {
		// Orders exists before the wizard opens, so the name is already taken.
		ivProject.create(null);
		TestWizardDialog dialog = new TestWizardDialog(
				TestWizardDialog.createWizard(TestWizardDialog.PROJECT_WIZARD_ID, StructuredSelection.EMPTY));
		dialog.type(0, "Orders");
		assertNotNull(dialog.getCurrentPage().getErrorMessage());
		assertFalse(dialog.isEnabled(IDialogConstants.NEXT_ID));
		assertFalse(dialog.isEnabled(IDialogConstants.FINISH_ID));
		// An empty name is not an error but leaves a prompt message, and Next and Finish stay off.
		dialog.type(0, "");
		assertNull(dialog.getCurrentPage().getErrorMessage());
		assertNotNull(dialog.getCurrentPage().getMessage());
		assertFalse(dialog.isEnabled(IDialogConstants.NEXT_ID));
		assertFalse(dialog.isEnabled(IDialogConstants.FINISH_ID));
		dialog.cancel();
		// Cancel must not delete a project that the wizard did not create.
		assertTrue(ivProject.exists());
	}

	@Test
	public void backOrCancelRemovesTheProjectUnlessItHoldsJavaFiles() throws Exception {
		TestWizardDialog dialog = openWizardOnSettingsPage();
		assertTrue(ivProject.exists());
		// Back removes the project that Next created, and Next then creates it again.
		dialog.back();
		assertFalse(ivProject.exists());
		dialog.next();
		assertTrue(ivProject.exists());
		dialog.cancel();
		assertFalse(ivProject.exists());

		dialog = openWizardOnSettingsPage();
		// An empty lib.jar is added after Next; with it in place, Back and Cancel keep the
		// project.
		ivProject.getFile("lib.jar").create(new java.io.ByteArrayInputStream(new byte[0]), true, null);
		dialog.back();
		dialog.cancel();
		assertTrue(ivProject.exists());
	}
}
