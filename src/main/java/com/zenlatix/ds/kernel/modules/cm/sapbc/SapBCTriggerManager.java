package com.zenlatix.ds.kernel.modules.cm.sapbc;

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
import com.zenlatix.ds.common.kernel.modules.LicenseManager;
import com.zenlatix.ds.common.kernel.modules.MigrationManager;
import com.zenlatix.ds.common.kernel.modules.VersionManager;
import com.zenlatix.ds.common.script.ScriptRunnerResult;
import com.zenlatix.ds.common.version.ComponentInfo;
import com.zenlatix.ds.common.version.ComponentInfoMap;
import com.zenlatix.ds.common.version.JarInfo;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;
import com.zenlatix.ds.kernel.share.modules.DataSpiderWebContainer;
import com.zenlatix.ds.kernel.share.trigger.LoadTriggerForFileSystem;
import com.zenlatix.ds.kernel.share.trigger.SaveTriggerForNodeAction;
import com.zenlatix.ds.kernel.share.trigger.TriggerConvertor;
import com.zenlatix.ds.kernel.share.trigger.TriggerManagerUtil;
import com.zenlatix.ds.kernel.share.trigger.UserTaskManager;
import com.zenlatix.ds.trigger.DuplicateTriggerException;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.TaskEvent;
import com.zenlatix.ds.trigger.TaskEventListener;
import com.zenlatix.ds.trigger.TaskRunningException;
import com.zenlatix.ds.trigger.Trigger;
import com.zenlatix.ds.trigger.sapbctrigger.ISapBCTriggerManager;
import com.zenlatix.ds.trigger.sapbctrigger.SapBCTrigger;
import com.zenlatix.ds.trigger.sapbctrigger.SapBCTriggerImpl;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Properties;

public class SapBCTriggerManager implements ModuleComponent, ISapBCTriggerManager, TaskEventListener,
		ModuleService {

	private ModuleContext context;

	private LogAPI log = Res.log();

	/**
	 * Static, so every instance of this manager reads and changes the same task registry.
	 */
	private static final UserTaskManager taskManager = new UserTaskManager();

	/**
	 * Empty until init runs; all task files are read from and written to this directory.
	 */
	private static String confDir = "";

	private static DataSpiderWebContainer container;

	private static SapBCTriggerServlet servlet;

	/**
	 * Set in init to "/" plus the web context name; with sapBCTriggerBase and an access URL it
	 * forms the full request path used to find duplicates.
	 */
	private String documentBase;

	private String sapBCTriggerBase = "/servlet";

	/**
	 * Stays false unless init passes the license call and finds the migration kit installed.
	 */
	private boolean isAccepted = false;

	@Override
	public void setModuleContext(ModuleContext context) throws Exception {
		this.context = context;
	}

	@Override
	public void init() throws Exception {

		InputStream inStream = null;

		Properties props = new Properties();

		try {
			inStream = context.getModuleClassLoader().getResourceAsStream(
					"META-INF/sapbc_trigger.properties");
			// The properties file is optional; when it is absent, props stays empty and the
			// default directory below applies.
			if (inStream != null) {
				props.load(inStream);
			}
		} finally {
			if (inStream != null) {
				inStream.close();
			}
		}

		confDir = props.getProperty("trigger.sapbc.conf.dir", "/etc" + DataSpiderSystem.SEPARATOR
				+ "sapbc_trigger");

		container = (DataSpiderWebContainer) context.getModuleProxy(DataSpiderWebContainer.class);

		servlet = new SapBCTriggerServlet(context, this);

		container.addServlet(sapBCTriggerBase + "/*", servlet);

		documentBase = "/" + container.getDataspiderContextName();

		// checkLicense returns true or throws, so when init completes this is true until the
		// migration kit check below.
		isAccepted = checkLicense(SapBCTriggerImpl.getModuleComponentName(),
				SapBCTriggerImpl.getPermittedPackageType());

		MigrationManager migrationManager = (MigrationManager) context
				.getModuleProxy(MigrationManager.class);

		// The &= keeps acceptance only when the migration kit is also installed.
		isAccepted &= migrationManager.isMigrationKitInstalled();
	}

	@Override
	public void destroy() throws Exception {

	}

	@Override
	public boolean isAccept() {
		return isAccepted;
	}

	/**
	 * Returns true whenever licenseManager.checkLicense returns normally; a failed check reaches
	 * the caller only as an exception from that call.
	 */
	boolean checkLicense(String moduleComponentName, int[] permittedPackageType) throws Exception {
		LicenseManager licenseManager = (LicenseManager) context
				.getModuleProxy(LicenseManager.class);

		licenseManager.checkLicense(moduleComponentName, permittedPackageType);

		return true;
	}

	/**
	 * Returns true only if some installed component's jar has an implementation title exactly
	 * equal to the name; an empty component map, no match, or any exception (which is logged)
	 * gives false.
	 */
	boolean checkRelativeAdapter(String relativeAdapterName) {
		try {
			VersionManager versionManager = (VersionManager) context.getModuleProxy(VersionManager.class);

			ComponentInfoMap componentInfoMap = versionManager.loadComponentInfo();

			Collection<ComponentInfo> collection = componentInfoMap.values();

			if (collection == null || collection.size() == 0) {
				return false;
			}

			ComponentInfo[] componentInfos = collection.toArray(new ComponentInfo[0]);

			for (ComponentInfo componentInfo : componentInfos) {

				JarInfo jarInfo = componentInfo.getJarInfo();

				if (jarInfo != null && jarInfo.getImplTitle() != null) {
					if (jarInfo.getImplTitle().equals(relativeAdapterName)) {
						return true;
					}
				}
			}

		} catch (Exception e) {
			log.error("Failed check the Relative Adapter of SAPBC Trigger.", e);
		}

		return false;
	}

	@Override
	public void startService() throws Exception {
		try {
			loadTasksFromFileSystem();
		} catch (Exception e) {
			log.error("Faild load SAPBC trigger files.", e);
			throw e;
		}
	}

	@Override
	public void stopService() throws Exception {
		// servlet is static and stays null if init never ran, hence the check.
		if (servlet != null) {
			servlet.destroy();
		}
	}

	@Override
	public synchronized Task getTask(String taskId) throws Exception {
		// With no current session the user is null, and that null is passed on to the task manager
		// as is.
		DSUser user = getSessionUser();

		return taskManager.getTask(user, taskId);
	}

	@Override
	public synchronized void addTask(Task newTask) throws Exception {

		Trigger trigger = newTask.getTrigger();

		// A task with any other trigger type is refused before duplicate checks or file work.
		if (!(trigger instanceof SapBCTrigger)) {
			throw new IllegalArgumentException("trigger is not SAPBCTrigger" + trigger);
		}

		// Duplicates are checked across all users via the root listing; for example, with context
		// "ds" and access URL "/orders" the path compared is "/ds/servlet/orders".
		Task duplicateTask = searchTask(documentBase + sapBCTriggerBase
				+ ((SapBCTrigger) trigger).getAccessUrl());

		if (duplicateTask != null) {
			throw new DuplicateTriggerException("duplicate trigger path:"
					+ ((SapBCTrigger) trigger).getAccessUrl());
		}

		try {
			// The file is saved before the task is registered, so a failed save leaves the
			// registry untouched.
			saveTaskForFileSystem(newTask);
		} catch (Exception e) {
			log.error("Failed save SAPBC trigger file.", e);
			throw e;
		}

		taskManager.addTask(newTask);
	}

	@Override
	public synchronized void removeTask(Task task) throws Exception {
		DSUser user = getSessionUser();

		if (taskManager.contains(user, task)) {

			Task registeredTask = taskManager.getRegisteredTask(user, task);

			// A running task cannot be removed; the check uses the registered copy, not the passed
			// object.
			if (registeredTask.isRunning()) {
				throw new TaskRunningException("This task is running.");
			}

			try {
				removeTaskForFileSystem(task);
			} catch (Exception e) {
				log.error("Failed removed SAPBC trigger. ", e);
				throw e;
			}

			taskManager.removeTask(task);
		} else {
			throw new IllegalArgumentException("Task(id=" + task.getTaskId() + ") is not found.");
		}

	}

	@Override
	public synchronized void setEnabled(Task newTask, boolean enabled) throws Exception {
		DSUser user = getSessionUser();

		if (taskManager.contains(user, newTask)) {

			Task registeredTask = taskManager.getRegisteredTask(user, newTask);

			// The flag is set on the passed object before the file step, so if the file step fails
			// that object keeps the new flag while the registry keeps the old task.
			newTask.setEnabled(enabled);

			try {
				replaceTaskForFileSystem(registeredTask, newTask);
			} catch (Exception e) {
				log.error("Failed replace SAPBC trigger.", e);
				throw e;
			}

			taskManager.replaceTask(registeredTask, newTask);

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

		// The answer comes from the registered copy, not from the flag on the passed task.
		Task registeredTask = taskManager.getRegisteredTask(user, task);

		if (registeredTask != null) {
			return registeredTask.isEnabled();
		} else {
			throw new IllegalArgumentException("Task(id=" + task.getTaskId() + ") is not found.");
		}

	}

	@Override
	public synchronized void updateTask(Task newTask) throws Exception {

		Assert.notNull(newTask, "task");

		// A session is needed here, since the modifier name is read from the session user.
		DSUser user = getSessionUser();

		newTask.setModified(System.currentTimeMillis());
		newTask.setModifier(user.getName());

		Task registeredTask = taskManager.getRegisteredTask(user, newTask);

		if (registeredTask != null) {

			if (registeredTask.isRunning()) {
				throw new TaskRunningException("This task is running.");
			}

			try {
				replaceTaskForFileSystem(registeredTask, newTask);
			} catch (Exception e) {
				log.error("Failed replace SAPBC trigger.", e);
				throw e;
			}

			taskManager.replaceTask(registeredTask, newTask);

		} else {
			throw new IllegalArgumentException("Task(id=" + newTask.getTaskId() + ") is not found.");
		}
	}

	@Override
	public synchronized void resetAllTasks(int triggerType) throws Exception {

		// 5 is the SAPBC trigger type
		if (triggerType != Trigger.SAPBC_TRIGGER) {
			throw new IllegalArgumentException("invalid trigger type:" + triggerType);
		}

		resetAllTasks();
	}

	@Override
	public synchronized void resetAllTasks() throws Exception {

	}

	@Override
	public synchronized Task[] getAllTasksAsRoot() throws Exception {
		// Ignores the session user and returns every user's tasks.
		return taskManager.getAllTasksAsRoot();
	}

	@Override
	public Task[] loadLegacyTask() throws Exception {
		FileManager manager = (FileManager) context.getModuleProxy(FileManager.class);
		LoadTriggerForFileSystem loader = new SapBCTriggerLoadForFileSystemAction();

		Task[] tasks = null;
		InputStream inStream = null;
		try {
			// Reads the single legacy file; if it is missing, an empty array is returned and the
			// finally block still runs.
			inStream = manager.getInputStream("/etc/sapbctrigger.xml");
			tasks = TriggerConvertor.loadTasks(inStream, loader);
		} catch (FileNotFoundException e) {
			return new Task[0];
		} finally {
			if (inStream != null)
				inStream.close();
		}
		// After loading, the legacy file is renamed to ".converted", overwriting any earlier one,
		// so a later call finds no file and returns an empty array.
		manager.mv("/etc/sapbctrigger.xml", "/etc/sapbctrigger.xml.converted", new MoveOption(
				MoveOption.OVERWRITE));
		return tasks;
	}

	public boolean isRegisteredUrl(SapBCTrigger target, String url) throws Exception {

		Task[] tasks = getAllTasksAsRoot();

		// Compares bare access URLs without the context and servlet prefix, skipping the target
		// itself by equals, so a trigger being edited does not clash with its own URL.
		for (Task task : tasks) {
			SapBCTrigger trigger = (SapBCTrigger) task.getTrigger();
			String triggerUrl = trigger.getAccessUrl();
			if (trigger.equals(target)) {
				continue;
			}

			if (triggerUrl.equals(url)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void taskStart(TaskEvent e) {
		Task task = e.getSourceTask();

		// sapbc trigger status: executing
		task.setLastExecuted(System.currentTimeMillis());
		task.setTaskStatus(Task.STATUS_RUNNING);
		log.info("Task stated:" + task.toString());
	}

	@Override
	public void taskEnded(TaskEvent e) {
		Task task = e.getSourceTask();

		// sapbc trigger status: waiting
		task.setTaskStatus(Task.STATUS_IDLE);

		ScriptRunnerResult result = task.getResult();

		// exit status reported when the task has no result
		int status = ScriptRunnerResult.STATUS_UNKNOWN;

		if (result != null) {
			status = result.getExitStatus();
		}

		log.info("Task ended:(" + status + ") " + task.toString());
	}

	/**
	 * Returns null both when no task matches and when the root listing fails, so addTask treats a
	 * listing failure as no duplicate.
	 */
	Task searchTask(String uri) {

		Task[] allTasks = null;
		try {
			allTasks = getAllTasksAsRoot();
		} catch (Exception e) {
			return null;
		}

		int length = allTasks.length;

		for (int i = 0; i < length; i++) {
			Task task = allTasks[i];
			SapBCTrigger trigger = (SapBCTrigger) task.getTrigger();

			if (uri.equals(documentBase + sapBCTriggerBase + trigger.getAccessUrl())) {
				return task;
			}
		}

		return null;
	}

	private void loadTasksFromFileSystem() throws Exception {

		DataSpiderSessionManager session = getSessionManager();

		final LoadTriggerForFileSystem loader = new SapBCTriggerLoadForFileSystemAction();

		session.doAsRoot(new DataSpiderSessionManager.Action() {

			@Override
			public Object run() throws Exception {

				// Runs inside doAsRoot; every task file in confDir is read with the shared loader
				// into the static task manager.
				TriggerManagerUtil.loadTasksFromDirectory(context, loader, confDir, taskManager);

				return null;
			}

		});
	}

	private void saveTaskForFileSystem(final Task task) throws Exception {

		DataSpiderSessionManager session = getSessionManager();

		final SaveTriggerForNodeAction saver = new SapBCTriggerSaveForFileSystemAction();

		session.doAsRoot(new DataSpiderSessionManager.Action() {

			@Override
			public Object run() throws Exception {

				// Runs inside doAsRoot; TriggerManagerUtil writes the task with the save action
				// into confDir.
				TriggerManagerUtil.saveTask(context, saver, task, confDir);

				return null;
			}

		});

	}

	private void removeTaskForFileSystem(Task task) throws Exception {

		FileManager fileManager = (FileManager) context.getModuleProxy(FileManager.class);

		// The file name joins owner and trigger name, e.g. owner "admin" with trigger "orders"
		// gives "admin@orders" inside confDir.
		String fileName = task.getOwner() + "@" + task.getTrigger().getTriggerName();

		String filePath = confDir + DataSpiderSystem.SEPARATOR + fileName;

		fileManager.rm(filePath);
	}

	/**
	 * Remove then save: if the save fails, the old file is written back.
	 */
	private void replaceTaskForFileSystem(Task oldTask, Task newTask) throws Exception {
		// The old file is removed first, and the new one is then written in its place.
		removeTaskForFileSystem(oldTask);
		try {
			saveTaskForFileSystem(newTask);
		} catch (Exception e) {
			try {
				// If this restore also fails, that error is only logged, the old file stays
				// removed, and the caller still gets the original save error.
				saveTaskForFileSystem(oldTask);
			} catch (Exception restoreError) {
				log.error("Failed restore SAPBC trigger file.", restoreError);
			}
			throw e;
		}
	}

	private DataSpiderSessionManager getSessionManager() throws Exception {

		return (DataSpiderSessionManager) context
				.getModuleProxy(DataSpiderSessionManager.class);
	}

	private DSUser getSessionUser() throws Exception {
		DataSpiderSessionManager sessionManager = getSessionManager();

		Session session = sessionManager.getSession();

		// Callers get null rather than an exception when there is no current session.
		if (session == null) {
			return null;
		}
		return session.getDSUser();
	}
}
