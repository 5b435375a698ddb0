package com.zenlatix.ds.common.fw;

/**
 * A wait ran out of time.
 */
public class TimeoutException extends Exception {

	private static final long serialVersionUID = -6745251209741531740L;

	/**
	 * Carries no message or cause. The type alone signals the timeout.
	 */
	public TimeoutException() {
		super();
	}
}
