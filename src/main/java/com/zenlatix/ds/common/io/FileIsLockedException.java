/*
 * Signals a locked file, with the path as message and the lock's toString as detail, and keeps the
 * Lock for getLock.
 */
package com.zenlatix.ds.common.io;

/**
 * 対象ファイルがロックされている。
 * 
 *
 */
public class FileIsLockedException extends DataSpiderIOException {
	
	private static final long serialVersionUID = -1934328676159204670L;
	
	private final com.zenlatix.ds.common.io.Lock lock;
	
	public FileIsLockedException(String path, com.zenlatix.ds.common.io.Lock lock) {
		 // A null lock leaves the message as the bare path and getLock returns null.
		 super(path, lock != null ? lock.toString() : null);
		 this.lock = lock;
	}
	
	public com.zenlatix.ds.common.io.Lock getLock(){
		return this.lock;
	}
	
}
