/*
 * Checked exception for an unsupported migration, taking a message, a cause, or both.
 */
package com.zenlatix.ds.studio.migration;

/**
 * サポートしていない移行を行なおうとしたときに利用される例外です。
 */
public class MigrationNotSupportedException extends Exception {

	public MigrationNotSupportedException(String msg) {
		super(msg);
	}
	
	public MigrationNotSupportedException(String msg, Throwable t) {
		super(msg);
		super.initCause(t);
	}

	/**
	 * With only a cause, getMessage returns null because no message is passed to the superclass.
	 */
	public MigrationNotSupportedException(Throwable t) {
		super.initCause(t);
	}
}
