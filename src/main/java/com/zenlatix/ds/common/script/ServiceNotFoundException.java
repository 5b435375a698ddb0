/*
 * ScriptException whose message is the service name in brackets, such as "[svc]".
 */
package com.zenlatix.ds.common.script;

public class ServiceNotFoundException extends ScriptException {

	private static final long serialVersionUID = -8657051927799293169L;
	public ServiceNotFoundException(String name) {
		super("[" + name + "]");
	}
}
