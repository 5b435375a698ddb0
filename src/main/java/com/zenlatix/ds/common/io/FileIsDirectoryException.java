/*
 * Signals that the target is a directory; the two-argument form adds the detail in parentheses.
 */
package com.zenlatix.ds.common.io;

/**
 * 対象ファイルがディレクトリである。
 * 
 *
 */
public class FileIsDirectoryException extends DataSpiderIOException {
	
	private static final long serialVersionUID = -2631999903604096261L;

	public FileIsDirectoryException(String msg) {
		 super(msg);
	}
	
	public FileIsDirectoryException(String msg, String detail) {
		 super(msg, detail);
	}
	
}
