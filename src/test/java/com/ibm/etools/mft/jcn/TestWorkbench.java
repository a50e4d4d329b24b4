package com.ibm.etools.mft.jcn;

import com.ibm.etools.mft.jcn.util.JCNUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.ui.PreferenceConstants;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Workbench steps that the tests share.
 */
public class TestWorkbench {

	/**
	 * Creates the Java project Nodes, adds the JCN_HOME entries through JCNUtil, and writes com.acme's
	 * Router (a node class), SpecialRouter (extends Router) and Plain.
	 */
	public static IJavaProject createNodesProject() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("Nodes");
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] { JavaCore.NATURE_ID });
		project.setDescription(description, null);
		IJavaProject javaProject = JavaCore.create(project);
		IClasspathEntry[] entries = { JavaCore.newSourceEntry(project.getFullPath()),
				PreferenceConstants.getDefaultJRELibrary()[0] };
		javaProject.setRawClasspath(entries, project.getFullPath(), null);
		JCNUtil.addJCNClasspathEntries(project);
		IPackageFragment pkg = javaProject.getPackageFragmentRoot(project).createPackageFragment("com.acme", true, null);
		pkg.createCompilationUnit("Router.java", "package com.acme;\n"
				+ "import com.ibm.broker.javacompute.MbJavaComputeNode;\n"
				+ "import com.ibm.broker.plugin.MbMessage;\n"
				+ "public class Router extends MbJavaComputeNode {\n"
				+ "\tpublic void evaluate(MbMessage message) {\n\t}\n}\n", true, null);
		pkg.createCompilationUnit("SpecialRouter.java",
				"package com.acme;\npublic class SpecialRouter extends Router {\n}\n", true, null);
		pkg.createCompilationUnit("Plain.java", "package com.acme;\npublic class Plain {\n}\n", true, null);
		return javaProject;
	}

	/**
	 * Runs the work that the UI thread has queued.
	 */
	public static void flush() {
		Display display = Display.getCurrent();
		while (display.readAndDispatch()) {
		}
	}

	/**
	 * Runs the UI thread's events until the condition holds, for 30 seconds at most.
	 */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			if (!Display.getCurrent().readAndDispatch()) {
				Thread.sleep(10);
			}
		}
	}

	/**
	 * Once the next dialog is open, hands its shell to the answer on the UI thread; with no dialog
	 * open, the answer is not given.
	 */
	public static void answerNextDialog(Consumer answer) {
		Display.getCurrent().asyncExec(() -> {
			Shell shell = Display.getCurrent().getActiveShell();
			if (shell != null && shell != PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell()) {
				answer.accept(shell);
			}
		});
	}

	/**
	 * Returns the title and the labels' texts of the next dialog and closes it.
	 */
	public static List closeNextDialog() {
		List texts = new ArrayList();
		answerNextDialog(shell -> {
			texts.add(((Shell) shell).getText());
			List labels = widgets((Shell) shell, Label.class);
			for (int i = 0; i < labels.size(); i++) {
				texts.add(((Label) labels.get(i)).getText());
			}
			((Shell) shell).close();
		});
		return texts;
	}

	/**
	 * Returns the widgets of that type in the control's tree.
	 */
	public static List widgets(Control control, Class type) {
		List result = new ArrayList();
		if (type.isInstance(control)) {
			result.add(control);
		} else if (control instanceof Composite) {
			Control[] children = ((Composite) control).getChildren();
			for (int i = 0; i < children.length; i++) {
				result.addAll(widgets(children[i], type));
			}
		}
		return result;
	}

	/**
	 * Runs the work and returns the statuses that the toolkit's utility plug-in wrote to the Eclipse
	 * error log meanwhile; entries that the workbench's own jobs log at the same time are left out.
	 */
	public static List logDuring(Runnable work) {
		List logged = new ArrayList();
		ILogListener listener = (status, plugin) -> {
			if ("com.ibm.etools.mft.util".equals(status.getPlugin())) {
				logged.add(status);
			}
		};
		Platform.addLogListener(listener);
		try {
			work.run();
		} finally {
			Platform.removeLogListener(listener);
		}
		return logged;
	}

	/**
	 * Builds the workspace and returns the worst problem severity of the project.
	 */
	public static int maxProblemSeverity(IProject project) throws CoreException {
		ResourcesPlugin.getWorkspace().build(IncrementalProjectBuilder.FULL_BUILD, null);
		return project.findMaxProblemSeverity(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE);
	}

	public static void deleteAllProjects() throws CoreException {
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		for (int i = 0; i < projects.length; i++) {
			projects[i].delete(true, true, null);
		}
	}
}
