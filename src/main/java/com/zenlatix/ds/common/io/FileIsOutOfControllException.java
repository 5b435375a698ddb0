/*
 * Signals that the target file is outside DataSpider's management; the two-argument form adds the
 * detail in parentheses.
 */
package com.zenlatix.ds.common.io;

/**
 * 対象ファイル（ZNode)がDataSpiderの管理の範疇にない。
 * 
 *
 */
public class FileIsOutOfControllException extends DataSpiderIOException {
	
	private static final long serialVersionUID = 3557699812727039911L;

	public FileIsOutOfControllException(String msg) {
		 super(msg);
	}
	
	public FileIsOutOfControllException(String msg, String detail) {
		 super(msg, detail);
	}
	
}
