/*
 * Signals a bad path, for example a '..' that climbs above the top in normalizeParentPath.
 */
package com.zenlatix.ds.common.io;

public class InvalidFilePathException 
extends DataSpiderIOException {
	private static final long serialVersionUID = 4470842136788287345L;

	public InvalidFilePathException(String s) {
		super(s);
	}

	public InvalidFilePathException(String s, String detail) {
		super(s, detail);
	}
}
