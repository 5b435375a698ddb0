package com.zenlatix.ds.common.io;

/**
 * Exception thrown when PathName is not type of ABSOLUTE.
 */
public class PathIsNotAbsoluteException extends DataSpiderIOException {
	/**
	 * Raised when a path is expected to start with '/' or '~' but does not.
	 */
	private static final long serialVersionUID = -3814511302592027482L;

	public PathIsNotAbsoluteException(String s) {
		super(s);
	}
}
