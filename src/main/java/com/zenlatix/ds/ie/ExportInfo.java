/*
 * Holds the settings for an export: seven boolean flags named for kinds of exported items, each
 * true by default, plus a destination path and a server temporary path. It inherits message lists
 * and the trigger status option from ImportExportInfo, so the same object that carries the request
 * can also carry back messages. Both path setters reject null or blank input, yet both paths start
 * as null, so each getter returns null until its setter has run.
 */
package com.zenlatix.ds.ie;

import com.zenlatix.ds.common.fw.Assert;

public class ExportInfo extends ImportExportInfo {

	private static final long serialVersionUID = -8473087237502876307L;

	/**
	 * Every flag starts true, so a caller only has to switch off what should be left out.
	 */
	private boolean exportsDeployed = true;

	private boolean exportsGdr = true;

	private boolean exportsEnv = true;

	private boolean exportsTrigger = true;

	private boolean exportsCalendar = true;

	private boolean exportsProject = true;

	private boolean exportsApplog = true;

	private String exportDestinationPath = null;

	/**
	 * <p>The temporary path on the DS Server used for the export.</p>
	 */
	private String exportServerTmpPath = null;

	public void setExportsDeployed(boolean exportsDeployed) {
		this.exportsDeployed = exportsDeployed;
	}

	public boolean getExportsDeployed() {
		return exportsDeployed;
	}

	public void setExportsGdr(boolean exportsGdr) {
		this.exportsGdr = exportsGdr;
	}

	public boolean getExportsGdr() {
		return exportsGdr;
	}

	public void setExportsEnv(boolean exportsEnv) {
		this.exportsEnv = exportsEnv;
	}

	public boolean getExportsEnv() {
		return exportsEnv;
	}

	public void setExportsTrigger(boolean exportsTrigger) {
		this.exportsTrigger = exportsTrigger;
	}

	public boolean getExportsTrigger() {
		return exportsTrigger;
	}

	public void setExportsCalendar(boolean exportsCalendar) {
		this.exportsCalendar = exportsCalendar;
	}

	public boolean getExportsCalendar() {
		return exportsCalendar;
	}

	public void setExportsProject(boolean exportsProject) {
		this.exportsProject = exportsProject;
	}

	public boolean getExportsProject() {
		return exportsProject;
	}

	public void setExportsApplog(boolean exportsApplog) {
		this.exportsApplog = exportsApplog;
	}

	public boolean getExportsApplog() {
		return exportsApplog;
	}

	public void setExportDestinationPath(String exportDestinationPath) {
		// The check comes before the assignment, so a rejected value leaves the previous path
		// unchanged.
		Assert.notNullNorBlank(exportDestinationPath, "exportDestinationPath");
		this.exportDestinationPath = exportDestinationPath;
	}

	public String getExportDestinationPath() {
		return exportDestinationPath;
	}

	public void setExportServerTmpPath(String exportServerTmpPath) {
		// Same rule as the destination path: once set, this path cannot go back to null or blank.
		Assert.notNullNorBlank(exportServerTmpPath, "exportServerTmpPath");
		this.exportServerTmpPath = exportServerTmpPath;
	}

	public String getExportServerTmpPath() {
		return exportServerTmpPath;
	}
}
