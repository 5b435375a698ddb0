/*
 * Branch component that forwards its lifecycle calls to the runtime context: start, condition
 * evaluation results, success and failure. A flag set on any failure stops completed from also
 * reporting success.
 */
package com.zenlatix.ds.script.runtime;

import java.util.Map;

public final class RuntimeBranch extends RuntimeComponent {
	private static final long serialVersionUID = -7809377581998647377L;

	private boolean alreadyFailed = false;

	public RuntimeBranch(RuntimeScript script, String id, String name) {
		super(script, id, name);
	}

	public void init(Map conditions) throws Exception {
	}

	public void start(RuntimeContext context) throws Exception {
		alreadyFailed = false;
		context.branchStart(this);
	}

	public void evaluationSucceeded(
			RuntimeContext context, String relationID, String relationName, boolean result) { 
		context.evaluationSucceeded(relationID, relationName, result);
	}

	public void evaluationFailed(
			RuntimeContext context, String relationID, String relationName, Throwable failure) {
		context.evaluationFailed(relationID, relationName, failure);
	}

	public void succeeded(RuntimeContext context) throws Exception {
		context.branchSucceeded(this);
	}

	/**
	 * The branch is still reported as succeeded before the component's failure is rethrown; if
	 * that report throws, the branch failure is thrown with the component failure added.
	 */
	public void componentFailed(RuntimeContext context, ComponentFailedException e) throws Exception {
		alreadyFailed = true;
		try {
			context.branchSucceeded(this);
		} catch (Throwable t) {
			ComponentFailedException myException = context.branchFailed(this, t);
			myException.addFailure(e);
			throw myException;
		}
		throw e;
	}

	public void failed(RuntimeContext context, Throwable t) throws Exception {
		alreadyFailed = true;
		// When the script resumes after failures, the failure is recorded on the branch instead of
		// being thrown.
		if (resumeProcessingAfterFailure()) {
			super.setFailure(context.branchFailed(this, t));
		} else {
			throw context.branchFailed(this, t);
		}
	}

	public void completed(RuntimeContext context) throws Exception {
		if (!alreadyFailed) {
			context.branchSucceeded(this);
		}
	}
}
