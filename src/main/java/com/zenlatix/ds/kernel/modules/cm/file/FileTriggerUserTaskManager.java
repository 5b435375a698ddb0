/*
 * Extends the per-user task registry by pairing each registered Task with its FileTriggerTask
 * runner and its scheduled Future. Adding records the task in the base registry and in relateMap
 * together. Removing cancels the future, so the scheduler stops polling. All public operations are
 * synchronized on the instance.
 */
package com.zenlatix.ds.kernel.modules.cm.file;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.kernel.share.trigger.UserTaskManager;
import com.zenlatix.ds.trigger.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

class FileTriggerUserTaskManager extends UserTaskManager {

	/**
	 * Keyed by Task, so lookups depend on the Task's own equals and hashCode.
	 */
	private Map<Task, RelateObject> relateMap = new HashMap<Task, RelateObject>();
	
	public FileTriggerUserTaskManager() {
	}

	public synchronized void addTask(FileTriggerTask fileTriggerTask, Future future) {
		String owner = fileTriggerTask.getTask().getOwner();
		RelateObject relate = new RelateObject(owner, fileTriggerTask, future);
		super.addTask(fileTriggerTask.getTask());
		relateMap.put(fileTriggerTask.getTask(), relate);
	}

	public synchronized boolean removeTask(Task task) {
		boolean judge = super.removeTask(task);
		if (judge) {
			boolean judgeFuture = false;
			RelateObject relate = relateMap.get(task);
			if (relate != null) {
				Future future = relate.getFuture();
				// cancel(false) lets a poll that is already running finish, but prevents any
				// further scheduled runs.
				judgeFuture = future.cancel(false);
				relateMap.remove(task);
			}
			// Returns true only when the base removal succeeded and a future was found and
			// cancelled; a task with no relateMap entry yields false.
			return judgeFuture;
		} else {
			return false;
		}
	}

	public synchronized void replaceTask(Task oldTask, Task newTask) {
		removeTask(oldTask);
		// This is the inherited single-argument addTask, so the new task goes into the base
		// registry but gets no relateMap entry or future.
		addTask(newTask);
	}
	
	synchronized FileTriggerTask getFileTriggerTask(Task task) {
		RelateObject relate = relateMap.get(task);
		if (relate != null) {
			return relate.getFileTriggerTask();
		}
		return null;
		
	}

	synchronized Future getFuture(Task task) {
		RelateObject relate = relateMap.get(task);
		if (relate != null) {
			return relate.getFuture();
		}
		return null;
	}

	/**
	 * Ties the owner, the runner and its future together. The constructor rejects any null part,
	 * so every stored entry has a future to cancel.
	 */
	private class RelateObject {
		private String user;
		private FileTriggerTask fileTriggerTask;
		private Future future;
		
		RelateObject(String user, FileTriggerTask fileTriggerTask, Future future) {
			Assert.notNull(user, "user");
			Assert.notNull(fileTriggerTask, "fileTriggerTask");
			Assert.notNull(future, "future");
			
			this.user = user;
			this.fileTriggerTask = fileTriggerTask;
			this.future = future;
		}
		
		String getUser() {
			return user;
		}
		FileTriggerTask getFileTriggerTask() {
			return fileTriggerTask;
		}
		Task getTask() {
			return fileTriggerTask.getTask();
		}
		Future getFuture() {
			return future;
		}
		/**
		 * Equality and hash delegate to the wrapped Task, so two entries for equal tasks compare
		 * equal.
		 */
		public int hashCode() {
			return fileTriggerTask.getTask().hashCode();
		}
		public boolean equals(Object o) {
			if (!(o instanceof RelateObject)) {
				return false;
			}
			RelateObject relate = (RelateObject)o;
			return getTask().equals(relate.getTask());
		}
	}
}
