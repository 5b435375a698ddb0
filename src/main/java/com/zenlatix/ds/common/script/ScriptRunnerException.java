/*
 * Checked exception outside the ScriptException hierarchy, whose four standard constructors pass
 * message and cause to Exception.
 */
package com.zenlatix.ds.common.script;

public class ScriptRunnerException extends Exception {

	private static final long serialVersionUID = -6354169107560269863L;

	public ScriptRunnerException() {
		super();
	}
	
	public ScriptRunnerException(String msg) {
		super(msg);
	}
	
	public ScriptRunnerException(Throwable t) {
		super(t);
	}

	public ScriptRunnerException(String msg, Throwable t) {
		super(msg, t);
	}
}
