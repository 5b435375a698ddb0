/*
 * Checked base class extended by six exceptions in this package; each constructor passes its
 * message and cause straight to Exception.
 */
package com.zenlatix.ds.common.script;

public class ScriptException extends Exception {

	private static final long serialVersionUID = 3467360052342837748L;
	
	public ScriptException(String msg) {
		super(msg);
	}
	
	public ScriptException(Throwable t) {
		super(t);
	}

	public ScriptException(String msg, Throwable t) {
		super(msg, t);
	}
}
