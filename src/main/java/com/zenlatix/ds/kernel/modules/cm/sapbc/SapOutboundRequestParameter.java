/*
 * Holds the five request values the servlet needs, read once at construction under the constant
 * key names; each is null when its key is absent. The getInstance factories are the only way to
 * build one, from either a servlet request or a plain map.
 */
package com.zenlatix.ds.kernel.modules.cm.sapbc;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

class SapOutboundRequestParameter implements SapOutboundRequestConstants {

	// request parameter
	private final String username;
	private final String password;
	private final String scriptpath;
	private final String scriptname;
	private final String projectname;


	/**
	 * For a repeated parameter, getParameter yields only its first value, whether it came from the
	 * query string or a form-encoded body.
	 */
	private SapOutboundRequestParameter(HttpServletRequest request) throws Exception {

		this.username = request.getParameter(USER_NAME);
		this.password = request.getParameter(PASSWORD);
		this.scriptpath = request.getParameter(SCRIPT_PATH);
		this.scriptname = request.getParameter(SCRIPT_NAME);
		this.projectname = request.getParameter(PROJECT_NAME);

	}

	/**
	 * This map variant lets the name parsing run without a servlet request, as the servlet's main
	 * method does.
	 */
	private SapOutboundRequestParameter(Map<String, String> request) throws Exception {

		this.username = request.get(USER_NAME);
		this.password = request.get(PASSWORD);
		this.scriptpath = request.get(SCRIPT_PATH);
		this.scriptname = request.get(SCRIPT_NAME);
		this.projectname = request.get(PROJECT_NAME);
	}
	

	static SapOutboundRequestParameter getInstance(HttpServletRequest request) throws Exception {
		return new SapOutboundRequestParameter(request);
	}

	static SapOutboundRequestParameter getInstance(Map<String, String> request) throws Exception {
		return new SapOutboundRequestParameter(request);
	}


	String getUserName() {
		return this.username;
	}

	String getPassword() {
		return this.password;
	}

	String getScriptPath() {
		return this.scriptpath;
	}

	String getScriptName() {
		return this.scriptname;
	}

	String getProjectName() {
		return this.projectname;
	}

}
