/*
 * Signals that the target file already exists; the two-argument form adds the detail in
 * parentheses.
 */
package com.zenlatix.ds.common.io;

/**
 * 対象ファイルが既に存在する。
 * 
 *
 */
public class FileExistsException extends DataSpiderIOException {
	
	private static final long serialVersionUID = -4773382513756722129L;

	public FileExistsException(String msg) {
		 super(msg);
	}
	
	public FileExistsException(String msg, String detail) {
		 super(msg, detail);
	}
	
}
