/*
 * Signals an operation that runs into a mount point.
 */
package com.zenlatix.ds.common.io;

public class MountPointIncludedException extends DataSpiderIOException {
	private static final long serialVersionUID = 552972332531416707L;

	public MountPointIncludedException(String s) {
		super(s);
	}
}
