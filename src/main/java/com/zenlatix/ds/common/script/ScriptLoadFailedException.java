/*
 * ScriptException that only wraps a cause, taking its message from the cause's toString.
 */
package com.zenlatix.ds.common.script;

public class ScriptLoadFailedException extends ScriptException {

	private static final long serialVersionUID = 6584165707421841707L;

	public ScriptLoadFailedException(Throwable t) {		
		super(t);
	}
}
