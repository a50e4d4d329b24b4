/*
 * Stand-in for the toolkit's builder plug-in, which no registry serves: the project nature helpers
 * that the Java Compute Node wizards call.
 */
package com.ibm.etools.mft.builder;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class NatureConfiguration {

	private NatureConfiguration() {
	}

	/**
	 * Adds the nature to the project's description unless the project has it already.
	 */
	public static void addProjectNature(IProject project, String natureId, IProgressMonitor monitor)
			throws CoreException {
		IProjectDescription description = project.getDescription();
		if (!description.hasNature(natureId)) {
			String[] natures = description.getNatureIds();
			String[] newNatures = new String[natures.length + 1];
			System.arraycopy(natures, 0, newNatures, 0, natures.length);
			newNatures[natures.length] = natureId;
			description.setNatureIds(newNatures);
			project.setDescription(description, monitor);
		}
	}

	/**
	 * Runs the configure step of each nature that the project has.
	 */
	public static void configureProject(IProject project) throws CoreException {
		String[] natureIds = project.getDescription().getNatureIds();
		for (int i = 0; i < natureIds.length; i++) {
			IProjectNature nature = project.getNature(natureIds[i]);
			if (nature != null) {
				nature.configure();
			}
		}
	}
}
