/*
 * Checked exception holding only a message about a node module not found.
 */
package com.zenlatix.ds.common.kernel;

public class NodeModuleNotFoundException extends Exception {

	private static final long serialVersionUID = -4453559361479319850L;

	public NodeModuleNotFoundException(String msg) {
		super(msg);
	}
}
