/*
 * Stand-in for the toolkit's message-flow plug-in, which no registry serves: the base of its
 * creation wizards, with only the members that the Java Compute Node wizards call.
 */
package com.ibm.etools.mft.flow.wizards;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;

public abstract class NewMFTWizard extends Wizard implements INewWizard, IExecutableExtension {

	private IStructuredSelection ivSelection;

	private IConfigurationElement ivConfigElement;

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		ivSelection = selection;
	}

	public IStructuredSelection getSelection() {
		return ivSelection;
	}

	public void setInitializationData(IConfigurationElement config, String propertyName, Object data)
			throws CoreException {
		ivConfigElement = config;
	}

	/**
	 * Switches to the final perspective of the wizard's configuration element, if it names one.
	 */
	protected void updatePerspective() {
		BasicNewProjectResourceWizard.updatePerspective(ivConfigElement);
	}
}
