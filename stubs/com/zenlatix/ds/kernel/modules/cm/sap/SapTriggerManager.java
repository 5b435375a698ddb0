package com.zenlatix.ds.kernel.modules.cm.sap;

import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.ModuleService;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.saptrigger.ISapTriggerManager;

/**
 * Stand-in for the SAP trigger manager: the outside system behind this trigger kind cannot be had,
 * so the manager accepts nothing (isAccept() is false), holds no task and refuses to store one.
 */
public class SapTriggerManager implements ISapTriggerManager, ModuleService {

	private static final String NOT_AVAILABLE = "SAP trigger is not available.";

	private ModuleContext context;

	public void setModuleContext(ModuleContext context) throws Exception {
		this.context = context;
	}

	public void init() throws Exception {
	}

	public void destroy() throws Exception {
	}

	public void startService() throws Exception {
	}

	public void stopService() throws Exception {
	}

	public boolean isAccept() {
		return false;
	}

	public String[] getIntegrationComponents() throws Exception {
		return new String[0];
	}

	public String[] getBusinessMethods(String integrationComponentName) throws Exception {
		return new String[0];
	}

	public Task getTask(String taskId) throws Exception {
		return null;
	}

	public void addTask(Task task) throws Exception {
		throw new UnsupportedOperationException(NOT_AVAILABLE);
	}

	public void removeTask(Task task) throws Exception {
		throw new IllegalArgumentException("Task(id=" + task.getTaskId() + ") is not found.");
	}

	public void setEnabled(Task task, boolean enabled) throws Exception {
		throw new IllegalArgumentException("Task(id=" + task.getTaskId() + ") is not found.");
	}

	public boolean isEnabled(Task task) throws Exception {
		throw new IllegalArgumentException("Task(id=" + task.getTaskId() + ") is not found.");
	}

	public Task[] getAllTasks() throws Exception {
		return new Task[0];
	}

	public void updateTask(Task task) throws Exception {
		throw new IllegalArgumentException("Task(id=" + task.getTaskId() + ") is not found.");
	}

	public void resetAllTasks(int status) throws Exception {
	}

	public void resetAllTasks() throws Exception {
	}

	public Task[] getAllTasksAsRoot() throws Exception {
		return new Task[0];
	}
}
