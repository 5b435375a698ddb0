/*
 * Extends the UserTaskManager registry with bookkeeping for each scheduled task. For each task
 * added with a timer, it keeps the owner with its DatabaseTriggerTask, and the Timer, both keyed
 * by the Task. removeTask can then cancel both. All public methods are synchronized on the
 * instance. Lookups depend on the equals and hashCode of Task.
 */
package com.zenlatix.ds.kernel.modules.cm.database;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.kernel.share.trigger.UserTaskManager;
import com.zenlatix.ds.trigger.Task;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

class DatabaseTriggerUserTaskManager extends UserTaskManager {

	private Map<Task, RelateObject> relateMap = new HashMap<Task, RelateObject>();
	
	private Map<Task, Timer> timerMap = new HashMap<Task, Timer>();
	
	/**
	 * Adds the task to the base registry, then records its relation and Timer under the same Task
	 * key.
	 */
	public synchronized void addTask(DatabaseTriggerTask task,Timer timer) {
		String owner = task.getTask().getOwner();
		RelateObject relate = new RelateObject(owner, task);
		addTask(task.getTask());
		relateMap.put(task.getTask(), relate);
		timerMap.put(task.getTask(), timer);
	}
	
	@Override
	public synchronized boolean removeTask(Task task) {
		boolean judge = super.removeTask(task);
		if (judge) {
			boolean judgeTimer = false;
			RelateObject relate = relateMap.get(task);
			if (relate != null) {
				TimerTask timerTask = relate.getTimerTask();
				judgeTimer = true;
				timerTask.cancel();
				relateMap.remove(task);
				Timer timer = timerMap.remove(task);
				if(timer != null) {
					timer.cancel();
				}
			}
			return judgeTimer;
		} else {
			return false;
		}
	}
	
	/**
	 * A task that had a timer gets a new one for the new task from the same manager, as
	 * setEnabled does; a task without a timer is replaced in the registry only.
	 */
	public synchronized void replaceTask(Task oldTask, Task newTask) {
		// The relation is read before removeTask clears it, because it is still needed to reach
		// the manager that schedules the new timer.
		RelateObject relate = relateMap.get(oldTask);
		removeTask(oldTask);
		addTask(newTask);
		if (relate != null) {
			try {
				relate.getDatabaseTriggerTask().getManager().registerTimerTask(newTask);
			} catch (Exception e) {
				// Wraps the checked exception so the method signature does not need to declare
				// one.
				throw new IllegalStateException(e);
			}
		}
	}
	
	/**
	 * Cancels every Timer but leaves both maps and the base registry unchanged.
	 */
	public synchronized void cancelAll() {
		if(timerMap.isEmpty())
			return;
		
		Iterator<Timer> itr = timerMap.values().iterator();
		while(itr.hasNext())
		{
			Timer timer = itr.next();
			timer.cancel();
		}
		
	}
	
	/**
	 * Pairs an owner with its DatabaseTriggerTask. Two relations are equal when they wrap equal
	 * tasks, and hashCode is built from the same task.
	 */
	private class RelateObject {
		private String user;
		private DatabaseTriggerTask databaseTriggerTask;
		
		RelateObject(String user, DatabaseTriggerTask databaseTriggerTask) {
			Assert.notNull(user,"user");
			Assert.notNull(databaseTriggerTask,"fileTriggerTask");
			
			this.user = user;
			this.databaseTriggerTask = databaseTriggerTask;
		}
		
		String getUser() {
			return user;
		}
		
		DatabaseTriggerTask getDatabaseTriggerTask() {
			return databaseTriggerTask;
		}
		
		Task getTask() {
			return databaseTriggerTask.getTask();
		}
		
		/**
		 * The DatabaseTriggerTask is itself the TimerTask that its Timer schedules.
		 */
		TimerTask getTimerTask() {
			return databaseTriggerTask;
		}
		
		
		@Override
		public int hashCode() {
			return databaseTriggerTask.getTask().hashCode();
		}
		
		@Override
		public boolean equals(Object o) {
			if(o instanceof RelateObject == false) {
				return false;
			}
			RelateObject relate = (RelateObject)o;
			return getTask().equals(relate.getTask());			
		}
	}
}
