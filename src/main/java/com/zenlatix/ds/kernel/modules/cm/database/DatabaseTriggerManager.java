/*
 * Runs database triggers as a module component. init reads an optional properties resource for the
 * configuration directory and the execution ID range. startService loads every trigger file as
 * root and starts one Timer per task. Add, update, remove and enable calls first change the
 * per-task file and then change the shared registry, which also starts or cancels timers. The
 * registry and the configuration directory are static, so every instance shares them. Calls must
 * run in this order: setModuleContext, init, startService, because confDir and the ID range are
 * empty until init runs.
 */
package com.zenlatix.ds.kernel.modules.cm.database;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.DataSpiderSystem;
import com.zenlatix.ds.common.fw.log.LogAPI;
import com.zenlatix.ds.common.io.MoveOption;
import com.zenlatix.ds.common.kernel.ModuleComponent;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.ModuleService;
import com.zenlatix.ds.common.kernel.Session;
import com.zenlatix.ds.common.kernel.modules.FileManager;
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
import com.zenlatix.ds.trigger.databasetrigger.DatabaseTrigger;
import com.zenlatix.ds.trigger.databasetrigger.IDatabaseTriggerManager;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Timer;

public class DatabaseTriggerManager implements ModuleComponent,
		IDatabaseTriggerManager, TaskEventListener, ModuleService {

	/**
	 * Static and shared by all instances. It holds each scheduled task together with its Timer, so
	 * removing a task can cancel the timer.
	 */
	private static final DatabaseTriggerUserTaskManager taskManager = new DatabaseTriggerUserTaskManager();
	
	/**
	 * Empty until init sets it. Every file load, save and remove builds its path from this value.
	 */
	private static String confDir = "";
	
	/**
	 * Receives its range in init and is passed to each DatabaseTriggerTask when it is built.
	 */
	private final IDManager idManager = new IDManager();
	
	private ModuleContext context;

	private LogAPI log = Res.log();

	public void setModuleContext(ModuleContext context) throws Exception {
		this.context = context;
	}

	public void init() throws Exception {
		InputStream is = null;
		Properties props = new Properties();
		try {
			is = context.getModuleClassLoader().getResourceAsStream("META-INF/database_trigger.properties");
			if(is!=null) { 
				props.load(is);
			} 
		} finally {
			if(is!=null) is.close();
		}
		
		
		// By default this is "/etc", then the system separator, then "database_trigger".
		confDir = props.getProperty("trigger.database.conf.dir","/etc"+ DataSpiderSystem.SEPARATOR+"database_trigger");
		String minimumID = props.getProperty("min.execution.id",String.valueOf(IDManager.DEFAULT_MINIMUM_ID));
		String maxIDNumber = props.getProperty("max.execution.number",String.valueOf(IDManager.MAXIMUM_ID_NUMBER));
		idManager.setMinimumID(Integer.parseInt(minimumID));
		// The maximum is the minimum plus the allowed count. For example, a minimum of 1000 and a
		// count of 500 give a maximum of 1500.
		idManager.setMaximunID(Integer.parseInt(minimumID)+Integer.parseInt(maxIDNumber));
	}

	public void destroy() throws Exception {
		// Cancels every Timer, but the registry entries remain.
		taskManager.cancelAll();
	}
	
	public void startService() throws Exception {
		try {
			// On a load failure the error is logged and rethrown, so no timer is registered.
			loadTasksFromFileSystem();
		} catch (Exception e) {
			log.error("Faild load database trigger files.", e);
			throw e;
		}
		
		// register timer 
		for (Task task: getAllTasksAsRoot()) {
			registerTimerTask(task);
		}
	}

	public void stopService() throws Exception {
	}

	/**
	 * getSessionUser returns null when there is no session, and that null is passed on to the
	 * registry.
	 */
	public synchronized Task getTask(String taskId) throws Exception {
		DSUser user = getSessionUser();
		return taskManager.getTask(user, taskId);
	}

	public synchronized void addTask(Task newTask) throws Exception {

		Trigger trigger = newTask.getTrigger();

		if (!(trigger instanceof DatabaseTrigger)) {
			throw new IllegalArgumentException("trigger is not DatabaseTrigger" + trigger);
		}
		
		try {
			// The file is written before scheduling. If writing fails, the task gets no timer and
			// no registry entry.
			saveTaskForFileSystem(newTask);
		} catch (Exception e) {
			log.error("Failed save database trigger file.", e);
			throw e;
		}

		// register timer 
		registerTimerTask(newTask);
	}

	public synchronized void removeTask(Task task) throws Exception {
		DSUser user = getSessionUser();

		// Steps run in this order: confirm the task is registered, refuse a running task, delete
		// its file, then drop it from the registry, which cancels its timer.
		if (!taskManager.contains(user, task)) {
			throw new IllegalArgumentException("Task(id=" + task.getTaskId() + ") is not found.");
		}
	
		Task registeredTask = taskManager.getRegisteredTask(user, task);
		if (registeredTask.isRunning()) {
			throw new TaskRunningException("This task is running.");
		}
		
		try {
			removeTaskForFileSystem(task);
		} catch (Exception e) {
			log.error("Failed removed database trigger. ", e);
			throw e;
		}

		taskManager.removeTask(task);
	}

	public synchronized void setEnabled(Task newTask, boolean enabled) throws Exception {
		DSUser user = getSessionUser();

		if (!taskManager.contains(user, newTask)) {
			throw new IllegalArgumentException("Task(id=" + newTask.getTaskId() + ") is not found.");
		}

		Task registeredTask = taskManager.getTask(user, newTask.getTaskId());
		
		// The flag is set on the caller's task object, which replaces the registered one, not on
		// the registered object itself.
		newTask.setEnabled(enabled);
		try {
			// If saving the new file fails, the old file is written back before the error is
			// rethrown.
			replaceTaskForFileSystem(registeredTask, newTask);
		} catch (Exception e) {
			log.error("Failed replace database trigger.", e);
			throw e;
		}

		// removeTask returns true only when the task was in the registry and had a timer entry.
		boolean judge = taskManager.removeTask(registeredTask);
		if (!judge) {
			throw new IllegalArgumentException("Task(" + registeredTask + ") is not found.");
		}

		registerTimerTask(newTask);
	}

	public synchronized Task[] getAllTasks() throws Exception {
		DSUser user = getSessionUser();
		return taskManager.getAllTasks(user);
	}

	public synchronized boolean isEnabled(Task task) throws Exception {
		DSUser user = getSessionUser();

		Task registeredTask = taskManager.getRegisteredTask(user, task);
		if (registeredTask != null) {
			return registeredTask.isEnabled();
		} else {
			throw new IllegalArgumentException("Task(id=" + task.getTaskId() + ") is not found.");
		}
	}

	public synchronized void updateTask(Task newTask) throws Exception {
		Assert.notNull(newTask, "task");

		DSUser user = getSessionUser();

		// Stamps the modified time and the modifier before the task replaces the registered one.
		newTask.setModified(System.currentTimeMillis());
		newTask.setModifier(user.getName());

		Task registeredTask = taskManager.getRegisteredTask(user, newTask);
		if (registeredTask != null) {
			if (registeredTask.isRunning()) {
				throw new TaskRunningException("This task is running.");
			}
			// These calls re-enter methods that are synchronized on this same object. removeTask
			// deletes the old owner@name file first, so a renamed trigger leaves its old file
			// removed.
			removeTask(registeredTask);
			addTask(newTask);
		} else {
			throw new IllegalArgumentException("Task(id=" + newTask.getTaskId() + ") is not found.");
		}
	}

	public synchronized void resetAllTasks(int triggerType) throws Exception {
		// 6 is the database trigger type
		if (triggerType != Trigger.DATABASE_TRIGGER) {
			throw new IllegalArgumentException("invalid trigger type:" + triggerType);
		}
		resetAllTasks();
	}

	public synchronized void resetAllTasks() throws Exception {
	}

	public synchronized Task[] getAllTasksAsRoot() throws Exception {
		return taskManager.getAllTasksAsRoot();
	}

	/**
	 * Reads the single legacy XML file. It returns an empty array when that file does not exist.
	 * After a successful read it renames the file to ".converted" with overwrite, so a later call
	 * finds nothing to load. The tasks it returns are not registered or scheduled here.
	 */
	public Task[] loadLegacyTask() throws Exception {
		FileManager manager = (FileManager) context.getModuleProxy(FileManager.class);
		LoadTriggerForFileSystem loader = new DatabaseTriggerLoadForFileSystemAction();
		
		InputStream is = null;
		Task[] tasks = null;
		try {
			is = manager.getInputStream("/etc/databasetrigger.xml");
			tasks = TriggerConvertor.loadTasks(is, loader);
		} catch (FileNotFoundException e) {
			return new Task[0];
		} finally {
			if(is!=null) is.close();
		} 
		
		
		// replace file
		manager.mv(
				"/etc/databasetrigger.xml", 
				"/etc/databasetrigger.xml.converted", 
				new MoveOption(MoveOption.OVERWRITE));
		
		return tasks;
	}
	
	/**
	 * Records the start time and marks the task as running before logging.
	 */
	public void taskStart(TaskEvent e) {
		Task task = e.getSourceTask();
		task.setLastExecuted(System.currentTimeMillis());
		// 3 marks the task as running
		task.setTaskStatus(Task.STATUS_RUNNING);
		
		log.info("Task stated:" + task.toString());
	}

	public void taskEnded(TaskEvent e) {
		Task task = e.getSourceTask();
		ScriptRunnerResult result = task.getResult();
		// Stays STATUS_UNKNOWN when the task has no result.
		int status = ScriptRunnerResult.STATUS_UNKNOWN;
		if (result != null) {
			status = result.getExitStatus();
		}

		log.info("Task ended:(" + status + ") " + task.toString());
	}

	Task searchTask(String uri) {
		return null;
	}
	
	private void loadTasksFromFileSystem() throws Exception {
		DataSpiderSessionManager session = getSessionManager();
		final LoadTriggerForFileSystem loader = new DatabaseTriggerLoadForFileSystemAction();
		// The directory load runs inside doAsRoot, so file access uses root rights whatever the
		// session user.
		session.doAsRoot(new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				TriggerManagerUtil.loadTasksFromDirectory(context, loader, confDir, taskManager);
				return null;
			}
		});
	}

	private void saveTaskForFileSystem(final Task task) throws Exception {
		DataSpiderSessionManager session = getSessionManager();
		final SaveTriggerForNodeAction saver= new DatabaseTriggerSaveForFileSystemAction();
		session.doAsRoot(new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				TriggerManagerUtil.saveTask(context, saver, task, confDir);
				return null;
			}
		});
	}

	private void removeTaskForFileSystem(Task task) throws Exception {
		FileManager fileManager = (FileManager) context.getModuleProxy(FileManager.class);
		// The file name is owner@triggerName. For example, owner "user1" and trigger "orders" give
		// confDir, then the separator, then "user1@orders".
		String fileName = task.getOwner() + "@" + task.getTrigger().getTriggerName();
		String filePath = confDir + DataSpiderSystem.SEPARATOR + fileName;
		fileManager.rm(filePath);
	}

	private void replaceTaskForFileSystem(Task oldTask, Task newTask) throws Exception {
		// The old file is deleted first. If saving the new task fails, the old task is saved
		// again; a failed restore is only logged, and the original error is rethrown.
		removeTaskForFileSystem(oldTask); // remove file 
		try {
			saveTaskForFileSystem(newTask);
		} catch (Exception e) {
			try {
				saveTaskForFileSystem(oldTask);
			} catch (Exception restoreError) {
				log.error("Failed restore database trigger file.", restoreError);
			}
			throw e;
		}
	}
	
	private DataSpiderSessionManager getSessionManager() throws Exception {
		return (DataSpiderSessionManager) context.getModuleProxy(DataSpiderSessionManager.class);
	}
	
	private DSUser getSessionUser() throws Exception {
		DataSpiderSessionManager manager = getSessionManager();
		
		Session session = manager.getSession();
		// Returns null instead of failing when the caller has no session.
		if (session == null) {
			return null;
		}
		return session.getDSUser();
	}

	public ModuleContext getContext() {
		return context;
	}
	
	void registerTimerTask(Task task) throws Exception {
		
		DatabaseTriggerTask triggerTask = null;
		try {
			triggerTask = new DatabaseTriggerTask(task, this, idManager);
		}catch (Exception e) {
			Res.log().error("Failed to create task. taskId=" + task.getTaskId(), e);
			throw e;
		}
		
		// Each task gets its own non-daemon Timer. The first run and the period both come from the
		// watch interval in seconds times 1000, so an interval of 30 runs after 30000 ms and then
		// every 30000 ms.
		Timer timer = new Timer(false);
		timer.schedule(triggerTask, 
				((DatabaseTrigger)task.getTrigger()).getWatchInterval()*1000 ,
				((DatabaseTrigger)task.getTrigger()).getWatchInterval()*1000);
		
		// Registers the task with its Timer so a later removeTask can cancel both.
		taskManager.addTask(triggerTask,timer);
	}
	
	public int getMaximumID(){
		return idManager.getMaximumID();
	}
	
	public int getMinimumID(){
		return idManager.getMinimumID();
	}
	
}
