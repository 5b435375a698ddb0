/*
 * Drives a try-catch-finally block by forwarding each lifecycle event to the runtime context, with
 * one flag shared across calls. start clears the flag. componentFailed and failed set it and
 * throw. completed reports success only when neither of those ran since the last start.
 */
package com.zenlatix.ds.script.runtime;

/**
 * Control for supporting try-catch-finally.
 */
public final class RuntimeTryCatchFinally extends RuntimeComponent {

	private static final long serialVersionUID = -3514200045252878662L;

	private boolean alreadyFailed = false;

	public RuntimeTryCatchFinally(RuntimeScript script, String id, String name) {
		super(script, id, name);
	}

	public void start(RuntimeContext context) throws Exception {
		context.tryStart(this);
		alreadyFailed = false;
	}

	public void caught(RuntimeContext context, ComponentFailedException e) throws Exception {
		context.tryExceptionCaught(this, "", "", e);
	}

	public void caught(RuntimeContext context, String relationID, String relationName, ComponentFailedException e) throws Exception {
		context.tryExceptionCaught(this, relationID, relationName, e);
	}

	public void succeeded(RuntimeContext context) throws Exception {
		context.trySucceeded(this);
	}

	public void componentFailed(RuntimeContext context, ComponentFailedException e) throws Exception {
		alreadyFailed = true;

		// The block's own ending is reported first. If that report throws, the context's failure
		// exception is thrown with the component failure e added to it. Otherwise e itself
		// propagates unchanged.
		try {
			context.trySucceeded(this);
		}
		catch (Throwable t) {
			ComponentFailedException myException = context.tryFailed(this, t);
			myException.addFailure(e);

			throw myException;
		}

		throw e;
	}

	public void failed(RuntimeContext context, Throwable t) throws Exception {
		alreadyFailed = true;
		throw context.tryFailed(this, t);
	}

	public void completed(RuntimeContext context) throws Exception {
		if (!alreadyFailed) {
			context.trySucceeded(this);
		}
	}

}
