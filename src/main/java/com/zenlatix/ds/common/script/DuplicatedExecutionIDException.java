/*
 * ScriptException whose message is the given ID in brackets, so "abc" becomes "[abc]" and null
 * becomes "[null]".
 */
package com.zenlatix.ds.common.script;

public class DuplicatedExecutionIDException extends ScriptException {

	private static final long serialVersionUID = 3101964817558917563L;

	public DuplicatedExecutionIDException(String id) {
		super("[" + id + "]");
	}
}
