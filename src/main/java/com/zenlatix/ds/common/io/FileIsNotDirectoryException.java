/*
 * Signals that the target is not a directory; the two-argument form adds the detail in
 * parentheses.
 */
package com.zenlatix.ds.common.io;

/**
 * 対象ファイルがディレクトリではない。
 * 
 *
 */
public class FileIsNotDirectoryException extends DataSpiderIOException {
	
	private static final long serialVersionUID = -4666680371978024725L;

	public FileIsNotDirectoryException(String msg) {
		 super(msg);
	}
	
	public FileIsNotDirectoryException(String msg, String detail) {
		 super(msg, detail);
	}
	
}
