/*
 * Carries the Project Download Wizard's result. The project name and repository path are fixed and
 * checked non-null at construction, while the selected version and destination path are filled in
 * afterwards by setters; the destination must be non-blank, but the version may stay null.
 */
package com.zenlatix.ds.studio.myapps.projects;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.script.project.VersionInfo;

/**
 * Aggregation of values to return from Project Download Wizard.
 *
 */
class ProjectDownloadInfo {

	private final String projectName;
	private final String repositoryPath;
	
	private VersionInfo selectedVersion;
	private String destinationPath;

	/**
	 * Constructor.
	 */
	ProjectDownloadInfo(String projectName, String repositoryPath) {
		Assert.notNull(projectName, "project name");
		Assert.notNull(repositoryPath, "repository path");
		
		this.projectName = projectName;
		this.repositoryPath = repositoryPath;
	}

	String getProjectName() {
		return projectName;
	}

	String getRepositoryPath() {
		return repositoryPath;
	}

	void setSelectedVersion(VersionInfo selectedVersion) {
		this.selectedVersion = selectedVersion;
	}

	VersionInfo getSelectedVersion() {
		return selectedVersion;
	}

	void setDestinationPath(String destinationPath) {
		// Rejects a null or blank destination through Assert before storing it, so a stored
		// destination is never blank.
		Assert.notNullNorBlank(destinationPath, "download destination path");
		this.destinationPath = destinationPath;
	}

	String getDestinationPath() {
		return destinationPath;
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer("ProjectDownloadInfo [version=");
		// Checks for null before calling getVersion; with nothing set yet the result reads
		// "ProjectDownloadInfo [version=null, dest=null]", since appending a null object writes
		// "null".
		if (getSelectedVersion() != null) {
			buffer.append(getSelectedVersion().getVersion());
		} else {
			buffer.append(getSelectedVersion());
		}
		buffer.append(", dest=").append(getDestinationPath()).append("]");
		return buffer.toString();
	}
}
