/*
 * Signals that a target directory is not empty; the two-argument form adds the detail in
 * parentheses.
 */
package com.zenlatix.ds.common.io;

/**
 * 対象ディレクトリは空ではない。
 * 
 *
 */
public class DirectoryIsNotEmptyException extends DataSpiderIOException {
	
	private static final long serialVersionUID = -6698535256240600622L;

	public DirectoryIsNotEmptyException(String msg) {
		 super(msg);
	}
	
	public DirectoryIsNotEmptyException(String msg, String detail) {
		 super(msg, detail);
	}
	
}
