/*
 * Struts form bean for the syslog appender settings screen. Struts fills it through the setters
 * and the page reads it back through the getters. The facility and log-level option lists start
 * out as the shared ApplogConstants arrays. reset clears only the checkbox flag before each fill.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.applogs;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Extends ActionForm so that Struts can create it, call reset, and populate it from request
 * parameters.
 */
public class SysLogView extends ActionForm {

	private String sysLogName;
	private String host;
	private String facility;
	/**
	 * By default this refers to the shared constant array, not a copy; setFacilities replaces the
	 * reference.
	 */
	private String[] facilities = ApplogConstants.INITVAL_FACILITY;
	private boolean facilityPrinting;
	private String layout;
	private String logLevel;
	/**
	 * logLevels and logLevelsLabel pair by index, so replacing one through its setter without the
	 * other breaks the pairing shown on the page.
	 */
	private String[] logLevels = ApplogConstants.LOG_LEVELS;
	private String[] logLevelsLabel = ApplogConstants.LOG_LEVELS_LABEL;

	@Override
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		// A browser sends no parameter for an unchecked checkbox. Clearing the flag before
		// population makes an unchecked box read as false instead of keeping an earlier true. All
		// other fields keep their previous values.
		facilityPrinting = false;
	}

	public void setFacilities(String[] facilities) {
		this.facilities = facilities;
	}

	public void setFacility(String facility) {
		this.facility = facility;
	}

	public void setFacilityPrinting(boolean facilityPrinting) {
		this.facilityPrinting = facilityPrinting;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setLayout(String layout) {
		this.layout = layout;
	}

	public void setLogLevel(String logLevel) {
		this.logLevel = logLevel;
	}

	public void setLogLevels(String[] logLevels) {
		this.logLevels = logLevels;
	}

	public void setLogLevelsLabel(String[] logLevelsLabel) {
		this.logLevelsLabel = logLevelsLabel;
	}

	public void setSysLogName(String sysLogName) {
		this.sysLogName = sysLogName;
	}

	/**
	 * @return Returns the facility.
	 */
	public String getFacility() {
		return this.facility;
	}

	/**
	 * @return Returns the facilityPrinting.
	 */
	public boolean getFacilityPrinting() {
		return this.facilityPrinting;
	}

	/**
	 * @return Returns the host.
	 */
	public String getHost() {
		return this.host;
	}

	/**
	 * @return Returns the layout.
	 */
	public String getLayout() {
		return this.layout;
	}

	/**
	 * @return Returns the logLevel.
	 */
	public String getLogLevel() {
		return this.logLevel;
	}

	/**
	 * @return Returns the name.
	 */
	public String getSysLogName() {
		return this.sysLogName;
	}

	/**
	 * @return Returns the facilities.
	 */
	public String[] getFacilities() {
		return this.facilities;
	}

	/**
	 * @return Returns the logLevels.
	 */
	public String[] getLogLevels() {
		return this.logLevels;
	}

	/**
	 * @return Returns the logLevelsLabel.
	 */
	public String[] getLogLevelsLabel() {
		return this.logLevelsLabel;
	}

}
