/*
 * Java-model and file helpers for the compute-node tooling. Type lookups search either every
 * workspace Java project, or one project plus its directly referenced Java projects; they either
 * stop at the first match or collect all matches, and getJCNType and getJCNTypes apply them to
 * MbJavaComputeNode. Extender validation combines a name syntax check with hierarchy searches
 * whose matches TypeCollectingSearchRequestor gathers. Classpath helpers build variable entries
 * under JCN_HOME and append only those a project lacks, and template text is read as UTF-8 from
 * files in the plug-in bundle.
 */
package com.ibm.etools.mft.jcn.util;

import com.ibm.etools.mft.jcn.IJCNConstants;
import com.ibm.etools.mft.jcn.JCNToolingPlugin;
import com.ibm.etools.mft.util.UtilityPlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IClassFile;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.search.IJavaSearchConstants;
import org.eclipse.jdt.core.search.IJavaSearchScope;
import org.eclipse.jdt.core.search.SearchEngine;
import org.eclipse.jdt.core.search.SearchMatch;
import org.eclipse.jdt.core.search.SearchParticipant;
import org.eclipse.jdt.core.search.SearchPattern;
import org.eclipse.jdt.core.search.SearchRequestor;
import org.osgi.framework.Bundle;

public class JCNUtil implements IJCNConstants
{

	public static final String copyright = "Licensed Material - Property of Example Corp. All Rights Reserved.";

	private JCNUtil()
	{
	}

	/**
	 * Projects are tried in the order the Java model returns them, and the first hit wins. When
	 * several projects can see the same name, the result depends on that order; null if none can.
	 */
	public static IType getType(String className) throws JavaModelException
	{
		IType result = null;

		IJavaProject[] projects = JavaCore.create(ResourcesPlugin.getWorkspace().getRoot()).getJavaProjects();
		for (int i = 0; i < projects.length; i++)
		{
			result = projects[i].findType(className);
			if (result != null)
			{
				break;
			}
		}

		return result;
	}

	/**
	 * Same first-match search, but limited to the project itself when it is a Java project and the
	 * projects it references directly. References of those projects are not followed.
	 */
	public static IType getType(String className, IProject project) throws CoreException
	{
		IType result = null;

		IJavaProject[] projects = getJavaProjects(project);
		for (int i = 0; i < projects.length; i++)
		{
			result = projects[i].findType(className);
			if (result != null)
			{
				break;
			}
		}

		return result;
	}

	/**
	 * Adds one entry for each searched project whose findType succeeds, so a class visible from
	 * several projects appears several times. Returns an empty array when none match.
	 */
	public static IType[] getTypes(String className, IProject project) throws CoreException
	{
		List typeList = new ArrayList();
		IType embeddedType = null;

		IJavaProject[] projects = getJavaProjects(project);
		for (int i = 0; i < projects.length; i++)
		{
			embeddedType = projects[i].findType(className);
			if (embeddedType != null)
			{
				typeList.add(embeddedType);
			}
		}

		return (IType[]) typeList.toArray(new IType[typeList.size()]);
	}

	public static IType getJCNType() throws JavaModelException
	{
		return JCNUtil.getType("com.ibm.broker.javacompute.MbJavaComputeNode");
	}

	public static IType[] getJCNTypes(IProject project) throws CoreException
	{
		return JCNUtil.getTypes("com.ibm.broker.javacompute.MbJavaComputeNode", project);
	}

	/**
	 * A binary type resolves through its class file and a source type through its compilation
	 * unit. The result is null when no workspace project contains the type.
	 */
	public static IResource getResource(String typeName) throws JavaModelException
	{
		IResource resource = null;
		IType type = JCNUtil.getType(typeName);

		if (type != null)
		{
			IClassFile cf = type.getClassFile();
			if (cf != null)
			{
				resource = cf.getCorrespondingResource();
			} else
			{
				ICompilationUnit cu = type.getCompilationUnit();
				if (cu != null)
				{
					resource = cu.getCorrespondingResource();
				}
			}
		}
		return resource;
	}

	/**
	 * Handles only files the Java model sees as a class file or compilation unit. For a
	 * compilation unit the primary type is used, and any other file, or one without such a type,
	 * gives null.
	 */
	public static String getFullyQualifiedName(IFile file) throws JavaModelException
	{
		String result = null;
		IType type = null;
		IJavaElement jElement = JCNUtil.getJavaElement(file);

		if (jElement != null)
		{
			if (jElement.getElementType() == IJavaElement.CLASS_FILE)
			{
				IClassFile cf = (IClassFile) jElement;
				type = cf.getType();
			} else if (jElement.getElementType() == IJavaElement.COMPILATION_UNIT)
			{
				ICompilationUnit cu = (ICompilationUnit) jElement;
				type = cu.findPrimaryType();
			}

			if (type != null)
			{
				result = type.getFullyQualifiedName();
			}
		}

		return result;
	}

	public static IJavaElement getJavaElement(IFile resource)
	{
		return JavaCore.create(resource);
	}

	public static IJavaProject[] getJavaProjects(IProject project) throws CoreException
	{
		IProject[] referencedProjects;
		ArrayList referencedJavaProjects = new ArrayList();

		// The project itself is added first, so the type searches try it before its references.
		if (isJavaProject(project))
		{
			referencedJavaProjects.add(JavaCore.create(project));
		}

		referencedProjects = project.getReferencedProjects();
		for (int k = 0; k < referencedProjects.length; k++)
		{
			IProject p = referencedProjects[k];
			if (isJavaProject(p))
			{
				referencedJavaProjects.add(JavaCore.create(p));
			}
		}

		return (IJavaProject[]) referencedJavaProjects.toArray(new IJavaProject[referencedJavaProjects.size()]);
	}

	/**
	 * Entries are ordered javacompute.jar, then jplugin2.jar, and null entries are skipped.
	 */
	public static IClasspathEntry[] getJCNClasspathEntries() throws IOException
	{
		List piList = new ArrayList();

		IClasspathEntry cpe = JCNUtil.getJCNClasspathEntry();
		if (cpe != null)
		{
			piList.add(cpe);
		}

		cpe = JCNUtil.getJPlugin2ClasspathEntry();
		if (cpe != null)
		{
			piList.add(cpe);
		}

		IClasspathEntry[] cpeArray = new IClasspathEntry[piList.size()];
		for (int i = 0; i < piList.size(); i++)
		{
			cpeArray[i] = (IClasspathEntry) piList.get(i);
		}

		return cpeArray;
	}

	public static IClasspathEntry getJCNClasspathEntry() throws IOException
	{
		return JCNUtil.getJarClasspathEntry("javacompute.jar");
	}

	public static IClasspathEntry getJPlugin2ClasspathEntry() throws IOException
	{
		return JCNUtil.getJarClasspathEntry("jplugin2.jar");
	}

	private static IClasspathEntry getJarClasspathEntry(String fileName) throws IOException
	{
		IClasspathEntry cpe = null;

		// The first segment "JCN_HOME" is a classpath variable, so "JCN_HOME/jplugin2.jar"
		// resolves against whatever that variable is bound to. No source attachment is given.
		IPath path = new Path("JCN_HOME");
		path = path.append(fileName);
		if (path != null)
		{
			cpe = JavaCore.newVariableEntry(path, null, null);
		}

		return cpe;
	}

	private static String getAbsoluteFilePath(String localPath) throws IOException
	{
		String result = null;
		Bundle bundle = JCNToolingPlugin.getInstance().getBundle();
		// Finds the path inside this plug-in's bundle and resolves it to a local URL whose path
		// part is returned. Returns null when the bundle has no such entry.
		URL localURL = FileLocator.find(bundle, new Path(localPath), null);
		if (localURL != null)
		{
			URL resolvedURL = FileLocator.resolve(localURL);
			result = resolvedURL.getFile();
		}
		return result;
	}

	public static String getJCNPluginFilePath() throws IOException
	{
		// The empty path resolves to the bundle's root.
		return JCNUtil.getAbsoluteFilePath("");
	}

	/**
	 * Only Java projects are changed. Each wanted entry is compared with equals against the
	 * current raw classpath, and only missing ones are appended after the existing entries. A
	 * second call therefore finds nothing missing and leaves the classpath untouched, because
	 * setRawClasspath is skipped when the list is empty.
	 */
	public static void addJCNClasspathEntries(IProject project) throws CoreException, IOException
	{
		if (JCNUtil.isJavaProject(project))
		{
			IClasspathEntry[] jcnClasspathEntry = JCNUtil.getJCNClasspathEntries();
			IJavaProject javaProject = JavaCore.create(project);
			IClasspathEntry[] classpathEntry = javaProject.getRawClasspath();

			boolean alreadyExists;
			ArrayList toBeAdded = new ArrayList();
			for (int i = 0; i < jcnClasspathEntry.length; i++)
			{
				IClasspathEntry entry = jcnClasspathEntry[i];
				if (entry != null)
				{
					alreadyExists = false;
					for (int j = 0; j < classpathEntry.length; j++)
					{
						if (entry.equals(classpathEntry[j]))
						{
							alreadyExists = true;
							break;
						}
					}
					if (!alreadyExists)
					{
						toBeAdded.add(entry);
					}
				}
			}

			if (!toBeAdded.isEmpty())
			{
				// toArray gives Object[]; arraycopy into the IClasspathEntry[] still works because
				// every element is a classpath entry.
				Object[] newEntries = toBeAdded.toArray();
				IClasspathEntry[] result = new IClasspathEntry[classpathEntry.length + newEntries.length];
				System.arraycopy(classpathEntry, 0, result, 0, classpathEntry.length);
				System.arraycopy(newEntries, 0, result, classpathEntry.length, newEntries.length);
				javaProject.setRawClasspath(result, new NullProgressMonitor());
			}
		}
	}

	public static String getTemplateMethodsCode(String id) throws IOException
	{
		// For id "newmsg" the file looked up is "newmsg.template" at the bundle root. A missing
		// file yields an empty string rather than an error.
		String methodsFileName = id + ".template";
		String absFilePath = JCNUtil.getAbsoluteFilePath(methodsFileName);
		return (absFilePath == null) ? "" : JCNUtil.getFileContent(absFilePath);
	}

	/**
	 * Reads the file as UTF-8 line by line and ends every line with "\n". A last line without a
	 * newline gains one, and "\r\n" endings become "\n". A missing or unreadable file gives "". A
	 * read error is logged with code 825, and the text read before the failure is returned.
	 */
	public static String getFileContent(String absFilePath)
	{
		StringBuffer contentBuffer = new StringBuffer();

		File file = new File(absFilePath);

		if (file.exists() && file.canRead())
		{
			FileInputStream fis = null;
			InputStreamReader isr = null;
			BufferedReader br = null;

			try
			{
				fis = new FileInputStream(file);
				isr = new InputStreamReader(fis, "utf-8");
				br = new BufferedReader(isr);
				String line = br.readLine();
				while (line != null)
				{
					contentBuffer.append(line);
					contentBuffer.append("\n");
					line = br.readLine();
				}
			} catch (IOException e)
			{
				Object[] templateErrorArg = new Object[] { absFilePath };
				Object[] templateExceptionArgs =
						new Object[] { e.getClass().getName(), e.getMessage() };
				UtilityPlugin.getInstance().logError(825, templateErrorArg,
													 templateExceptionArgs, e);
			} finally
			{
				// Closing br also closes the readers beneath it, so the later close calls on isr
				// and fis find them already closed.
				try
				{
					if (br != null)
					{
						br.close();
					}
					if (isr != null)
					{
						isr.close();
					}
					if (fis != null)
					{
						fis.close();
					}
				} catch (IOException e2)
				{
					Object[] templateErrorArg = new Object[] { absFilePath };
					Object[] templateExceptionArgs =
							new Object[] { e2.getClass().getName(), e2.getMessage() };
					UtilityPlugin.getInstance().logError(825, templateErrorArg,
														 templateExceptionArgs, e2);
				}
			}
		}

		return contentBuffer.toString();

	}

	/**
	 * Null counts as not a Java project. Otherwise the JDT Java nature is checked, and hasNature
	 * throws CoreException for a closed or missing project.
	 */
	private static boolean isJavaProject(IProject project) throws CoreException
	{
		return project == null ? false : project.hasNature("org.eclipse.jdt.core.javanature");
	}

	public static IConfigurationElement getNewJCNProjectWizardConfigurationElement()
	{
		IConfigurationElement configurationElement = null;
		IExtensionPoint extension = null;
		// Returns null when the registry has no such extension point or none of its elements carries
		// the wizard id.
		extension = Platform.getExtensionRegistry().getExtensionPoint("org.eclipse.ui.newWizards");
		if (extension != null)
		{
			IConfigurationElement[] elements = extension.getConfigurationElements();
			for (int i = 0; i < elements.length; i++)
			{
				String attrValue = elements[i].getAttribute("id");

				if (attrValue.equals("com.ibm.etools.mft.wizards.newjavacomputenodeproject"))
				{
					configurationElement = elements[i];
					break;
				}
			}
		}

		return configurationElement;
	}

	public static IStatus isValidJavaClassName(String extenderName)
	{
		return JavaConventions.validateJavaTypeName(extenderName);
	}

	/**
	 * A syntax-check status is returned only when it is an ERROR; warnings fall through. The
	 * result is null when the class is valid, when no project contains it, or when any throwable
	 * was caught and logged. It is an ERROR status when the class is found but lies in none of the
	 * node-type hierarchies of its project.
	 */
	public static IStatus isValidMbJavaComputeClass(String extenderName, IProject project, IProgressMonitor monitor)
	{
		IStatus result = isValidJavaClassName(extenderName);
		if (result.getSeverity() == IStatus.ERROR)
		{
			return result;
		}

		result = null;
		try
		{
			// The monitor must be non-null. It receives 1, 5 and 5 units before the searches and
			// is then passed to each search.
			monitor.worked(1);
			IType extender = getType(extenderName);
			monitor.worked(5);
			if (extender != null)
			{
				// The node types are sought in the extender's own project and its direct
				// references, so several copies give several hierarchies to try.
				IType[] jcnTypes = getJCNTypes(extender.getJavaProject().getProject());
				monitor.worked(5);
				// One wildcard pattern is reused for every hierarchy. The requestor keeps only
				// IType matches, and membership is tested with equals.
				SearchPattern searchPattern = SearchPattern.createPattern(
						"*",
						IJavaSearchConstants.TYPE,
						IJavaSearchConstants.DECLARATIONS,
						SearchPattern.R_EXACT_MATCH);
				boolean validExtender = false;
				if (jcnTypes != null)
				{
					for (int t = 0; t < jcnTypes.length; t++)
					{
						IJavaSearchScope scope = SearchEngine.createHierarchyScope(jcnTypes[t]);
						TypeCollectingSearchRequestor requestor = new TypeCollectingSearchRequestor();
						SearchParticipant participant = SearchEngine.getDefaultSearchParticipant();
						SearchEngine searchEngine = new SearchEngine();
						searchEngine.search(
								searchPattern,
								new SearchParticipant[] { participant },
								scope,
								requestor,
								monitor);
						// The loop stops at the first hierarchy that contains the extender.
						if (requestor.getResults().contains(extender))
						{
							validExtender = true;
							break;
						}
					}
				}

				if (!validExtender)
				{
					result = new Status(IStatus.ERROR, "com.ibm.etools.mft.jcn", 0, JCN_TYPE_INVALID_EXTENDER, null);
				}
			}
		} catch (Throwable e)
		{
			logThrowable(e);
		}
		return result;
	}

	public static void logThrowable(Throwable t)
	{
		String what = t.getClass().getName();
		String details = t.getMessage();

		// The class name fills the message text, and the class name and message are the detail
		// arguments for error code 800.
		Object messageText[] = new Object[] { what };
		Object messageArgs[] = new Object[] { what, details };

		UtilityPlugin.getInstance().logError(800, messageText, messageArgs, t);
	}

	/**
	 * Returns a new array holding the elements of array followed by those of toAdd. Neither
	 * input is changed, and both must be non-null.
	 */
	public static Object[] addToArray(Object[] array, Object[] toAdd)
	{
		Object[] result = new Object[array.length + toAdd.length];
		System.arraycopy(array, 0, result, 0, array.length);
		System.arraycopy(toAdd, 0, result, array.length, toAdd.length);
		return result;
	}

	public static void copyFile(IFile source, IPath destFile) throws IOException
	{
		File from = source.getLocation().toFile();
		// The target is destFile plus the source's project-relative path. For example,
		// "src/a/B.java" with destFile "/tmp/out" gives "/tmp/out/src/a/B.java". Its parent
		// folders must already exist, or opening the output stream fails.
		File to = destFile.append(source.getProjectRelativePath()).toFile();

		if (to.exists())
		{
			to.delete();
		}

		FileChannel src = null;
		FileChannel dest = null;
		try
		{
			src = new FileInputStream(from).getChannel();
			dest = new FileOutputStream(to).getChannel();
			// The whole source, from position 0 to its size, is transferred into the fresh target
			// file.
			dest.transferFrom(src, 0, src.size());
		} finally
		{
			if (src != null)
			{
				src.close();
			}

			if (dest != null)
			{
				dest.close();
			}
		}
	}

	public static IJavaProject getJavaProject(String projectName)
	{
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		// A Java project handle is returned even when no project of that name exists; exists() on
		// the handle tells whether it is real.
		return JavaCore.create(root).getJavaProject(projectName);
	}
	
	/**
	 * 	Search requestor which collects the types found by a search.
	 */
	public static class TypeCollectingSearchRequestor extends SearchRequestor
	{
		/**
		 * Holds the matched IType elements in the order the search reports them. getResults
		 * returns this live list, not a copy.
		 */
		private ArrayList fFound;

		public TypeCollectingSearchRequestor()
		{
			super();
			fFound = new ArrayList();
		}

		public void acceptSearchMatch(SearchMatch match) throws CoreException
		{
			Object element = match.getElement();
			if (element instanceof IType)
			{
				fFound.add(element);
			}
		}

		public List getResults()
		{
			return fFound;
		}
	}
	
	/**
	 * Null is logged as a fixed text, and any other object through toString at INFO level. A
	 * throwable is therefore logged by its toString without a stack trace.
	 */
	public static void logInfo(Object o)
	{
		Logger logger = JCNToolingPlugin.getLogger();
		if (o == null)
		{
			logger.log(Level.INFO,"null object to log");
		} else
		{
			logger.log(Level.INFO, o.toString());
		}
	
	}
}
