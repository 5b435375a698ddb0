/*
 * Signals that a path is already registered as a mount location, with the path as the message.
 */
package com.zenlatix.ds.common.io;

/**
 * 当該ファイルパスはすでにマウント箇所として登録されている。
 * 
 *
 */
public class AlreadyMountedException extends DataSpiderIOException {
	private static final long serialVersionUID = -6881008737594166653L;

	public AlreadyMountedException(String path) {
		super(path);
	}
	
}
