package com.ibm.etools.mft.jcn;

import com.ibm.etools.mft.jcn.util.JCNUtil;

import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.ClasspathVariableInitializer;
import org.eclipse.jdt.core.JavaCore;

/**
 * Binds the classpath variable JCN_HOME to this plug-in's folder, which holds javacompute.jar
 * and jplugin2.jar.
 */
public class JCNHomeInitializer extends ClasspathVariableInitializer {

	public void initialize(String variable) {
		try {
			JavaCore.setClasspathVariable(variable, new Path(JCNUtil.getJCNPluginFilePath()), null);
		} catch (Exception e) {
			JCNUtil.logThrowable(e);
		}
	}
}
