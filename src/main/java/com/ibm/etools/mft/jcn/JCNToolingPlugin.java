package com.ibm.etools.mft.jcn;

import java.util.logging.Logger;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The activator of the Java Compute Node tooling plug-in.
 */
public class JCNToolingPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ibm.etools.mft.jcn"; //$NON-NLS-1$

	private static final Logger ivLogger = Logger.getLogger(PLUGIN_ID);

	private static JCNToolingPlugin ivInstance;

	public JCNToolingPlugin() {
		ivInstance = this;
	}

	public static JCNToolingPlugin getInstance() {
		return ivInstance;
	}

	public static Logger getLogger() {
		return ivLogger;
	}

	/**
	 * Returns the descriptor of the image at path, relative to the bundle's root.
	 */
	public ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	/**
	 * Returns the image at path, relative to the bundle's root; it is created once and kept in
	 * the plug-in's image registry, which disposes it.
	 */
	public Image getImage(String path) {
		ImageRegistry registry = getImageRegistry();
		if (registry.getDescriptor(path) == null) {
			registry.put(path, getImageDescriptor(path));
		}
		return registry.get(path);
	}

	/**
	 * Returns the page of the active workbench window, or null when there is none.
	 */
	public IWorkbenchPage getActivePage() {
		IWorkbenchWindow window = getWorkbench().getActiveWorkbenchWindow();
		return (window == null) ? null : window.getActivePage();
	}
}
