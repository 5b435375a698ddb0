/*
 * Keeps each session user's schedule-triggered tasks consistent across the trigger's next date, a
 * per-task file under confDir and the in-memory task registry. Each change (add, update, enable or
 * disable, remove) recalculates the trigger, disables a task whose term has ended, writes or
 * deletes its file as root and only then updates the registry. startService needs setModuleContext
 * and init to have run first: it loads every file from confDir, recalculates all tasks and then
 * starts a ScheduleExecutor polling at pollingTime. The taskStart and taskEnded callbacks move
 * task status between running, idle and disabled and advance the next execution date.
 */
package com.zenlatix.ds.kernel.modules.cm.schedule;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.DataSpiderSystem;
import com.zenlatix.ds.common.fw.log.LogAPI;
import com.zenlatix.ds.common.io.MoveOption;
import com.zenlatix.ds.common.kernel.ModuleComponent;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.ModuleService;
import com.zenlatix.ds.common.kernel.modules.CalendarManager;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.script.ScriptRunnerResult;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;
import com.zenlatix.ds.kernel.share.trigger.LoadTriggerForFileSystem;
import com.zenlatix.ds.kernel.share.trigger.SaveTriggerForNodeAction;
import com.zenlatix.ds.kernel.share.trigger.TriggerConvertor;
import com.zenlatix.ds.kernel.share.trigger.TriggerManagerUtil;
import com.zenlatix.ds.kernel.share.trigger.UserTaskManager;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.TaskEvent;
import com.zenlatix.ds.trigger.TaskEventListener;
import com.zenlatix.ds.trigger.TaskRunningException;
import com.zenlatix.ds.trigger.Trigger;
import com.zenlatix.ds.trigger.scheduler.CustomTestAction;
import com.zenlatix.ds.trigger.scheduler.IScheduleTriggerManager;
import com.zenlatix.ds.trigger.scheduler.IntervalScheduleTrigger;
import com.zenlatix.ds.trigger.scheduler.ScheduleTrigger;
import com.zenlatix.ds.trigger.scheduler.ScheduleTriggerUtil;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Date;
import java.util.Properties;

public class ScheduleTriggerManager implements TaskEventListener, ModuleComponent,
		IScheduleTriggerManager, ModuleService {

	/**
	 * Polling interval in milliseconds used when trigger.schedule.pollingtime is missing from the
	 * properties or is not an integer.
	 */
	private static final int POLLING_TIME_DEFAULT = 1000;

	/**
	 * Directory holding one file per task, named owner@triggerName; null until init runs, and
	 * shared by all instances because it is static.
	 */
	private static String confDir;

	/**
	 * Static and set only by init; passed to the ScheduleExecutor in startService.
	 */
	private static int pollingTime;

	/**
	 * One registry shared by every instance; filled as root by loadTasks and filtered per session
	 * user by most public methods.
	 */
	private static final UserTaskManager taskManager = new UserTaskManager();

	private ModuleContext context;

	private ScheduleExecutor executor;
	private LogAPI log = Res.log();
	/**
	 * Optional hook run just before each nextExecuteDate call in taskStart and taskEnded; null
	 * means nothing extra runs.
	 */
	private CustomTestAction _action;

	/**
	 * {@inheritDoc}
	 */
	public synchronized Task getTask(String taskId) throws Exception {
		// A null or blank id is rejected before the session user is resolved.
		Assert.notNullNorBlank(taskId, "taskId");

		DSUser user = getSessionUser();
		return taskManager.getTask(user, taskId);
	}

	/**
	 * 이 함수가 완성되면 Task, ScheduleTrigger, Scheduler의일관성이 깨질 가능성이 있기 때문에 THREAD-SAFE해야한다.
	 */
	public synchronized void addTask(Task newTask) throws Exception {
		Assert.notNull(newTask, "newTask");

		// The returned user is discarded; the call only resolves the current session before
		// anything is saved.
		getSessionUser();

		// A null next date means the term has ended: the task is still saved and registered, but
		// disabled.
		Date date = getScheduleTrigger(newTask).recalculate();
		if (date == null) {
			newTask.setEnabled(false);
			Res.log().finfo("expired term. " + newTask);
		}

		// The file is written before the registry is updated, so a failed save leaves the task
		// unregistered.
		try {
			this.saveTaskForFileSystem(newTask);
		} catch (Exception e) {
			log.error("Failed save schedule trigger file.", e);
			throw e;
		}
		taskManager.addTask(newTask);
	}

	/**
	 * 이 함수가 완성되면 Task, ScheduleTrigger, Scheduler의일관성이 깨질 가능성이 있기 때문에 THREAD-SAFE해야한다.
	 */
	public synchronized void removeTask(Task task) throws Exception {
		Assert.notNull(task, "task");

		DSUser user = getSessionUser();

		if (taskManager.contains(user, task)) {
			Task registeredTask = taskManager.getRegisteredTask(user, task);

			// A running task can be neither removed nor replaced; the caller gets
			// TaskRunningException and the file and registry are left unchanged.
			if (registeredTask.isRunning()) {
				throw new TaskRunningException("This task is running.");
			}

			// The file is deleted first; if the deletion throws, the registry still holds the
			// task.
			try {
				this.removeTaskForFileSystem(task);
			} catch (Exception e) {
				log.error("Failed removed schedule trigger. ", e);
				throw e;
			}
			taskManager.removeTask(task);
		} else {
			throw new IllegalArgumentException("Task(id=" + task.getTaskId()
					+ ") is not found.");
		}
	}

	/**
	 * 이 함수가 완성되면 Task, ScheduleTrigger, Scheduler의일관성이 깨질 가능성이 있기 때문에 THREAD-SAFE해야한다.
	 */
	public synchronized void setEnabled(Task newTask, boolean enabled)
			throws Exception {
		Assert.notNull(newTask, "newTask");

		DSUser user = getSessionUser();

		if (taskManager.contains(user, newTask)) {
			Task registeredTask = taskManager.getTask(user, newTask.getTaskId());
			// Expiry is checked only when enabling, because disabling needs no next date; enabling
			// an expired task quietly stores enabled=false.
			if (enabled) {
				Date date = getScheduleTrigger(newTask).recalculate();
				if (date == null) {
					enabled = false;
					Res.log().finfo("expired term. " + newTask);
				}
			}

			// The flag is set on newTask before the file replace so that the saved file carries
			// the final value.
			newTask.setEnabled(enabled);

			try {
				this.replaceTaskForFileSystem(registeredTask, newTask);
			} catch (Exception e) {
				log.error("Failed replace schedule trigger.", e);
				throw e;
			}
			// The in-memory task is replaced only after the file replace succeeds; if the save
			// failed, the old file was written back and memory still holds the old task.
			taskManager.replaceTask(registeredTask, newTask);
		} else {
			throw new IllegalArgumentException("Task(id=" + newTask.getTaskId()
					+ ") is not found.");
		}
	}

	/**
	 * 이 함수가 완성되면 Task, ScheduleTrigger, Scheduler의일관성이 깨질 가능성이 있기 때문에 THREAD-SAFE해야한다.
	 */
	public synchronized Task[] getAllTasks() throws Exception {

		DSUser user = getSessionUser();

		return taskManager.getAllTasks(user);
	}

	/**
	 * 이 함수가 완성되면 Task, ScheduleTrigger, Scheduler의일관성이 깨질 가능성이 있기 때문에 THREAD-SAFE해야한다.
	 * 
	 * @exception IllegalArgumentException
	 *                인자가 null일 경우 혹은 등록된 Task가 아닐경우
	 */
	public synchronized boolean isEnabled(Task task) throws Exception {
		Assert.notNull(task, "task");

		DSUser user = getSessionUser();

		Task registeredTask = taskManager.getRegisteredTask(user, task);
		if (registeredTask != null) {
			return registeredTask.isEnabled();
		} else {
			throw new IllegalArgumentException("Task(id=" + task.getTaskId()
					+ ") is not found.");
		}
	}

	/**
	 * 이 함수가 완성되면 Task, ScheduleTrigger, Scheduler의일관성이 깨질 가능성이 있기 때문에 THREAD-SAFE해야한다.
	 * 
	 * @see
	 * com.zenlatix.ds.trigger.scheduler.IScheduleTriggerManager#updateTask
	 *      (com.zenlatix.ds.trigger.Task)
	 *      해당task는 이미 존재하여야 하며 trigger의 start, end date의 범위는 유효한 값이어야 한다.
	 */
	public synchronized void updateTask(Task newTask) throws Exception {
		Assert.notNull(newTask, "task");

		DSUser user = getSessionUser();
		// The modification time and modifier are stamped on newTask before the lookup, so they are
		// set even when the id turns out to be unknown.
		newTask.setModified(System.currentTimeMillis());
		newTask.setModifier(user.getName());

		// getRegisteredTask returns null for an unknown task, which leads to the
		// IllegalArgumentException below.
		Task registeredTask = taskManager.getRegisteredTask(user, newTask);
		if (registeredTask != null) {
			if (registeredTask.isRunning()) {
				throw new TaskRunningException("This task is running.");
			}

			Date date = getScheduleTrigger(newTask).recalculate();
			if (date == null) {
				newTask.setEnabled(false);
				Res.log().finfo("expired term. " + newTask);
			}

			try {
				this.replaceTaskForFileSystem(registeredTask, newTask);
			} catch (Exception e) {
				log.error("Failed replace schedule trigger.", e);
				throw e;
			}

			taskManager.replaceTask(registeredTask, newTask);
		} else {
			throw new IllegalArgumentException("Task(id=" + newTask.getTaskId()
					+ ") is not found.");
		}
	}

	/**
	 * 이 함수가 완성되면 Task, ScheduleTrigger, Scheduler의일관성이 깨질 가능성이 있기 때문에 THREAD-SAFE해야한다.
	 */
	public synchronized void resetAllTasks(int triggerType) throws Exception {
		// Only Trigger.SCHEDULE_TRIGGER is accepted; any other type is rejected without touching a
		// task.
		if (triggerType == Trigger.SCHEDULE_TRIGGER) {
			resetAllTasks();
		} else {
			throw new IllegalArgumentException("invalid trigger type:"
					+ triggerType);
		}
	}

	/**
	 * 이 함수가 완성되면 Task, ScheduleTrigger, Scheduler의일관성이 깨질 가능성이 있기 때문에 THREAD-SAFE해야한다.
	 */
	public synchronized void resetAllTasks() throws Exception {
		// Only the session user's tasks are recalculated, and the returned dates are discarded, so
		// an expired task is not disabled here.
		Task[] tasks = getAllTasks();
		for (Task task : tasks) {
			ScheduleTrigger trigger = (ScheduleTrigger) task.getTrigger();
			trigger.recalculate();
		}
	}

	/**
	 * 모든사용자의 Task를 리턴.
	 */
	public synchronized Task[] getAllTasksAsRoot() throws Exception {
		// Unlike getAllTasks, this ignores the session user and returns tasks of every owner;
		// startService depends on it.
		return taskManager.getAllTasksAsRoot();
	}

	/**
	 * Reads tasks from the single file /etc/schedulertrigger.xml; the returned tasks are neither
	 * registered nor saved by this method.
	 */
	public Task[] loadLegacyTask() throws Exception {
		FileManager manager = (FileManager) context
				.getModuleProxy(FileManager.class);

		LoadTriggerForFileSystem loader = new ScheduleTriggerLoadForFileSystemAction();
		InputStream inStream = null;
		Task[] tasks = null;
		try {
			inStream = manager.getInputStream("/etc/schedulertrigger.xml");
			tasks = TriggerConvertor.loadTasks(inStream, loader);
		} catch (FileNotFoundException e) {
			// A missing file yields an empty array and skips the rename below; the finally block
			// still runs.
			return new Task[0];
		} finally {
			if (inStream != null) {
				inStream.close();
			}
		}

		// The file is renamed only after a successful parse and after the stream is closed, so a
		// later call finds no file and returns an empty array.
		manager.mv("/etc/schedulertrigger.xml",
				"/etc/schedulertrigger.xml.converted", new MoveOption(
						MoveOption.OVERWRITE));

		return tasks;
	}

	/**
	 * @see
	 * com.zenlatix.ds.trigger.TaskEventListener#taskStart(com.zenlatix.ds.trigger
	 *      .TaskEvent)
	 */
	public void taskStart(TaskEvent e) {
		Task startTask = e.getSourceTask();
		startTask.setLastExecuted(System.currentTimeMillis());
		boolean enableStatusRunning = true;
		// schedule type 4: interval
		if (getScheduleTrigger(startTask).getScheduleType() == ScheduleTrigger.SCHEDULE_TYPE_INTERVAL) {
			IntervalScheduleTrigger interval = (IntervalScheduleTrigger) getScheduleTrigger(startTask);
			if (!interval.isWaitMode()) {
				Date nextDate = null;
				try {
					if (_action != null) {
						_action.run();
					}
					nextDate = getScheduleTrigger(startTask).nextExecuteDate();
				} catch (Exception e1) {
					log.error(e1.getMessage(), e1);
				}
				StringBuilder message = new StringBuilder();
				// An expired task keeps STATUS_DISABLED because enableStatusRunning=false stops
				// the running status from overwriting it.
				if (nextDate == null) {
					// status 2: expired
					startTask.setTaskStatus(Task.STATUS_DISABLED);
					message.append("Task expired:");
					message.append(startTask.toString());
					enableStatusRunning = false;
				} else {
					message.append("Task next:(");
					message.append(nextDate);
					message.append(") ");
					message.append(startTask.toString());
				}
				log.info(message.toString());
			}
		}
		if (enableStatusRunning) {
			// status 3: running
			startTask.setTaskStatus(Task.STATUS_RUNNING);
		}

		log.info("Task started:" + startTask.toString());
	}

	/**
	 * @see
	 * com.zenlatix.ds.trigger.TaskEventListener#taskEnded(com.zenlatix.ds.trigger
	 *      .TaskEvent)
	 */
	public void taskEnded(TaskEvent e) {
		Task task = e.getSourceTask();

		ScriptRunnerResult result = task.getResult();
		// Without a result the log shows "unknown"; otherwise it shows the exit status, for
		// example "0".
		String resultCode = "unknown";
		if (result != null) {
			resultCode = String.valueOf(result.getExitStatus());
		}

		// schedule type 4: interval
		if (getScheduleTrigger(task).getScheduleType() == ScheduleTrigger.SCHEDULE_TYPE_INTERVAL) {
			IntervalScheduleTrigger interval = (IntervalScheduleTrigger) getScheduleTrigger(task);
			if (!interval.isWaitMode()) {
				// getNextExecuteDate reads the date already advanced in taskStart instead of
				// advancing again; the method then returns, so the code below never runs for this
				// case.
				Date nextDate = getScheduleTrigger(task).getNextExecuteDate();

				// status 2: expired, 1: finished
				if (nextDate == null) {
					task.setTaskStatus(Task.STATUS_DISABLED);
				} else {
					task.setTaskStatus(Task.STATUS_IDLE);
				}

				StringBuilder message = new StringBuilder();
				message.append("Task ended:(");
				message.append(resultCode);
				message.append(") ");
				message.append(task.toString());
				
				log.info(message.toString());

				return;
			}
		}
		// For wait-mode interval triggers and the other schedule types, the next date is advanced
		// only after the run has finished.
		Date nextDate = null;

		try {
			if (_action != null) {
				_action.run();
			}
			nextDate = getScheduleTrigger(task).nextExecuteDate();
		} catch (Exception e1) {
			log.error("", e1);
		}

		StringBuilder message = new StringBuilder();
		if (nextDate == null) {
			task.setTaskStatus(Task.STATUS_DISABLED);
			message.append("Task expired:(");
			message.append(resultCode);
			message.append(") ");
			message.append(task.toString());
		} else {
			task.setTaskStatus(Task.STATUS_IDLE);
			message.append("Task status:(");
			message.append(resultCode);
			message.append(") next:(");
			message.append(nextDate);
			message.append(") ");
			message.append(task.toString());
		}

		log.info(message.toString());

	}

	public void setModuleContext(ModuleContext context) throws Exception {
		this.context = context;
	}

	public void init() throws Exception {
		Properties props = new Properties();
		InputStream inStream = null;
		try {
			// The properties file is optional; when the class loader finds none, both defaults
			// below apply.
			inStream = context.getModuleClassLoader().getResourceAsStream(
					"META-INF/schedule_trigger.properties");
			if (inStream != null) {
				props.load(inStream);
			}
		} finally {
			if (inStream != null) {
				inStream.close();
			}
		}

		// Default directory is "/etc" + SEPARATOR + "schedule_trigger".
		confDir = props.getProperty("trigger.schedule.conf.dir",
				"/etc" + DataSpiderSystem.SEPARATOR + "schedule_trigger");
		String value = props.getProperty("trigger.schedule.pollingtime", String
				.valueOf(POLLING_TIME_DEFAULT));
		// A value such as "abc" raises NumberFormatException and falls back to 1000.
		try {
			pollingTime = Integer.parseInt(value);
		} catch (NumberFormatException e) {
			pollingTime = POLLING_TIME_DEFAULT;
		}
	}

	public void destroy() throws Exception {
	}

	public void startService() throws Exception {
		CalendarManager manager = (CalendarManager) context
				.getModuleProxy(CalendarManager.class);
		// The calendar manager is set in ScheduleTriggerUtil before any trigger is loaded or
		// recalculated.
		ScheduleTriggerUtil.setCalendarManager(manager);

		// A load failure is logged but not thrown, so the service still starts with whatever tasks
		// were registered.
		try {
			loadTasks();
		} catch (Exception e) {
			log.error("Faild load schedule trigger files.", e);
		}

		// All owners' tasks are recalculated, and any with no next date are disabled before the
		// executor starts polling.
		Task[] tasks = getAllTasksAsRoot();
		for (Task task : tasks) {
			ScheduleTrigger trigger = (ScheduleTrigger) task.getTrigger();
			Date date = trigger.recalculate();
			if (date == null) {
				task.setEnabled(false);
			}
		}

		// The executor is created only here, so before startService runs it stays null, which is
		// why stopService checks it.
		executor = new ScheduleExecutor(this, pollingTime);
		executor.start();
	}

	public void stopService() throws Exception {
		if (executor != null) {
			executor.terminate();
			// Waits at most 10 seconds for the polling thread to finish, then returns whether or
			// not it has stopped.
			executor.join(10000);
		}
	}

	public ModuleContext getContext() {
		return context;
	}

	/**
	 * task에 해당하는 ScheduleTrigger를 리턴. 만일 ScheduleTrigger가 아니면
	 * {@link IllegalArgumentException}발생
	 */
	private ScheduleTrigger getScheduleTrigger(Task task) {
		// Each caller goes through this check, so a task whose trigger is not a ScheduleTrigger
		// fails with IllegalArgumentException instead of a cast error.
		Trigger trigger = task.getTrigger();
		if (!(trigger instanceof ScheduleTrigger)) {
			throw new IllegalArgumentException(
					"Trigger associated with task is not a ScheduleTrigger.: "
							+ trigger);
		}
		return (ScheduleTrigger) trigger;
	}

	/**
	 * 서버 시작시 schedule trigger 관련 설정정보 파일을 읽는다.
	 * 
	 * @throws Exception
	 */
	private void loadTasks() throws Exception {
		DataSpiderSessionManager session = getSessionManager();
		final LoadTriggerForFileSystem loader = new ScheduleTriggerLoadForFileSystemAction();

		// The directory holds files of every user, so it is read inside doAsRoot.
		session.doAsRoot(new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				TriggerManagerUtil.loadTasksFromDirectory(context, loader,
						confDir, taskManager);
				return null;
			}
		});
	}

	/**
	 * 관련 설정정보를 파일시스템에 저장한다.
	 * 
	 * @param task
	 * @throws Exception
	 */
	private void saveTaskForFileSystem(final Task task) throws Exception {
		DataSpiderSessionManager session = getSessionManager();

		final SaveTriggerForNodeAction saver = new ScheduleTriggerSaveForFileSystemAction();

		session.doAsRoot(new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				// TriggerManagerUtil writes the task file under confDir, using the saver to add
				// the trigger element.
				TriggerManagerUtil.saveTask(context, saver, task, confDir);
				return null;
			}
		});
	}

	/**
	 * 관련 설정정보를 파일시스템상의 해당 설정파일을 삭제한다.
	 * 
	 * @param task
	 * @throws Exception
	 */
	private void removeTaskForFileSystem(final Task task) throws Exception {
		FileManager fileManager = (FileManager) context
				.getModuleProxy(FileManager.class);

		// For example, owner u1 and trigger nightly give the path confDir/u1@nightly; unlike
		// saving, this uses the FileManager proxy without doAsRoot.
		String fileName = task.getOwner() + "@"
				+ task.getTrigger().getTriggerName();
		String filePath = confDir + DataSpiderSystem.SEPARATOR + fileName;
		fileManager.rm(filePath);
	}

	/**
	 * 관련 설정정보를 파일시스템상에 update한다.
	 * 
	 * @param oldTask
	 * @param newTask
	 * @throws Exception
	 */
	private void replaceTaskForFileSystem(Task oldTask, Task newTask)
			throws Exception {
		// The old file is removed first; if saving newTask then fails, oldTask is saved again and
		// the original error is rethrown, and a failed restore is only logged.
		removeTaskForFileSystem(oldTask);
		try {
			saveTaskForFileSystem(newTask);
		} catch (Exception e) {
			try {
				saveTaskForFileSystem(oldTask);
			} catch (Exception restoreError) {
				log.error("Failed restore schedule trigger file.", restoreError);
			}
			throw e;
		}
	}

	/**
	 * 세션매니져 mudule을 얻는다.
	 * 
	 * @throws Exception
	 */
	private DataSpiderSessionManager getSessionManager() throws Exception {
		return (DataSpiderSessionManager) context
				.getModuleProxy(DataSpiderSessionManager.class);
	}

	/**
	 * 사용자 정보를 얻는다.
	 * 
	 * @return DSUser
	 * @throws Exception
	 */
	private DSUser getSessionUser() throws Exception {
		DataSpiderSessionManager session = getSessionManager();

		// Every public task method goes through this, so the session manager's current session
		// decides which user's tasks are visible.
		return session.getSession().getDSUser();
	}

	public void setCustomTestAction(CustomTestAction action) {
		// Replaces any earlier hook; passing null turns the hook off.
		_action = action;
	}

}
