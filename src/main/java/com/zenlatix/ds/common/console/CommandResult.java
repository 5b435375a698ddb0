/*
 * A serializable pair of a command's result and an optional failure. isFailed depends only on the
 * failure being non-null, so a null result with no failure still counts as a success, and a result
 * may be present alongside a failure.
 */
package com.zenlatix.ds.common.console;

import java.io.Serializable;

/**
 * Outcome of a command: its result, or the failure that ended it.
 */
public class CommandResult implements Serializable {

	private static final long serialVersionUID = -6409327400404315823L;

	private final Object result;
	private final Throwable failure;

	public CommandResult(Object result) {
		this(result, null);
	}

	public CommandResult(Object result, Throwable failure) {
		this.result = result;
		this.failure = failure;
	}

	public boolean isFailed() {
		return failure != null;
	}

	public Throwable getFailure() {
		return failure;
	}

	public Object getResult() {
		return result;
	}
}
