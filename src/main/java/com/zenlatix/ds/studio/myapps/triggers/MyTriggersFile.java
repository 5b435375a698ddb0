/*
 * Wraps a file path and an optional trigger task so that the My Triggers viewer can show task
 * metadata as file attributes. When a task is present, each getter reads from the task or from its
 * trigger. Without a task, the name falls back to the path text and the other getters return null,
 * zero, false or Integer.MIN_VALUE. Entries always report themselves as non-directories.
 */
package com.zenlatix.ds.studio.myapps.triggers;

import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.script.ScriptRunnerResult;
import com.zenlatix.ds.studio.myapps.MyAppsFile;
import com.zenlatix.ds.trigger.Task;

/**
 * The MyTriggersFile class represents virtual files/directories used
 * in the My Triggers viewer.
 */
class MyTriggersFile extends MyAppsFile {

	/**
	 * Null when the entry is built from a path alone, so every getter checks it before reading the
	 * task.
	 */
	private final Task task;

	MyTriggersFile(FilePath filePath) {
		// Delegates with a null task, giving an entry backed only by its path.
		this(filePath, null);
	}

	MyTriggersFile(FilePath filePath, Task task) {
		super(filePath);
		this.task = task;
	}

	public String getName() {
		if (task != null)
			return task.getTrigger().getTriggerName();
		// Without a task, the path text serves as the display name.
		return filePath.toString();
	}

	public String getOwner() {
		if (task != null)
			return task.getOwner();
		return null;
	}

	public long getCreated() {
		if (task != null)
			return task.getCreated();
		return 0;
	}

	public long getModified() {
		if (task != null)
			return task.getModified();
		return 0;
	}

	public String getCreator() {
		if (task != null)
			return task.getCreator();
		return null;
	}

	public String getModifier() {
		if (task != null)
			return task.getModifier();
		return null;
	}

	/**
	 * Returns false even for path-only entries built with a null task.
	 */
	public boolean isDirectory() {
		return false;
	}

	// Trigger specific attributes

	int getTriggerType() {
		if (task != null)
			return task.getTrigger().getTriggerType();
		// Without a task this returns Integer.MIN_VALUE, whereas getStatus returns zero.
		return Integer.MIN_VALUE;
	}

	String getDescription() {
		if (task != null)
			return task.getTrigger().getDescription();
		return null;
	}


	String getProjectName() {
		// The project name is taken from the task's service name.
		if (task != null)
			return task.getServiceName();
		return null;
	}

	String getDeployType() {
		if (task != null)
			return task.getType();
		return null;
	}

	String getScriptName() {
		if (task != null)
			return task.getScriptName();
		return null;
	}

	int getStatus() {
		if (task != null)
			return task.getTaskStatus();
		return 0;
	}

	String getLogLevel() {
		if (task != null)
			return task.getLogLevel();
		return null;
	}

	boolean isXMLLogEnabled() {
		if (task != null)
			return task.isXMLLogEnabled();
		return false;
	}

	long getLastExecuted() {
		if (task != null)
			return task.getLastExecuted();
		return 0;
	}

	ScriptRunnerResult getResult() {
		if (task != null)
			return task.getResult();
		return null;
	}

	Task getTask() {
		return task;
	}

}
