package com.ibm.etools.mft.jcn;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

/**
 * The nature com.ibm.etools.mft.jcn.jcnnature, which marks a Java Compute Node project. It adds
 * no builder, so configuring it changes nothing.
 */
public class JCNNature implements IProjectNature {

	private IProject ivProject;

	public void configure() {
	}

	public void deconfigure() {
	}

	public IProject getProject() {
		return ivProject;
	}

	public void setProject(IProject project) {
		ivProject = project;
	}
}
