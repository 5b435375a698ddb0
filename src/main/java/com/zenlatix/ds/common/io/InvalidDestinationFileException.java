/*
 * Signals an invalid destination file; both constructors pass their message and detail straight to
 * DataSpiderIOException.
 */
package com.zenlatix.ds.common.io;

public class InvalidDestinationFileException extends DataSpiderIOException {
	private static final long serialVersionUID = -939141524829923368L;

	public InvalidDestinationFileException(String msg) {
		super(msg);
	}
	
	public InvalidDestinationFileException(String msg, String detail) {
		super(msg, detail);
	}
}
