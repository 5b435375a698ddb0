/*
 * Signals an unknown file-system type.
 */
package com.zenlatix.ds.common.io;

public class NoSuchFileSystemTypeException extends DataSpiderIOException {
	private static final long serialVersionUID = 8108944680410302892L;

	public NoSuchFileSystemTypeException(String s) {
		super(s);
	}
}
