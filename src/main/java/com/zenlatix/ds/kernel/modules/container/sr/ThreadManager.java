/*
 * Runs ScriptRunnerTask executions on a thread pool and tracks them by execution ID. Two maps
 * guarded by one mutex hold the state: tasks has every known execution, queued or running, and
 * running has only those started. enqueue registers a task and submits it; beforeExecute marks it
 * running and afterExecute drops it from both maps and notifies its observer. The backdoor methods
 * register executions run outside the pool. kill dequeues a waiting task or waits on a running
 * one.
 */
package com.zenlatix.ds.kernel.modules.container.sr;

import com.zenlatix.ds.common.auth.DataSpiderSecurityException;
import com.zenlatix.ds.common.auth.ProhibitedOperationException;
import com.zenlatix.ds.common.kernel.Session;
import com.zenlatix.ds.common.script.ExecutionInfo;
import com.zenlatix.ds.common.script.NoSuchExecutionIDException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class ThreadManager extends ThreadPoolExecutor {
	/**
	 * Guards both maps; reading the queue and killing a running task both happen outside it.
	 */
	private final Object mutex = new Object();
	private final Map<String, ScriptRunnerTask> tasks = new HashMap<String, ScriptRunnerTask>();
	private final Map<String, ScriptRunnerTask> running = new HashMap<String, ScriptRunnerTask>();
	
	ThreadManager() {
		// One core thread, up to 100, idle ones ending after 60 seconds. A rejected task is
		// retried after a 50 ms sleep on the submitting thread through execute, which rejects
		// again while the pool stays saturated; an interrupted sleep is logged and the retry still
		// happens.
		super(1, 100, 60, TimeUnit.SECONDS, new ScriptRunnerParamQueue(), new RejectedExecutionHandler() {
			public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
				try {Thread.sleep(50);} catch(InterruptedException e) {Res.log().warn("THREAD_MANAGER_REJECT_SLEEP_FAILED", e);}
				executor.execute(r);
			}
		});
		((ScriptRunnerParamQueue)getQueue()).setExecutor(this);
	}
	
	/**
	 * Registers an execution started outside the pool as both known and running. On a duplicate ID
	 * the earlier task is put back before throwing, so the existing execution keeps its entry.
	 */
	void backdoorExecutionStart(final ScriptRunnerTask runner) {
		synchronized(mutex) {
			final ScriptRunnerTask o = this.tasks.put(runner.getExecutionID(), runner);
			if(o != null) {
				this.tasks.put(runner.getExecutionID(), o);
				throw new IllegalStateException("Duplicated ExecutionID[" + runner.getExecutionID() + "]");
			}
			this.running.put(runner.getExecutionID(), runner);
		}
	}
	
	/**
	 * Must follow backdoorExecutionStart, since afterExecute never runs for these tasks and
	 * nothing else would remove them.
	 */
	void backdoorExecutionEnd(final ScriptRunnerTask runner) {
		synchronized(mutex) {
			this.tasks.remove(runner.getExecutionID());
			this.running.remove(runner.getExecutionID());
		}
	}
	
	/**
	 * Same duplicate check as the backdoor start; the submission itself runs outside the mutex, so
	 * a rejection sleep never holds the lock.
	 */
	void enqueue(final ScriptRunnerTask runner) {
		synchronized(mutex) {
			final ScriptRunnerTask o = this.tasks.put(runner.getExecutionID(), runner);
			if(o != null) {
				this.tasks.put(runner.getExecutionID(), o);
				throw new IllegalStateException("Duplicated ExecutionID[" + runner.getExecutionID() + "]");
			}
		}
		super.execute(runner);
	}
	/**
	 * Counts started executions only; queued ones are not included.
	 */
	int getCurrentExecutionCount() {
		final int size;
		synchronized(mutex) {
			size = this.running.size();
		}
		return size;
	}
	/**
	 * Queued tasks get queue order 1, 2, ... in queue iteration order; every other known task is
	 * appended without one. With queue [A, B] and tasks {A, B, C}, the result is A(1), B(2), then
	 * C. The queue is copied before the lock, so a task that starts in between appears as
	 * unordered.
	 */
	ExecutionInfo[] getCurrentExecutionInfo() {
		final List<ExecutionInfo> list = new ArrayList<ExecutionInfo>();
		final Map<String, ScriptRunnerTask> map = new HashMap<String, ScriptRunnerTask>();
		final ScriptRunnerTask[] queuedTasks = super.getQueue().toArray(new ScriptRunnerTask[0]);
		synchronized(mutex) {
			map.putAll(tasks);
			int order = 1;
			for(ScriptRunnerTask task : queuedTasks) {
				map.remove(task.getExecutionID());
				ExecutionInfo info = task.createExecutionInfo();
				info.setQueueOrder(order++);
				list.add(info);
			}
			for(ScriptRunnerTask runner : map.values()) {
				list.add(runner.createExecutionInfo());
			}
		}
		return list.toArray(new ExecutionInfo[0]);
	}
	String[] listExecutionID() {
		synchronized(mutex) {
			return this.tasks.keySet().toArray(new String[0]);
		}
	}
	/**
	 * Unknown IDs throw, and callers who are neither root nor the owner are refused. A task not
	 * yet running is removed from the queue, killed and forgotten, returning true, or false if it
	 * could not be dequeued. A running task falls through and is killed after the lock is
	 * released, waiting up to timeToWait.
	 */
	boolean kill(final String executionID, long timeToWait, final Session session) throws NoSuchExecutionIDException, InterruptedException, DataSpiderSecurityException {
		ScriptRunnerTask runner = null;
		synchronized(mutex) {
			runner = this.tasks.get(executionID);
			if(runner == null) throw new NoSuchExecutionIDException(executionID);
			if(session.isRoot() || session.getUserName().equals(runner.getOwner())) {
				if(!this.running.containsKey(executionID)) {
					final boolean ret = super.remove(runner);
					if(ret) {
						runner.kill(timeToWait);
						this.tasks.remove(executionID);
						return true;
					} else {
						return false;
					}
				}
			} else {
				throw new ProhibitedOperationException(Res.getString(Res.OPERATION_KILL_SOMEONE_ELSES_PROCESS));
			}
		}
		// This could take some amount of time.
		return runner.kill(timeToWait);
	}
	/**
	 * Each known task is killed with a 5000 ms wait; exceptions are logged per task, so one
	 * failure does not stop the rest.
	 */
	void destroy() {
		ScriptRunnerTask[] runners = null;
		synchronized(mutex) {
			runners = this.tasks.values().toArray(new ScriptRunnerTask[0]);
		}
		for(ScriptRunnerTask runner : runners) {
			Res.boot().finfo("KILLING_RUNNING_SCRIPT|ID=" + runner.getExecutionID());
			try {
				if(runner.kill(5000)) {
					Res.boot().finfo("KILLED|ID=" + runner.getExecutionID());
				} else {
					Res.boot().fwarn("NOT_KILLED|ID=" + runner.getExecutionID());
				}
			} catch(Exception e) {
				Res.boot().warn("FAILED|KILL|ID=" + runner.getExecutionID());
			}
		}
	}
	/**
	 * Runs on the worker thread just before the task, moving it from queued to running.
	 */
	protected void beforeExecute(Thread t, Runnable r) {
		final ScriptRunnerTask runner = (ScriptRunnerTask)r;
		synchronized(mutex) {
			this.running.put(runner.getExecutionID(), runner);
		}
	}
	/**
	 * Called even when the task threw. The observer is notified while the mutex is held, after
	 * both maps are cleared.
	 */
	protected void afterExecute(Runnable r, Throwable t) {
		final ScriptRunnerTask runner = (ScriptRunnerTask)r;
		synchronized(mutex) {
			this.tasks.remove(runner.getExecutionID());
			this.running.remove(runner.getExecutionID());
			ScriptRunnerTaskObserver observer = runner.getObserver();
			if(observer!=null) {
				observer.executionEnd(runner.getEnqueueResult());
			}
		}
	}


}
