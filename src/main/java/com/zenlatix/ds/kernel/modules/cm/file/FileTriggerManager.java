/*
 * Schedules file-watching tasks and keeps them persisted. Each task is saved as a file under
 * confDir and run on one shared ScheduledThreadPoolExecutor, where a FileTriggerTask polls the
 * watched location and enqueues script runs. The synchronized public operations resolve the
 * session user and keep three things in step: the config file, the FileTriggerUserTaskManager
 * registry and the scheduled future. The manager also receives task events, which it uses to track
 * running state and, after a run, to hand the triggering file to DsFileDeleteAction.
 * setModuleContext must come before init, which builds the scheduler, and init must come before
 * startService or addTask.
 */
package com.zenlatix.ds.kernel.modules.cm.file;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.DataSpiderSystem;
import com.zenlatix.ds.common.fw.log.LogAPI;
import com.zenlatix.ds.common.io.MoveOption;
import com.zenlatix.ds.common.kernel.ModuleComponent;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.ModuleService;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.script.ScriptRunnerParam;
import com.zenlatix.ds.common.script.ScriptRunnerResult;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;
import com.zenlatix.ds.kernel.share.trigger.LoadTriggerForFileSystem;
import com.zenlatix.ds.kernel.share.trigger.SaveTriggerForNodeAction;
import com.zenlatix.ds.kernel.share.trigger.TriggerConvertor;
import com.zenlatix.ds.kernel.share.trigger.TriggerManagerUtil;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.TaskEvent;
import com.zenlatix.ds.trigger.TaskEventListener;
import com.zenlatix.ds.trigger.TaskRunningException;
import com.zenlatix.ds.trigger.Trigger;
import com.zenlatix.ds.trigger.filetrigger.FileTrigger;
import com.zenlatix.ds.trigger.filetrigger.IFileTriggerManager;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FileTriggerManager implements TaskEventListener,
		ModuleComponent, IFileTriggerManager, ModuleService {

	/**
	 * Pool size used when the module properties give no value or one that does not parse as an
	 * integer.
	 */
	private static final int CORE_POOL_SIZE_DEFAULT = 1;
	private static final int MAXIMUM_POOL_SIZE_DEFAULT = 500;
	private static final int KEEP_ALIVE_SECOND_DEFAULT = 10;

	/**
	 * Directory that holds one config file per task; init replaces this value with
	 * trigger.file.conf.dir when that property is present.
	 */
	private String confDir = "/etc" + DataSpiderSystem.SEPARATOR + "file_trigger";
	private ModuleContext context;
	private LogAPI log = Res.log();

	/**
	 * Created in init and still null before it, so scheduling before init fails; stopService
	 * checks for null before shutting it down.
	 */
	private ScheduledThreadPoolExecutor scheduler;
	private int corePoolSize = CORE_POOL_SIZE_DEFAULT;
	/**
	 * Registry of tasks per owner, each paired with its FileTriggerTask and scheduled future; all
	 * task operations below read and change it.
	 */
	private final FileTriggerUserTaskManager taskManager = new FileTriggerUserTaskManager();
	
	public FileTriggerManager() {
	}

	@Override
	public synchronized Task getTask(String taskId) throws Exception {
		DSUser user = getSessionUser();
		return taskManager.getTask(user, taskId);
	}

	@Override
	public synchronized void addTask(Task task) throws Exception {
		// The session user is looked up but not used here; the call still goes through the session
		// manager before anything is written.
		getSessionUser();
		try {
			// The file is saved before scheduling, so a failed save rethrows and leaves nothing
			// scheduled or registered.
			saveTaskForFileSystem(task);
		} catch (Exception e) {
			log.error("Failed save file trigger file.", e);
			throw e;
		}
		registerScheduleWithFixedDelay(task);
	}

	@Override
	public synchronized void removeTask(Task task) throws Exception {
		DSUser user = getSessionUser();
		// A task that is not registered for the calling user is ignored without error.
		if (taskManager.contains(user, task)) {
			Task registeredTask = taskManager.getRegisteredTask(user, task);
			if (registeredTask.isRunning()) {
				throw new TaskRunningException("This task is running.");
			}
			try {
				// The config file is removed before the registry entry, so if the registry step
				// below fails, the file is already gone.
				removeTaskForFileSystem(task);
			} catch (Exception e) {
				log.error("Failed removed file trigger. ", e);
				throw e;
			}
			// taskManager.removeTask returns true only when the entry was removed and its
			// scheduled future was found and cancelled; any other outcome throws here.
			boolean judge = taskManager.removeTask(task);
			if (judge == false) {
				throw new IllegalArgumentException("Task(" + task + ") is not found.");
			}
		}
	}

	@Override
	public synchronized void setEnabled(Task newTask, boolean enabled) throws Exception {
		DSUser user = getSessionUser();
		if (taskManager.contains(user, newTask)) {
			Task registeredTask = taskManager.getTask(user, newTask.getTaskId());
			// The flag is set on the new task before saving, so the rewritten file already holds
			// the new enabled value.
			newTask.setEnabled(enabled);
			try {
				replaceTaskForFileSystem(registeredTask, newTask);
			} catch (Exception e) {
				log.error("Failed replace file trigger.", e);
				throw e;
			}
			// The old schedule is cancelled and the new task is scheduled afresh, so any interval
			// change in newTask takes effect.
			boolean judge = taskManager.removeTask(registeredTask);
			if (judge == false) {
				throw new IllegalArgumentException("Task(" + registeredTask + ") is not found.");
			}
			registerScheduleWithFixedDelay(newTask);
		} else {
			throw new IllegalArgumentException("Task(id=" + newTask.getTaskId() + ") is not found.");
		}
	}

	@Override
	public synchronized Task[] getAllTasks() throws Exception {
		DSUser user = getSessionUser();
		return taskManager.getAllTasks(user);
	}

	@Override
	public synchronized boolean isEnabled(Task task) throws Exception {
		DSUser user = getSessionUser();
		Task registeredTask = taskManager.getRegisteredTask(user, task);
		if (registeredTask != null) {
			return registeredTask.isEnabled();
		}
		throw new IllegalArgumentException("Task(id=" + task.getTaskId() + ") is not found.");
	}

	@Override
	public synchronized void updateTask(Task newTask) throws Exception {
		Assert.notNull(newTask, "task");
		DSUser user = getSessionUser();
		// The modification stamp and modifier are set before the lookup, so they go into the file
		// that addTask writes.
		newTask.setModified(System.currentTimeMillis());
		newTask.setModifier(user.getName());
		Task registeredTask = taskManager.getRegisteredTask(user, newTask);
		if (registeredTask != null) {
			if (registeredTask.isRunning()) {
				throw new TaskRunningException("This task is running.");
			}
			// Both calls are synchronized on this same object, which Java allows on reentry;
			// removeTask checks again that the task is not running and deletes the old file before
			// addTask saves and schedules the new one.
			removeTask(registeredTask);
			addTask(newTask);
		} else {
			throw new IllegalArgumentException("Task(" + newTask + ") is not found.");
		}
	}

	@Override
	public synchronized void resetAllTasks(int triggerType) throws Exception {
		// only the file trigger type (1) is handled here
		if (triggerType != Trigger.FILE_TRIGGER) {
			throw new IllegalArgumentException("invalid trigger type:" + triggerType);
		}
		resetAllTasks();
	}

	@Override
	public synchronized void resetAllTasks() throws Exception {

	}

	@Override
	public synchronized Task[] getAllTasksAsRoot() throws Exception {
		return taskManager.getAllTasksAsRoot();
	}

	@Override
	public Task[] loadLegacyTask() throws Exception {
		// Reads the single legacy file /etc/filetrigger.xml. If it is missing, the result is an
		// empty array. Once it has loaded, the file is renamed so a later call finds nothing.
		FileManager manager = (FileManager) context.getModuleProxy(FileManager.class);
		LoadTriggerForFileSystem loader = new FileTriggerLoadForFileSystemAction();
		InputStream inStream = null;
		Task[] tasks = null;
		try {
			inStream = manager.getInputStream("/etc/filetrigger.xml");
			tasks = TriggerConvertor.loadTasks(inStream, loader);
		} catch (FileNotFoundException e) {
			return new Task[0];
		} finally {
			if (inStream != null)
				inStream.close();
		}

		// The rename overwrites any earlier .converted file; a load that throws skips the rename,
		// so the legacy file stays in place.
		manager.mv("/etc/filetrigger.xml", "/etc/filetrigger.xml.converted", new MoveOption(MoveOption.OVERWRITE));
		return tasks;
	}

	private void registerScheduleWithFixedDelay(Task task) throws Exception {
		FileTriggerTask triggerTask;
		try {
			triggerTask = new FileTriggerTask(this, task);
		} catch (Exception e) {
			Res.log().error("Failed to create task. taskId=" + task.getTaskId(), e);
			throw e;
		}
		@SuppressWarnings("rawtypes")
		Trigger trigger = task.getTrigger();
		@SuppressWarnings("rawtypes")
		FileTrigger fileTrigger = (FileTrigger) trigger;
		// Example: with an interval of 30, the first poll runs 1 second after scheduling, and each
		// later poll starts 30 seconds after the previous one finishes.
		ScheduledFuture future = scheduler.scheduleWithFixedDelay(triggerTask, 1, fileTrigger.getInterval(), TimeUnit.SECONDS);
		taskManager.addTask(triggerTask, future);
	}

	@Override
	public void taskStart(TaskEvent e) {
		Task startTask = e.getSourceTask();
		// The task is marked running and stamped when a script run starts; FileTriggerTask sets
		// STARTING before enqueueing, and taskEnded returns the task to IDLE.
		startTask.setTaskStatus(Task.STATUS_RUNNING);
		startTask.setLastExecuted(System.currentTimeMillis());
		log.info("Task started:" + startTask + "");
	}

	@Override
	public void taskEnded(TaskEvent e) {
		Task endedTask = e.getSourceTask();
		@SuppressWarnings("rawtypes")
		ScriptRunnerResult result = endedTask.getResult();
		ScriptRunnerParam param = e.getScriptRunnerParam();
		// The file step runs only when the event has a parameter and the task has a result;
		// trigger.filepath is the input that FileTriggerTask adds for each file.
		if (param != null && result != null) {
			String filePath = (String) param.getInput().get("trigger.filepath");
			try {
				DataSpiderSessionManager sessionManager = (DataSpiderSessionManager) getContext().getModuleProxy(DataSpiderSessionManager.class);
				FileManager fileManager = (FileManager) getContext().getModuleProxy(FileManager.class);
				@SuppressWarnings("rawtypes")
				FileTrigger trigger = (FileTrigger) endedTask.getTrigger();
				// Runs as root, so the file operation does not depend on the trigger user's
				// rights; any failure is logged and does not stop the status reset below.
				sessionManager.doAsRoot(new DsFileDeleteAction(fileManager, trigger, result, filePath));
			} catch (Exception ex) {
				log.error("Failed to delete file. filePath=" + filePath, ex);
			}
		}
		// Status goes back to IDLE on every end event, and the logged exit status is UNKNOWN when
		// there is no result.
		endedTask.setTaskStatus(Task.STATUS_IDLE);
		int status = ScriptRunnerResult.STATUS_UNKNOWN;
		if (result != null)
			status = result.getExitStatus();
		log.info("Task ended:(" + status + ") " + endedTask.toString());
	}

	@Override
	public void setModuleContext(ModuleContext context) throws Exception {
		this.context = context;
	}

	@Override
	public void init() throws Exception {
		InputStream inStream = null;
		Properties props = new Properties();
		try {
			// The properties resource is optional; when it is absent, every setting keeps its
			// default.
			inStream = context.getModuleClassLoader().getResourceAsStream("META-INF/file_trigger.properties");
			if (inStream != null)
				props.load(inStream);
		} finally {
			if (inStream != null)
				inStream.close();
		}

		confDir = props.getProperty("trigger.file.conf.dir", "/etc" + DataSpiderSystem.SEPARATOR + "file_trigger");
		String corePoolSizeValue = props.getProperty("trigger.file.pool.corePoolSize", "" + CORE_POOL_SIZE_DEFAULT);
		try {
			// Example: a corePoolSize value of "abc" fails to parse, so the pool size falls back
			// to 1.
			corePoolSize = Integer.parseInt(corePoolSizeValue);
		} catch (NumberFormatException e) {
			corePoolSize = CORE_POOL_SIZE_DEFAULT;
		}
		
		// Rejected executions are only logged, so a poll refused by a shut-down scheduler is
		// dropped without an exception.
		scheduler = new ScheduledThreadPoolExecutor(corePoolSize, new RejectedExecutionHandler() {
			@Override
			public void rejectedExecution(Runnable run, ThreadPoolExecutor t) {
				Res.log().warn("Failed to execute. Execution rejected. ThreadPoolType=ScheduledThreadPool");
			}
		});
		
	}

	@Override
	public void destroy() throws Exception {
	}

	@Override
	public void startService() throws Exception {
		DataSpiderSessionManager session = getSessionManager();
		LoadTriggerForFileSystem loader = new FileTriggerLoadForFileSystemAction();
		session.doAsRoot(new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				// Tasks are read from confDir as root because the files of every owner must be
				// visible at startup.
				TriggerManagerUtil.loadTasksFromDirectory(context, loader, confDir, taskManager);
				return null;
			}
		});

		// Each loaded task, across all owners, gets its own fixed-delay schedule.
		for (Task task : getAllTasksAsRoot()) {
			registerScheduleWithFixedDelay(task);
		}
	}

	public void stopService() throws Exception {
		if (scheduler != null)
			scheduler.shutdown();
	}

	public ModuleContext getContext() {
		return context;
	}

	private void saveTaskForFileSystem(final Task task) throws Exception {
		DataSpiderSessionManager session = getSessionManager();
		final SaveTriggerForNodeAction saver = new FileTriggerSaveForFileSystemAction();
		session.doAsRoot(new DataSpiderSessionManager.Action() {
			@Override
			public Object run() throws Exception {
				TriggerManagerUtil.saveTask(context, saver, task, confDir);
				return null;
			}
		});

	}

	private void removeTaskForFileSystem(Task task) throws Exception {
		FileManager fileManager = (FileManager) context.getModuleProxy(FileManager.class);
		// The file name is owner@triggerName; for example, owner u1 with trigger t1 gives
		// confDir/u1@t1.
		String fileName = task.getOwner() + "@" + task.getTrigger().getTriggerName();
		String filePath = confDir + DataSpiderSystem.SEPARATOR + fileName;
		fileManager.rm(filePath);
	}

	private void replaceTaskForFileSystem(Task oldTask, Task newTask) throws Exception {
		// The old file is removed first; if saving the new one then fails, the old file is written
		// back.
		removeTaskForFileSystem(oldTask);
		try {
			saveTaskForFileSystem(newTask);
		} catch (Exception e) {
			try {
				saveTaskForFileSystem(oldTask);
			} catch (Exception restoreError) {
				log.error("Failed restore file trigger file.", restoreError);
			}
			throw e;
		}
	}

	private DataSpiderSessionManager getSessionManager() throws Exception {
		return (DataSpiderSessionManager) context.getModuleProxy(DataSpiderSessionManager.class);
	}

	/**
	 * Returns the user of the current session; the getters, updateTask and removeTask use it to
	 * scope registry lookups to that user.
	 */
	private DSUser getSessionUser() throws Exception {
		DataSpiderSessionManager manager = getSessionManager();
		return manager.getSession().getDSUser();
	}


}
