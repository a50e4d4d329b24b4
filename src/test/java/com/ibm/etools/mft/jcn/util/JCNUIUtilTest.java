/*
 * Drives JCNUIUtil's dialogs on the UI thread from within the test itself. Each answer is queued
 * with TestWorkbench.answerNextDialog before the call that opens a blocking dialog, so the answer
 * runs from that dialog's own event loop. The tests cover choosing a node class, the type dialog's
 * filtering, the no-project message, finding and opening a class's file, and how handleException
 * logs and shows a failure. Every test ends with all projects deleted.
 */
package com.ibm.etools.mft.jcn.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.etools.mft.jcn.IJCNConstants;
import com.ibm.etools.mft.jcn.TestWorkbench;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Test;

public class JCNUIUtilTest {

	/**
	 * Parent of every dialog opened here. answerNextDialog skips this shell, so an answer only
	 * acts on a dialog opened above it.
	 */
	private final Shell ivShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();

	@After
	public void tearDown() throws Exception {
		TestWorkbench.deleteAllProjects();
	}

	/**
	 * Calls JCNUIUtil.createJCNTypeDialog by name: naming its return type, in the split package
	 * org.eclipse.ui.dialogs, would make the generated test fragment import that package and hide
	 * org.eclipse.ui.ide's half of it from this bundle.
	 */
	private Window createJCNTypeDialog() throws Exception {
		return (Window) JCNUIUtil.class.getMethod("createJCNTypeDialog", Shell.class).invoke(null, ivShell);
	}

	/**
	 * Types the pattern into the next type dialog, waits until it lists a type and presses OK or
	 * Cancel.
	 */
	private void answerTypeDialog(String pattern, boolean ok) {
		// Queued before the dialog opens, so it runs once the dialog's own loop dispatches events.
		TestWorkbench.answerNextDialog(shell -> {
			((Text) TestWorkbench.widgets((Shell) shell, Text.class).get(0)).setText(pattern);
			Table table = (Table) TestWorkbench.widgets((Shell) shell, Table.class).get(0);
			try {
				// The table fills in the background. Waiting for a selected row makes OK return a
				// type instead of nothing.
				TestWorkbench.waitUntil(() -> table.getSelectionCount() > 0);
			} catch (InterruptedException e) {
				// The Consumer cannot throw the checked InterruptedException from waitUntil, so it
				// is rethrown unchecked.
				throw new RuntimeException(e);
			}
			// OK is pressed by firing Selection on the shell's default button; closing the shell
			// acts as Cancel.
			if (ok) {
				((Shell) shell).getDefaultButton().notifyListeners(SWT.Selection, new Event());
			} else {
				((Shell) shell).close();
			}
		});
	}

	@Test
	public void selectJCNExtenderTypeReturnsTheChosenNodeClass() throws Exception {
		TestWorkbench.createNodesProject();
		// SpecialRouter only extends Router, so an indirect subclass of the node class is accepted
		// too. Cancel must give null.
		answerTypeDialog("SpecialRouter", true);
		assertEquals("com.acme.SpecialRouter", JCNUIUtil.selectJCNExtenderType(ivShell));
		answerTypeDialog("SpecialRouter", false);
		assertNull(JCNUIUtil.selectJCNExtenderType(ivShell));
	}

	@Test
	public void theTypeDialogListsOnlyNodeClasses() throws Exception {
		TestWorkbench.createNodesProject();
		// Opened non-blocking so the test can type a pattern and read the table itself.
		Window dialog = createJCNTypeDialog();
		dialog.setBlockOnOpen(false);
		dialog.open();
		((Text) TestWorkbench.widgets(dialog.getShell(), Text.class).get(0)).setText("com.acme.*");
		Table table = (Table) TestWorkbench.widgets(dialog.getShell(), Table.class).get(0);
		// com.acme.* matches all three classes, yet exactly two rows are expected, because Plain
		// does not extend the node class.
		TestWorkbench.waitUntil(() -> table.getItemCount() >= 2);
		List names = new ArrayList();
		for (int i = 0; i < table.getItemCount(); i++) {
			names.add(table.getItem(i).getText());
		}
		dialog.close();
		assertEquals(names.toString(), 2, names.size());
		// Row order is checked too: Router comes before SpecialRouter, and each row's text starts
		// with the simple name.
		assertTrue(names.toString(), names.get(0).toString().startsWith("Router"));
		assertTrue(names.toString(), names.get(1).toString().startsWith("SpecialRouter"));
	}

	@Test
	public void withoutAJcnProjectThereIsNoTypeDialog() throws Exception {
		// With no project, a dialog showing the no-type title and message opens instead of the
		// type dialog. closeNextDialog records its texts and closes it, so the call can return
		// null.
		List texts = TestWorkbench.closeNextDialog();
		assertNull(JCNUIUtil.selectJCNExtenderType(ivShell));
		assertEquals(IJCNConstants.JCN_TYPE_SELECTION_DIALOG_NO_TYPE_TITLE, texts.get(0));
		assertTrue(texts.contains(IJCNConstants.JCN_TYPE_SELECTION_DIALOG_NO_TYPE_MESSAGE));
		// Without a project, createJCNTypeDialog creates no dialog at all.
		assertNull(createJCNTypeDialog());
	}

	@Test
	public void aNodeClassFileIsFoundAndOpensInTheJavaEditor() throws Exception {
		IProject project = TestWorkbench.createNodesProject().getProject();
		IFile file = project.getFile("com/acme/Router.java");
		// The source root is the project itself, so com.acme.Router resolves to
		// com/acme/Router.java directly under it, and back again.
		assertEquals(file, JCNUIUtil.getResource(ivShell, "com.acme.Router"));
		assertEquals("com.acme.Router", JCNUIUtil.getFullyQualifiedName(ivShell, file));
		JCNUIUtil.openResource(file);
		// Queued UI work is run before the active editor is read.
		TestWorkbench.flush();
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		assertEquals(file, page.getActiveEditor().getEditorInput().getAdapter(IFile.class));
	}

	@Test
	public void handleExceptionLogsAndShowsTheWrapperOrTheTargetFailure() {
		// The test harness keeps error dialogs closed; a user sees them.
		ErrorDialog.AUTOMATED_MODE = false;
		List texts;
		List logged;
		// The finally block restores AUTOMATED_MODE even when a call throws, so later tests do not
		// raise real error dialogs.
		try {
			// Queued before the first handleException, so that dialog's title and labels go into
			// texts. The second dialog is closed by a fresh closeNextDialog whose texts are
			// discarded.
			texts = TestWorkbench.closeNextDialog();
			logged = TestWorkbench.logDuring(() -> {
				// 814 becomes the logged status's code, and Orders replaces {0} in the message
				// pattern.
				JCNUIUtil.handleException(new InvocationTargetException(new IOException("disk full")), 814,
						"The project {0} could not be created.", "Orders");
				TestWorkbench.closeNextDialog();
				// When the wrapper has its own message, the wrapper itself is logged. Without one,
				// as in the first call, the target IOException is logged.
				JCNUIUtil.handleException(new InvocationTargetException(new IOException("disk full"), "wrapped"), 822,
						"The project {0} could not be removed.", "Orders");
			});
		} finally {
			ErrorDialog.AUTOMATED_MODE = true;
		}
		assertTrue(texts.toString(), texts.toString().contains("The project Orders could not be created."));
		// logDuring keeps only statuses from com.ibm.etools.mft.util, and they arrive in call
		// order.
		IStatus status = (IStatus) logged.get(0);
		assertEquals(814, status.getCode());
		// The message names the failure as [class name, message].
		assertTrue(status.getMessage(), status.getMessage().contains("[java.io.IOException, disk full]"));
		status = (IStatus) logged.get(1);
		assertEquals(822, status.getCode());
		assertTrue(status.getMessage(), status.getMessage().contains("[java.lang.reflect.InvocationTargetException, wrapped]"));
	}
}
