/*
 * ScriptRunnerException whose message is exactly the user string given to the constructor.
 */
package com.zenlatix.ds.common.script;

public class ScriptRunnerLoginException extends ScriptRunnerException {
	
	private static final long serialVersionUID = 1648750928209607591L;
	
	public ScriptRunnerLoginException(String user) {
		super(user);
	}
}
