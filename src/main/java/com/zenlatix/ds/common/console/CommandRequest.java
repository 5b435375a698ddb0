/*
 * Message carrying one console request. Its type is fixed at construction, while the untyped
 * parameter object and the session ID are set afterwards.
 */
package com.zenlatix.ds.common.console;

import java.io.Serializable;

public class CommandRequest implements Serializable {

	private static final long serialVersionUID = 5595977893033681283L;
	
	/**
	 * The request kinds. Nothing in this class ties a kind to a particular param type.
	 */
	public static enum Type {
		INIT_SESSION,
		COMMAND_PARAM,
		INVOCATION_PARAM,
		GET_MODULE_NAME,
		LOGIN,
		LOGOUT
	}

	private final Type type;
	
	private Object param;
	private String sessionID;

	public CommandRequest(Type type) {
		this.type = type;
	}
	
	public Type getType() {
		return type;
	}

	public Object getParam() {
		return param;
	}

	public void setParam(Object param) {
		this.param = param;
	}

	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}
}
