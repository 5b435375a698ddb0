/*
 * Represents one entry in My Projects as a FilePath plus optional ProjectInfo. Every project
 * accessor reads from the ProjectInfo when one was given and otherwise returns a fallback: null
 * for text, 0L for times, and the FilePath string for the name. An entry built with the
 * one-argument constructor therefore has no repository path, which callers use to tell it apart
 * from a real project. isDirectory is always false.
 */
package com.zenlatix.ds.studio.myapps.projects;

import com.zenlatix.ds.common.fw.DataSpiderSystem;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.script.project.ProjectInfo;
import com.zenlatix.ds.studio.myapps.MyAppsFile;

/**
 * A position to indicate a file in MyProjects.
 * 
 */
public class MyProjectsFile extends MyAppsFile {

	private final ProjectInfo projectInfo;
	
	MyProjectsFile(FilePath filePath) {
		this(filePath, null);
	}

	MyProjectsFile(FilePath filePath, ProjectInfo projectInfo) {
		super(filePath);
		this.projectInfo = projectInfo;
	}
	
	/**
	 * Prefers the repository path from the project info and falls back to the superclass path only
	 * when there is no project info or it reports a null path.
	 */
	public String getAbsolutePath() {
		String absPath = getRepositoryPath();
		if (absPath == null) {
			absPath = super.getAbsolutePath();
		}
		return absPath;
	}

	public String getName() {
		if (projectInfo != null) {
			return projectInfo.getRepositoryName();
		}
		return filePath.toString();
	}

	public String getOwner() {
		if (projectInfo != null) {
			return projectInfo.getOwner();
		}
		return null;
	}

	public long getCreated() {
		if (projectInfo != null) {
			return projectInfo.getCreated();
		}
		return 0L;
	}

	public long getModified() {
		if (projectInfo != null) {
			return projectInfo.getModified();
		}
		return 0L;
	}

	public String getCreator() {
		if (projectInfo != null) {
			return projectInfo.getCreator();
		}
		return null;
	}

	public String getModifier() {
		if (projectInfo != null) {
			return projectInfo.getModifier();
		}
		return null;
	}

	public boolean isDirectory() {
		return false;
	}
	
	public String getRepositoryPath() {
		if (projectInfo != null) {
			return projectInfo.getPath();
		}
		return null;
	}

	public String getVersion() {
		if (projectInfo != null) {
			return projectInfo.getVersion();
		}
		return null;
	}

	public String getDescription() {
		if (projectInfo != null) {
			return projectInfo.getDescription();
		}
		return null;
	}
	
	public boolean isShared() {
		String path = getRepositoryPath();
		// Shared means the repository path starts with the system's default share project
		// directory, so a project stored under that directory gives true; an entry without project
		// info has a null path and gives false.
		return (path != null) && path.startsWith(DataSpiderSystem.getDefaultShareProjectDirectory());
	}
	
	public ProjectInfo getProjectInfo() {
		return projectInfo;
	}
}
