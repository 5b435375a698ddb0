/*
 * Signals a bad file name; checkValidFileName passes the offending character and the whole name.
 */
package com.zenlatix.ds.common.io;

public class InvalidFileNameException extends DataSpiderIOException {
	private static final long serialVersionUID = 3967869475506545120L;

	public InvalidFileNameException(String s) {
		super(s);
	}
	
	public InvalidFileNameException(String s, String detail) {
		super(s, detail);
	}
}
