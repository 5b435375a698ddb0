/*
 * Signals an invalid lock; the Lock constructor uses the lock's toString as the message.
 */
package com.zenlatix.ds.common.io;

public class InvalidLockException extends DataSpiderIOException {
	private static final long serialVersionUID = -1490316384933653140L;

	public InvalidLockException(String s) {
		super(s);
	}
	
	public InvalidLockException(Lock lock) {
		super(lock.toString());
	}
}
