/*
 * Thrown when a path starts with a bare "~" but no user name was given.
 */
package com.zenlatix.ds.common.io;

public class UserNameIsRequiredException extends DataSpiderIOException {
	private static final long serialVersionUID = 8502405332887638140L;

	public UserNameIsRequiredException(String s) {
		super(s);
	}
}
