/*
 * Unchecked state exception that carries only the caller's message, with no cause.
 */
package com.zenlatix.ds.common.kernel;

public class AlreadyRegisteredException extends IllegalStateException {
	private static final long serialVersionUID = -3502569050873213308L;

	public AlreadyRegisteredException(String msg) {
        super(msg);
    }
}
