/*
 * Adapts an IWorkspaceRunnable to an IRunnableWithProgress. run executes it as one workspace
 * operation holding the given scheduling rule. Cancellation becomes InterruptedException and core
 * failures become InvocationTargetException, the only two checked exceptions the interface's run
 * may throw.
 */
package com.ibm.etools.mft.jcn.ui;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Runs a workspace operation under a scheduling rule, as an IRunnableWithProgress that a wizard's
 * container can run.
 */
public class WorkbenchRunnableAdapter implements IRunnableWithProgress {

	private IWorkspaceRunnable ivWorkspaceRunnable;

	private ISchedulingRule ivRule;

	public WorkbenchRunnableAdapter(IWorkspaceRunnable runnable, ISchedulingRule rule) {
		ivWorkspaceRunnable = runnable;
		ivRule = rule;
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		try {
			ResourcesPlugin.getWorkspace().run(ivWorkspaceRunnable, ivRule, 0, monitor);
		} catch (OperationCanceledException e) {
			// Only the message is carried over; the cancellation's own stack is dropped.
			throw new InterruptedException(e.getMessage());
		} catch (CoreException e) {
			// The caller reaches the CoreException and its status through getTargetException.
			throw new InvocationTargetException(e);
		}
	}
}
