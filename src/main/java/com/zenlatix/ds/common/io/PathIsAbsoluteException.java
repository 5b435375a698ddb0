/*
 * Signals a path that starts with "/" or "~" where a relative one is required.
 */
package com.zenlatix.ds.common.io;

public class PathIsAbsoluteException extends DataSpiderIOException {
	private static final long serialVersionUID = -3261855016308782023L;

	public PathIsAbsoluteException(String s) {
		super(s);
	}
}
