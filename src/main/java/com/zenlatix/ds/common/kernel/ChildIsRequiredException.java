/*
 * Checked exception whose message reads Parent=a,child=b for the arguments "a" and "b".
 */
package com.zenlatix.ds.common.kernel;

public class ChildIsRequiredException extends Exception {
	private static final long serialVersionUID = -2168328323820531458L;

	public ChildIsRequiredException(String parent, String child) {
        super("Parent=" + parent + ",child=" + child);
    }
}
