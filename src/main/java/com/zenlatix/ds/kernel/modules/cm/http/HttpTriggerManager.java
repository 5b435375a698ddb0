package com.zenlatix.ds.kernel.modules.cm.http;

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
import com.zenlatix.ds.trigger.httptrigger.HttpTrigger;
import com.zenlatix.ds.trigger.httptrigger.IHttpTriggerManager;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Properties;

public class HttpTriggerManager implements ModuleComponent, IHttpTriggerManager, TaskEventListener, ModuleService {
	/**
	 * Static, so every manager instance reads and changes the same task registry.
	 */
	private static final UserTaskManager taskManager = new UserTaskManager();
	
	private static final String HTTP_TRIGGER_PATH = "/trigger";
	private static final String HTTP_TRIGGER_URL_PATTERN = "/trigger/*";
	/**
	 * Stays empty until init runs. Every load, save and remove path is built from it, so init has
	 * to come before startService and the task methods.
	 */
	private String confDir = "";
	
	private HttpTriggerServlet servlet;
	private ModuleContext context;
	private LogAPI log = Res.log();
	private boolean useSSL;
	private String documentBase;
	
	@Override
	public void setModuleContext(ModuleContext context) throws Exception {
		this.context = context;
	}

	@Override
	public void init() throws Exception{
		InputStream inStream = null;
		Properties props = new Properties();
		try{
			inStream = context.getModuleClassLoader().getResourceAsStream("META-INF/http_trigger.properties");
			if(inStream != null){
				props.load(inStream);
			}
		}finally{
			if(inStream != null) inStream.close();
		}
		// Without the property, the directory is "/etc" joined to "http_trigger" with the system
		// separator.
		confDir = props.getProperty("trigger.http.conf.dir", "/etc"+ DataSpiderSystem.SEPARATOR + "http_trigger");
		
		DataSpiderWebContainer container = (DataSpiderWebContainer)context.getModuleProxy(DataSpiderWebContainer.class);
		useSSL = container.useSSL();
		// The servlet is created once here and destroyed in stopService; the SSL flag is passed to
		// it and also kept for useSSL().
		servlet = new HttpTriggerServlet(context, this, container.useSSL());
		container.addServlet(HTTP_TRIGGER_URL_PATTERN, servlet);
		
		// For a context named "ds", documentBase is "/ds". addTask and searchTask both prefix it
		// to access URLs.
		documentBase = "/"+container.getDataspiderContextName();
	}
	
	@Override
	public void destroy() throws Exception {
		
	}
	
	@Override
	public void startService() throws Exception {
		try {
			// A load failure is logged and rethrown, so service start fails instead of running
			// with a partial registry.
			loadTasksFromFileSystem();
		} catch(Exception e) {
			log.error("Faild load http trigger files.", e);
			throw e;
		}
	}
	
	@Override
	public void stopService() throws Exception {
		if(servlet != null){
			servlet.destroy();
		}
	}
	
	public synchronized Task getTask(String taskId) throws Exception {
		DSUser user = getSessionUser();
		return taskManager.getTask(user, taskId);
	}
	
	@Override
	public synchronized void addTask(Task newTask) throws Exception {
		Trigger trigger = newTask.getTrigger();
		
		if(!(trigger instanceof HttpTrigger)){
			throw new IllegalArgumentException("trigger is not HttpTrigger" + trigger);
		}
		// The duplicate check compares full request paths across all tasks, since searchTask lists
		// them as root. For example, base "/ds" and access URL "/orders" give
		// "/ds/trigger/orders".
		Task task = searchTask(documentBase + HTTP_TRIGGER_PATH + ((HttpTrigger)trigger).getAccessUrl());
		if(task != null){	// exist
			throw new DuplicateTriggerException("duplicate trigger path:" + ((HttpTrigger)trigger).getAccessUrl());
		}
		
		try{
			// The file is written before the registry is updated, so a failed save leaves the
			// registry without the task.
			saveTaskForFileSystem(newTask);
		}catch(Exception e){
			log.error("Failed save http trigger file.", e);
			throw e;
		}
		
		taskManager.addTask(newTask);
	}
	
	@Override
	public synchronized void removeTask(Task task) throws Exception {
		DSUser user = getSessionUser();
		
		// contains and getRegisteredTask are scoped to the session user, so a task owned by
		// another user is reported as not found.
		if(taskManager.contains(user, task)){
			Task registeredTask = taskManager.getRegisteredTask(user, task);
			// The running check reads the registered instance, not the caller's object, because
			// the registered instance is the one whose status taskStart and taskEnded update.
			if(registeredTask.isRunning()){
				throw new TaskRunningException("This task is running.");
			}
			
			try{
				// The file is removed before the registry entry, so the registry is untouched if
				// the removal throws.
				removeTaskForFileSystem(task);
			}catch(Exception e){
				log.error("Failed removed http trigger. ", e);
				throw e;
			}
			
			/** taskManager.removetask() */
			taskManager.removeTask(task);
		}else{
			throw new IllegalArgumentException("Task(id="+task.getTaskId()+") is not found.");
		}
	}
	
	@Override
	public synchronized void setEnabled(Task newTask, boolean enabled) throws Exception {
		DSUser user = getSessionUser();
		
		if(taskManager.contains(user, newTask)){
			Task registeredTask = taskManager.getRegisteredTask(user, newTask);
			// The flag is set on the caller's object before anything is persisted, and unlike
			// updateTask there is no running check.
			newTask.setEnabled(enabled);
			
			try {
				replaceTaskForFileSystem(registeredTask, newTask);
			} catch(Exception e) {
				log.error("Failed replace http trigger.", e);
				throw e;
			}
			
			taskManager.replaceTask(registeredTask, newTask);
		}else{
			throw new IllegalArgumentException("Task(id="+newTask.getTaskId()+") is not found.");
		}
	}
	
	@Override
	public synchronized Task[] getAllTasks() throws Exception {
		DSUser user = getSessionUser();
		
		return taskManager.getAllTasks(user);
	}
	
	public synchronized boolean isEnabled(Task task) throws Exception {
		DSUser user = getSessionUser();
		
		Task registeredTask = taskManager.getRegisteredTask(user, task);
		if(registeredTask != null){
			return registeredTask.isEnabled();
		}else{
			throw new IllegalArgumentException("Task(id="+task.getTaskId()+") is not found.");
		}
	}
	
	@Override
	public synchronized void updateTask(Task newTask) throws Exception {
		Assert.notNull(newTask, "task");
		DSUser user = getSessionUser();
		
		// The modification stamp and modifier are set on the caller's object before the lookup, so
		// they are changed even when the update then throws.
		newTask.setModified(System.currentTimeMillis());
		newTask.setModifier(user.getName());
		
		Task registeredTask = taskManager.getRegisteredTask(user, newTask);
		if(registeredTask != null){
			
			if(registeredTask.isRunning()){
				throw new TaskRunningException("This task is running.");
			}
			
			try {
				replaceTaskForFileSystem(registeredTask, newTask);
			} catch(Exception e) {
				log.error("Failed replace http trigger.", e);
				throw e;
			}
			
			taskManager.replaceTask(registeredTask, newTask);
		}else{
			throw new IllegalArgumentException("Task(id="+newTask.getTaskId()+") is not found.");
		}
	}
	
	@Override
	public synchronized void resetAllTasks(int triggerType) throws Exception {
		// only the HTTP trigger type (2) is handled here
		if(triggerType != Trigger.HTTP_TRIGGER){
			throw new IllegalArgumentException("invalid trigger type:" + triggerType);
		}
		
		resetAllTasks();
	}
	
	public synchronized void resetAllTasks() throws Exception {
		
	}
	
	@Override
	public synchronized Task[] getAllTasksAsRoot() throws Exception {
		return taskManager.getAllTasksAsRoot();
	}
	
	/**
	 * Reads the single legacy file and returns its tasks without registering them. A missing file
	 * gives an empty array. After a successful load the file is renamed to .converted, overwriting
	 * any earlier one, so a later call finds nothing to load.
	 */
	public Task[] loadLegacyTask() throws Exception {
		final FileManager manager = (FileManager)context.getModuleProxy(FileManager.class);
		final LoadTriggerForFileSystem loader = new HttpTriggerLoadForFileSystemAction();
		
		InputStream inStream = null;
		Task[] tasks = null;
		try {
			inStream = manager.getInputStream("/etc/httptrigger.xml");
			tasks = TriggerConvertor.loadTasks(inStream, loader);
		} catch (FileNotFoundException e) {
			return new Task[0];
		} finally {
			if (inStream != null)
				inStream.close();
		}
		
		manager.mv("/etc/httptrigger.xml", "/etc/httptrigger.xml.converted", new MoveOption(MoveOption.OVERWRITE));
		return tasks;
	}
	
	/**
	 * Compares bare access URLs, not full request paths, across all users' tasks. The target is
	 * skipped by equals, so its own entry never counts as a clash.
	 */
	public boolean isRegisteredUrl(HttpTrigger target, String url) throws Exception{
		Task[] tasks = getAllTasksAsRoot();
		for(Task task : tasks){
			HttpTrigger trigger = (HttpTrigger)task.getTrigger();
			String triggerUrl = trigger.getAccessUrl();
			if(!trigger.equals(target) &&  triggerUrl.equals(url)){
				return true;
			}
		}
		
		return false;
	}
	
	public void taskStart(TaskEvent e) {
		Task task = e.getSourceTask();
		task.setLastExecuted(System.currentTimeMillis());
		task.setTaskStatus(Task.STATUS_RUNNING);
		
		log.info("Task stated:" + task.toString());
	}
	
	public void taskEnded(TaskEvent e) {
		Task task = e.getSourceTask();
		task.setTaskStatus(Task.STATUS_IDLE);
		
		ScriptRunnerResult result = task.getResult();
		// When the task has no result, the unknown status is logged.
		int status = ScriptRunnerResult.STATUS_UNKNOWN;
		if(result != null){
			status = result.getExitStatus();
		}
		
		log.info("Task ended:(" + status + ") " + task.toString());
	}
	
	/**
	 * Package-private lookup that returns the first task whose full path equals uri. If listing
	 * fails it returns null, the same as no match, which addTask reads as "no duplicate".
	 */
	Task searchTask(String uri) {
		Task[] allTasks = null;
		try {
			allTasks = getAllTasksAsRoot();
		} catch(Exception e) {
			return null;
		}
		
		int length = allTasks.length;
		
		for(int i = 0; i < length; i ++) {
			// The cast relies on every registered task carrying an HttpTrigger, which addTask
			// checks before registering.
			HttpTrigger trigger = (HttpTrigger)allTasks[i].getTrigger();
			if(uri.equals(documentBase + HTTP_TRIGGER_PATH + trigger.getAccessUrl())) {
				return allTasks[i];
			}
		}
		
		return null;
	}
	
	private void loadTasksFromFileSystem() throws Exception {
		DataSpiderSessionManager session = getSessionManager();
		final LoadTriggerForFileSystem loader = new HttpTriggerLoadForFileSystemAction();
		
		session.doAsRoot(new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				TriggerManagerUtil.loadTasksFromDirectory(context, loader,
														   confDir, taskManager);
				return null;
			}
		});
	}
	
	private void saveTaskForFileSystem(Task task) throws Exception {
		DataSpiderSessionManager session = getSessionManager();
		final SaveTriggerForNodeAction saver = new HttpTriggerSaveForFileSystemAction();
		
		session.doAsRoot(new DataSpiderSessionManager.Action() {
			@Override
			public Object run() throws Exception {
				TriggerManagerUtil.saveTask(context, saver, task, confDir);
				return null;
			}
		});
	}
	
	private void removeTaskForFileSystem(Task task) throws Exception {
		FileManager fileManager = (FileManager)context.getModuleProxy(FileManager.class);
		
		// The file name is owner@triggerName. For example, owner "admin" and trigger "orders" give
		// confDir plus separator plus "admin@orders".
		String fileName = task.getOwner() + "@" + task.getTrigger().getTriggerName();
		String filePath = confDir + DataSpiderSystem.SEPARATOR + fileName;
		
		fileManager.rm(filePath);
	}
	
	/**
	 * Remove then save: if the save fails, the old file is written back.
	 */
	private void replaceTaskForFileSystem(Task oldTask, Task newTask) throws Exception {
		// If the new save fails, the original error is rethrown after the restore attempt. A
		// failed restore is only logged, and the caller never reaches the registry replace.
		removeTaskForFileSystem(oldTask);
		try {
			saveTaskForFileSystem(newTask);
		} catch(Exception e) {
			try {
				saveTaskForFileSystem(oldTask);
			} catch(Exception restoreError) {
				log.error("Failed restore http trigger file.", restoreError);
			}
			throw e;
		}
	}
	
	private DataSpiderSessionManager getSessionManager() throws Exception{
		return (DataSpiderSessionManager)context.getModuleProxy(DataSpiderSessionManager.class);
	}
	
	/**
	 * Returns null when there is no current session, and callers pass that null on to the
	 * registry.
	 */
	private DSUser getSessionUser() throws Exception {
		DataSpiderSessionManager manager = getSessionManager();
		Session session = manager.getSession();
		if(session == null) return null;
		
		return session.getDSUser();
	}

	public boolean useSSL() {
		return useSSL;
	}
}
