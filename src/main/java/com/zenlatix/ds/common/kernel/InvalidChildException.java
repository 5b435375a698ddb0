/*
 * Checked exception with the message Parent=<parent>,child=<child>, the same format as
 * ChildIsRequiredException.
 */
package com.zenlatix.ds.common.kernel;

public class InvalidChildException extends Exception {
	private static final long serialVersionUID = -6448439219291701032L;

	public InvalidChildException(String parent, String child) {
        super("Parent=" + parent + ",child=" + child);
    }
}
