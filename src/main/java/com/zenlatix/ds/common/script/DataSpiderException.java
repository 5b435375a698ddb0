/*
 * Checked exception carrying only a message, outside the ScriptException hierarchy.
 */
package com.zenlatix.ds.common.script;

public class DataSpiderException extends Exception {

	private static final long serialVersionUID = 8881462286685709636L;

	public DataSpiderException(String msg) {
		super(msg);
	}
}
