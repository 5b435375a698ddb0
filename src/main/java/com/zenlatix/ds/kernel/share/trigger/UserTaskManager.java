package com.zenlatix.ds.kernel.share.trigger;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.trigger.Task;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory registry of the tasks of one trigger kind, keyed by task id. A user sees the tasks he
 * owns; root sees every task. Adding a task whose id is already registered replaces the entry, so
 * a task loaded at start and registered again is held once.
 */
public class UserTaskManager {

	/**
	 * Insertion order is kept, so listings follow the order of first registration; putting an id
	 * that is already present replaces the task but keeps its place.
	 */
	private final Map<String, Task> tasks = new LinkedHashMap<String, Task>();

	public UserTaskManager() {
	}

	public synchronized void addTask(Task task) {
		tasks.put(task.getTaskId(), task);
	}

	/**
	 * Returns false when no task with this id was registered.
	 */
	public synchronized boolean removeTask(Task task) {
		return tasks.remove(task.getTaskId()) != null;
	}

	/**
	 * Removal goes by the old task's id, then the new task is appended at the end of the order,
	 * even when both ids are equal.
	 */
	public synchronized void replaceTask(Task oldTask, Task newTask) {
		removeTask(oldTask);
		addTask(newTask);
	}

	public synchronized boolean contains(DSUser user, Task task) {
		return getRegisteredTask(user, task) != null;
	}

	/**
	 * Returns the registered task with this id, or null when there is none or the user may not see
	 * it.
	 */
	public synchronized Task getTask(DSUser user, String taskId) {
		Task task = tasks.get(taskId);
		if (task == null || !isVisible(user, task)) {
			return null;
		}
		return task;
	}

	/**
	 * Returns the registered instance that has the id of the given task.
	 */
	public synchronized Task getRegisteredTask(DSUser user, Task task) {
		return getTask(user, task.getTaskId());
	}

	public synchronized Task[] getAllTasks(DSUser user) {
		List<Task> list = new ArrayList<Task>();
		for (Task task : tasks.values()) {
			if (isVisible(user, task)) {
				list.add(task);
			}
		}
		return list.toArray(new Task[list.size()]);
	}

	public synchronized Task[] getAllTasksAsRoot() {
		return tasks.values().toArray(new Task[tasks.size()]);
	}

	/**
	 * Nothing runs on its own here; subclasses holding timers cancel them.
	 */
	public synchronized void cancelAll() {
	}

	/**
	 * A null user sees nothing. A task whose owner is null is visible only to root.
	 */
	private boolean isVisible(DSUser user, Task task) {
		if (user == null) {
			return false;
		}
		if (user.isRoot()) {
			return true;
		}
		return user.getName().equals(task.getOwner());
	}
}
