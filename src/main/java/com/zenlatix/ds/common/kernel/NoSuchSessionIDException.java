/*
 * Checked exception holding only a message about an unknown session ID.
 */
package com.zenlatix.ds.common.kernel;

public class NoSuchSessionIDException extends Exception {

	private static final long serialVersionUID = -3634244538551368866L;

	public NoSuchSessionIDException(String msg) {
		super(msg);
	}

}
