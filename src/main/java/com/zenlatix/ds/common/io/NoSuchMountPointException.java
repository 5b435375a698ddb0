/*
 * Signals that the requested mount point does not exist.
 */
package com.zenlatix.ds.common.io;

public class NoSuchMountPointException extends DataSpiderIOException {
	private static final long serialVersionUID = -1261783850976484217L;

	public NoSuchMountPointException(String s) {
		super(s);
	}
}
