/*
 * ScriptException whose message is the requested ID wrapped in brackets, such as "[abc]".
 */
package com.zenlatix.ds.common.script;

public class NoSuchExecutionIDException extends ScriptException {

	private static final long serialVersionUID = 5435917866703425952L;

	public NoSuchExecutionIDException(String id) {
		super("[" + id + "]");
	}
}
