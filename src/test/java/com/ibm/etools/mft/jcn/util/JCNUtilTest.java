/*
 * Tests JCNUtil's non-UI helpers against the Nodes project. These cover checking whether a class
 * extends the node class, mapping a class name to its Java file and back, appending the JCN_HOME
 * classpath entries, copying a file under a folder at its project-relative path, and logging a
 * failure. setUp builds the project, which already calls addJCNClasspathEntries, and tearDown
 * deletes every project.
 */
package com.ibm.etools.mft.jcn.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.etools.mft.jcn.IJCNConstants;
import com.ibm.etools.mft.jcn.TestWorkbench;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class JCNUtilTest {

	private IJavaProject ivJavaProject;

	private IProject ivProject;

	@Before
	public void setUp() throws Exception {
		ivJavaProject = TestWorkbench.createNodesProject();
		ivProject = ivJavaProject.getProject();
	}

	@After
	public void tearDown() throws Exception {
		TestWorkbench.deleteAllProjects();
	}

	@Test
	public void onlyClassesThatExtendTheNodeClassAreValidExtenders() {
		NullProgressMonitor monitor = new NullProgressMonitor();
		// null means valid: Router extends MbJavaComputeNode directly, and SpecialRouter does so
		// through Router.
		assertNull(JCNUtil.isValidMbJavaComputeClass("com.acme.Router", ivProject, monitor));
		assertNull(JCNUtil.isValidMbJavaComputeClass("com.acme.SpecialRouter", ivProject, monitor));
		// A class outside that hierarchy gives an ERROR status whose message is the
		// invalid-extender text.
		IStatus status = JCNUtil.isValidMbJavaComputeClass("com.acme.Plain", ivProject, monitor);
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertEquals(IJCNConstants.JCN_TYPE_INVALID_EXTENDER, status.getMessage());
		// A name containing a space is rejected with an ERROR status as well.
		assertEquals(IStatus.ERROR, JCNUtil.isValidMbJavaComputeClass("a b", ivProject, monitor).getSeverity());
		// A class that does not exist also yields null here.
		assertNull(JCNUtil.isValidMbJavaComputeClass("com.acme.Missing", ivProject, monitor));
	}

	@Test
	public void aNodeClassIsFoundAsItsJavaFileAndBack() throws Exception {
		IFile file = ivProject.getFile("com/acme/Router.java");
		assertEquals(file, JCNUtil.getResource("com.acme.Router"));
		assertEquals("com.acme.Router", JCNUtil.getFullyQualifiedName(file));
		// A file that is not a Java compilation unit has no qualified name, so the result is null.
		assertNull(JCNUtil.getFullyQualifiedName(ivProject.getFile(".project")));
	}

	@Test
	public void theJcnHomeEntriesAreAppendedOnce() throws Exception {
		IClasspathEntry[] entries = ivJavaProject.getRawClasspath();
		// The four entries are the source root, the JRE library, and then the two JCN_HOME jars
		// appended by setUp's call.
		assertEquals(4, entries.length);
		assertEquals(new Path("JCN_HOME/javacompute.jar"), entries[2].getPath());
		assertEquals(new Path("JCN_HOME/jplugin2.jar"), entries[3].getPath());
		JCNUtil.addJCNClasspathEntries(ivProject);
		// A second call must leave the classpath unchanged rather than add the jars twice.
		assertArrayEquals(entries, ivJavaProject.getRawClasspath());
	}

	@Test
	public void copyFileReplacesTheCopyAtTheProjectRelativePath() throws Exception {
		IFile file = ivProject.getFile("com/acme/Router.java");
		File folder = Files.createTempDirectory("jcn").toFile();
		File copy = new File(folder, "com/acme/Router.java");
		copy.getParentFile().mkdirs();
		// The old copy is made longer than Router.java, so leftover bytes would show if copyFile
		// overwrote only the start of the existing file.
		Files.writeString(copy.toPath(), "an older copy that is longer than the class itself " + "x".repeat(500));
		// The project-relative path com/acme/Router.java is recreated under the target folder.
		JCNUtil.copyFile(file, new Path(folder.getPath()));
		assertEquals(Files.readString(file.getLocation().toFile().toPath()), Files.readString(copy.toPath()));
	}

	@Test
	public void logThrowableWritesTheFailureToTheErrorLog() {
		List logged = TestWorkbench.logDuring(() -> JCNUtil.logThrowable(new IOException("disk full")));
		IStatus status = (IStatus) logged.get(0);
		assertEquals(IStatus.ERROR, status.getSeverity());
		// The logged status carries code 800, and its message names the exception class and its
		// message.
		assertEquals(800, status.getCode());
		assertTrue(status.getMessage(), status.getMessage().contains("java.io.IOException, disk full"));
	}
}
