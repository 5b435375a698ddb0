/*
 * ScriptException whose message brackets the script name alone, or the project and then the name,
 * as in "[proj][job]".
 */
package com.zenlatix.ds.common.script;

public class ScriptNotFoundException extends ScriptException {

	private static final long serialVersionUID = 528041418600074948L;

	public ScriptNotFoundException(String name) {
		super("[" + name + "]");
	}
	
	public ScriptNotFoundException(String project, String name) {
		super("[" + project + "][" + name + "]");
	}
}
