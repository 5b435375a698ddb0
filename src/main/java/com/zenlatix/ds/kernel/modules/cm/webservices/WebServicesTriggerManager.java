/*
 * Keeps web services tasks in one static registry shared by every instance, and mirrors each task
 * as a file under a configured directory. init reads that directory from an optional properties
 * resource and mounts a servlet that is handed this manager; startService then loads the saved
 * tasks as root. Each edit changes the file first and touches the registry only after that
 * succeeds. The lookups used to bind request paths read every owner's tasks as root and skip
 * disabled ones.
 */
package com.zenlatix.ds.kernel.modules.cm.webservices;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.DataSpiderSystem;
import com.zenlatix.ds.common.fw.log.LogAPI;
import com.zenlatix.ds.common.io.MoveOption;
import com.zenlatix.ds.common.kernel.ModuleComponent;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.ModuleService;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.script.ScriptRunnerResult;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;
import com.zenlatix.ds.kernel.share.modules.DataSpiderWebContainer;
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
import com.zenlatix.ds.trigger.wstrigger.IWebServicesTriggerManager;
import com.zenlatix.ds.trigger.wstrigger.WebServicesTrigger;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class WebServicesTriggerManager implements ModuleComponent, IWebServicesTriggerManager, TaskEventListener, ModuleService {
	
	/**
	 * Static, so all instances read and write the same registry, while the synchronized methods
	 * lock only on their own instance.
	 */
	private static final UserTaskManager taskManager = new UserTaskManager();
	
	private static final String WEB_SERVICES_URL_PATTERN = "/webServices/*";

	/**
	 * Stays empty until init runs, and every file path is built from it, so init must come before
	 * startService and any task edit.
	 */
	private String confDir = "";
	
	private ModuleContext context;
	
	private LogAPI log = Res.log();
	
	private WebServicesServlet webServices;
	
	public void setModuleContext(ModuleContext context) throws Exception {
		this.context = context;
	}

	public void init() throws Exception {
		
		InputStream inStream = null;
		Properties props = new Properties();
		try {
			// A missing resource is not an error: props stays empty and the default directory
			// below applies.
			inStream = context.getModuleClassLoader().getResourceAsStream("META-INF/webservices_trigger.properties");
			if ( inStream != null) {
				props.load(inStream);
			}
		} finally {
			if ( inStream != null ) inStream.close();
		}
		
		this.confDir = props.getProperty("trigger.ws.conf.dir", "/etc" + DataSpiderSystem.SEPARATOR + "ws_trigger");
		
		DataSpiderWebContainer container = (DataSpiderWebContainer)
			context.getModuleProxy(DataSpiderWebContainer.class);
		// The servlet is kept in a field so that stopService can destroy it later.
		this.webServices = new WebServicesServlet(this.context, this);
		container.addServlet(WEB_SERVICES_URL_PATTERN, this.webServices);
		
	}
	
	public void destroy() throws Exception {
		
	}
	
	public void startService() throws Exception {
		
		try {
			
			// Runs as root and fills the shared registry from confDir; any failure is logged and
			// rethrown to the caller.
			this.loadTasksFromFileSystem();
			
		} catch ( Exception e) {
			
			this.log.error("Faild load ws trigger files.", e);
			throw e;
		}
	}
	
	public void stopService() throws Exception {
		
		// Still null if init never ran or failed before the servlet was created.
		if ( this.webServices != null ) 
			this.webServices.destroy();
	}
	
	public synchronized Task getTask(String taskId) throws Exception {

		DSUser user = getSessionUser();
		return taskManager.getTask(user, taskId);
	}

	/**
	 * Saving comes before registering, so a failed save leaves the registry unchanged; the task is
	 * not checked against the session user or for an existing entry.
	 */
	public synchronized void addTask(Task newTask) throws Exception {

		try {
			
			this.saveTaskForFileSystem(newTask);
		
		} catch ( Exception e) {
			
			this.log.error("Failed save WebServices trigger file.", e);
			throw e;
		}
		
		taskManager.addTask(newTask);
	}

	public synchronized void removeTask(Task task) throws Exception {
		
		DSUser user = getSessionUser();
		
		// Only a task the session user can see is removed, and a running one is rejected before
		// any file is touched.
		if ( taskManager.contains(user, task) ) {
			
			Task registeredTask = taskManager.getRegisteredTask(user, task);
			
			if (registeredTask.isRunning())
				throw new TaskRunningException(
																	"This task is running.");
			
			try {
				
				// The file name is built from the passed task's owner and trigger name, not from
				// the registered copy.
				this.removeTaskForFileSystem(task);
			
			} catch ( Exception e) {
				
				this.log.error("Failed removed WebServices trigger. ", e);
				throw e;
			}
			
			taskManager.removeTask(task);
			
		} else {
	
			throw new IllegalArgumentException("Task(id="
					+ task.getTaskId() + ") is not found.");
	
		}
	}

	public synchronized void setEnabled(Task newTask, boolean enabled)
			throws Exception {
		
		DSUser user = getSessionUser();
		
		if ( taskManager.contains(user, newTask) ) {
			
			Task registeredTask = taskManager.getRegisteredTask(user, newTask);
			// The flag is set on the incoming task before the rewrite so the saved file carries
			// it; if the rewrite throws, that object keeps the new flag while the registry still
			// holds the old task.
			newTask.setEnabled(enabled);
			
			try {
				this.replaceTaskForFileSystem(registeredTask, newTask);
			} catch ( Exception e) {
				this.log.error("Failed replace WebServices trigger.", e);
				throw e;
			}
			
			taskManager.replaceTask(registeredTask, newTask);
			
		} else {
	
			throw new IllegalArgumentException("Task(id="
					+ newTask.getTaskId() + ") is not found.");
	
		}
	}

	public synchronized Task[] getAllTasks() throws Exception {

		DSUser user = getSessionUser();
		
		return taskManager.getAllTasks(user);
	}

	public synchronized boolean isEnabled(Task task) throws Exception {
		
		DSUser user = getSessionUser(); 
		
		// A null result means the session user has no such task, and it falls through to the
		// exception.
		Task registeredTask = taskManager.getRegisteredTask(user, task);
		if ( registeredTask != null ) return registeredTask.isEnabled();
		
		throw new IllegalArgumentException("Task(id="
				+ task.getTaskId() + ") is not found.");
		
	}

	public synchronized void updateTask(Task newTask) throws Exception {
		
		Assert.notNull(newTask, "task");

		DSUser user = getSessionUser();

		// The stamping happens before the lookup, so even a task that is not found leaves with the
		// current time and the session user's name.
		newTask.setModified(System.currentTimeMillis());
		newTask.setModifier(user.getName());
		
		Task registeredTask = taskManager.getRegisteredTask(user, newTask);
		
		if ( registeredTask != null ) {
			
			if ( registeredTask.isRunning() ) 
				throw new TaskRunningException("This task is running.");
			
			try {
				
				// Replacing removes the old file and then saves the new one; if the save fails the
				// old file is written back and the registry still holds the old task.
				this.replaceTaskForFileSystem(registeredTask, newTask);
				
			} catch ( Exception e) {
				
				this.log.error("Failed replace WebServices trigger.", e);
				throw e;
			}
			
			taskManager.replaceTask(registeredTask, newTask);
			
		} else {

			throw new IllegalArgumentException("Task(id="
					+ newTask.getTaskId() + ") is not found.");

		}
	}
	
	/**
	 * Any type other than Trigger.WEBSERVICE_TRIGGER is rejected before delegating to the
	 * no-argument overload.
	 */
	public void resetAllTasks(int triggerType) throws Exception {
		
		// 3 is the web services trigger type
		if ( triggerType != Trigger.WEBSERVICE_TRIGGER ) {
			
			throw new IllegalArgumentException("invalid trigger type:" + triggerType);
		}
		
		this.resetAllTasks();
	}

	public synchronized void resetAllTasks() throws Exception {
		
	}
	
	/**
	 * Not tied to a session user: returns the tasks of every owner.
	 */
	public synchronized Task[] getAllTasksAsRoot() throws Exception {

		return taskManager.getAllTasksAsRoot();
	}
	
	public Task[] loadLegacyTask() throws Exception {
		FileManager manager = (FileManager) this.context.getModuleProxy(FileManager.class);
		LoadTriggerForFileSystem loader = new WebServicesTriggerLoadForFileSystemAction();
		
	    InputStream inStream = null;
	    Task[] tasks = null;
	    try {
	      inStream = manager.getInputStream("/etc/wstrigger.xml");
	      tasks = TriggerConvertor.loadTasks(inStream, loader);
	    } catch (FileNotFoundException e) {
	      return new Task[0];
	    } finally {
	      if (inStream != null) inStream.close();
	    }
	    // Reached only after a successful parse; OVERWRITE replaces an older converted file, and a
	    // later call finds no source file and returns an empty array.
	    manager.mv("/etc/wstrigger.xml", "/etc/wstrigger.xml.converted", new MoveOption(MoveOption.OVERWRITE));
	    return tasks;
	}
	
	/**
	 * When target is given, its own trigger is skipped so that an edit keeping its path is not
	 * reported as a clash. For example, with one task at /orders, checking /orders with that
	 * task's trigger as target returns false, while passing null returns true.
	 */
	public boolean isRegisteredUrl(WebServicesTrigger target, String url) throws Exception {
		
		Task[] allTasks = this.getAllTasksAsRoot();
		
		for ( Task task : allTasks) {
		
			// The cast assumes every registered task carries a WebServicesTrigger; any other
			// trigger throws ClassCastException.
			WebServicesTrigger trigger = (WebServicesTrigger) task.getTrigger();
			
			String path = trigger.getPath();
			
			// update
			if ( target != null ) {
				if ( trigger.equals(target) == true ) continue;
			}
			
			if ( path.equals(url) == true ) return true;
		
		}
		
		return false;
	}
	
	public void taskStart(TaskEvent e) {
		
		Task task = e.getSourceTask();
		
		task.setLastExecuted(System.currentTimeMillis());
		// 3: running
		task.setTaskStatus(Task.STATUS_RUNNING);
		
		this.log.info("Task started:" + task.toString());
	}

	public void taskEnded(TaskEvent e) {
		
		Task task = e.getSourceTask();
		
		ScriptRunnerResult result = task.getResult();
		// 999 is logged in place of an exit status when the task has no result.
		int status = 999;
		if ( result != null ) status = result.getExitStatus();
		
		this.log.info("Task ended:(" + status + ") " + task.toString());
		
		// 1: stopped
		task.setTaskStatus(Task.STATUS_IDLE);
	}
	
	/**
	 * Matching is exact string equality, so "/orders" does not match "/orders/". Disabled tasks
	 * are dropped, and the order follows getAllTasksAsRoot.
	 */
	public Task[] searchBindUris(String requestUri) throws Exception {
		
		List<Task> list = new ArrayList<Task>();

		Task[] tasks = this.getAllTasksAsRoot();
		
		for ( Task targetTask : tasks ) {
			
			WebServicesTrigger trigger = (WebServicesTrigger) targetTask.getTrigger();
			
			if ( requestUri.equals(trigger.getPath()) ) {
			
				if ( targetTask.isEnabled() == false ) {
			
					continue;
				}
				
				list.add(targetTask);
			}
		}
			
		return list.toArray(new Task[0]);
	}
	
	/**
	 * The first enabled task whose path and operation name both match wins when several share
	 * them, and null means none matched. A null operationName throws NullPointerException.
	 */
	public Task searchBindOperation(String requestUri, String operationName) throws Exception {
		
		Task[] tasks = this.searchBindUris(requestUri);
		
		for ( Task targetTask : tasks ) {

			WebServicesTrigger trigger = (WebServicesTrigger) targetTask.getTrigger();
			
			if ( operationName.equals(trigger.getOperationName()) ) return targetTask;
		}
		
		return null;
	}
	
	/**
	 * Parses the stream as root and returns the task without registering it or writing a file.
	 */
	public Task loadTaskFromStream(final InputStream input) throws Exception {
	    DataSpiderSessionManager session = getSessionManager();
	    final LoadTriggerForFileSystem loader = new WebServicesTriggerLoadForFileSystemAction();
	    return (Task)session.doAsRoot(new DataSpiderSessionManager.Action() {
	      public Object run() throws Exception {
	        return TriggerManagerUtil.createTask(loader, input);
	      }
	    });
	}
	
	private void loadTasksFromFileSystem() throws Exception {
		DataSpiderSessionManager session = getSessionManager();
	    final LoadTriggerForFileSystem loader = new WebServicesTriggerLoadForFileSystemAction();
	    session.doAsRoot(new DataSpiderSessionManager.Action() {
	      public Object run() throws Exception {
	    	  TriggerManagerUtil.loadTasksFromDirectory(
	    			  WebServicesTriggerManager.this.context, loader, 
	    			  WebServicesTriggerManager.this.confDir, WebServicesTriggerManager.taskManager);
	        return null;
	      }
	    });
	}
	
	private void saveTaskForFileSystem(final Task task) throws Exception {
		DataSpiderSessionManager session = getSessionManager();
	    final SaveTriggerForNodeAction saver = new WebServicesTriggerSaveForFileSystemAction();
	    session.doAsRoot(new DataSpiderSessionManager.Action() {
	      public Object run() throws Exception {
	    	  TriggerManagerUtil.saveTask(WebServicesTriggerManager.this.context, saver, 
	    			  task, WebServicesTriggerManager.this.confDir);
	        return null;
	      }
	    });
	}
	
	private void removeTaskForFileSystem(Task task) throws Exception {
		
		FileManager fileManager = (FileManager) this.context.getModuleProxy(FileManager.class);
		
		// For example, owner "admin" and trigger "order" give confDir + SEPARATOR + "admin@order".
		String fileName = task.getOwner() + "@" + task.getTrigger().getTriggerName();
		String filePath = this.confDir + DataSpiderSystem.SEPARATOR + fileName;
		
		fileManager.rm(filePath);
	}

	/**
	 * If restoring the old file also fails, that error is only logged and the save exception is
	 * rethrown, leaving no file for either task.
	 */
	private void replaceTaskForFileSystem(Task oldTask, Task newTask) throws Exception {
		
		this.removeTaskForFileSystem(oldTask);
		try {
			this.saveTaskForFileSystem(newTask);
		} catch (Exception e) {
			try {
				this.saveTaskForFileSystem(oldTask);
			} catch (Exception restoreError) {
				this.log.error("Failed restore WebServices trigger file.", restoreError);
			}
			throw e;
		}
	}
	
	private DataSpiderSessionManager getSessionManager() throws Exception {
		return (DataSpiderSessionManager) this.context.getModuleProxy(DataSpiderSessionManager.class);
	}
	
	/**
	 * Every per-user lookup in this class goes through the user of the current session.
	 */
	private DSUser getSessionUser() throws Exception {
		DataSpiderSessionManager manager = this.getSessionManager();
		return manager.getSession().getDSUser();
	}
}
