/*
 * Checked exception that only wraps another throwable as its cause.
 */
package com.zenlatix.ds.common.kernel;

public class ModuleInternalException extends Exception {

	private static final long serialVersionUID = -3732288006283746506L;

	public ModuleInternalException(Throwable t) {
		super(t);
	}

}
