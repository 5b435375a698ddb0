/*
 * ScriptException that only wraps a cause, so its message is the cause's toString, or null when
 * the cause is null.
 */
package com.zenlatix.ds.common.script;

public class DeployException extends ScriptException {

	private static final long serialVersionUID = 4921456421932292519L;

	public DeployException(Throwable t) {		
		super(t);
	}
}
