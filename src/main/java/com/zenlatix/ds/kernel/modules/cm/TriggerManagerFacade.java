/*
 * Routes task operations to one of eight trigger managers, chosen by the task's trigger type, so
 * callers see a single ITriggerManager. The manager references are module proxies fetched from the
 * ModuleContext in startService and cleared in stopService. So setModuleContext must come before
 * startService, and task calls only work between startService and stopService. The SAP and SAP BC
 * managers are used only while their isAccept returns true; otherwise their operations are skipped
 * without error. Id lookups and the two listing methods visit the managers in a fixed order and
 * merge what they return.
 */
package com.zenlatix.ds.kernel.modules.cm;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.ModuleComponent;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.ModuleService;
import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.Trigger;
import com.zenlatix.ds.trigger.databasetrigger.IDatabaseTriggerManager;
import com.zenlatix.ds.trigger.filetrigger.IFileTriggerManager;
import com.zenlatix.ds.trigger.httptrigger.IHttpTriggerManager;
import com.zenlatix.ds.trigger.hulfttrigger.IHulftTriggerManager;
import com.zenlatix.ds.trigger.sapbctrigger.ISapBCTriggerManager;
import com.zenlatix.ds.trigger.saptrigger.ISapTriggerManager;
import com.zenlatix.ds.trigger.scheduler.IScheduleTriggerManager;
import com.zenlatix.ds.trigger.wstrigger.IWebServicesTriggerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Dispatches task operations to the trigger manager matching each task's
 * trigger type.
 */
public class TriggerManagerFacade implements ITriggerManager, ModuleComponent,
		ModuleService {

	/**
	 * Each manager field stays null until startService assigns it and is set back to null by
	 * stopService.
	 */
	private IScheduleTriggerManager scheduleManager;
	private IFileTriggerManager fileManager;
	private IHttpTriggerManager httpManager;
	private IWebServicesTriggerManager webManager;
	private ISapTriggerManager sapManager;
	private ISapBCTriggerManager sapbcManager;
	private IDatabaseTriggerManager databaseManager;
	private IHulftTriggerManager hulftManager;

	/**
	 * Set by setModuleContext and read only by startService to resolve the manager proxies.
	 */
	private ModuleContext context;

	/**
	 * Does nothing; the manager references are resolved in startService instead.
	 */
	public void init() {
	}

	public void destroy() {
	}

	/**
	 * Only stores the context, so this must be called before startService, which dereferences it.
	 */
	public void setModuleContext(ModuleContext context) throws Exception {
		this.context = context;
	}

	public void startService() throws Exception {
		// Each proxy is requested by its interface class and cast to that interface; all eight
		// fields are filled here in one pass.
		this.scheduleManager = (IScheduleTriggerManager) this.context
				.getModuleProxy(IScheduleTriggerManager.class);
		this.fileManager = (IFileTriggerManager) this.context
				.getModuleProxy(IFileTriggerManager.class);
		this.httpManager = (IHttpTriggerManager) this.context
				.getModuleProxy(IHttpTriggerManager.class);
		this.webManager = (IWebServicesTriggerManager) this.context
				.getModuleProxy(IWebServicesTriggerManager.class);
		this.sapManager = (ISapTriggerManager) this.context
				.getModuleProxy(ISapTriggerManager.class);
		this.sapbcManager = (ISapBCTriggerManager) this.context
				.getModuleProxy(ISapBCTriggerManager.class);
		this.databaseManager = (IDatabaseTriggerManager) this.context
				.getModuleProxy(IDatabaseTriggerManager.class);
		this.hulftManager = (IHulftTriggerManager) this.context
				.getModuleProxy(IHulftTriggerManager.class);
	}

	/**
	 * After this, any task method dereferences a null field and throws NullPointerException until
	 * startService runs again.
	 */
	public void stopService() {
		this.scheduleManager = null;
		this.fileManager = null;
		this.httpManager = null;
		this.webManager = null;
		this.sapManager = null;
		this.sapbcManager = null;
		this.databaseManager = null;
		this.hulftManager = null;
	}

	/**
	 * @see com.zenlatix.ds.trigger.ITriggerManager#getTask(java.lang.String)
	 */
	public Task getTask(String taskId) throws Exception {
		// The id is validated before any manager is queried.
		Assert.notNullNorBlank(taskId, "taskId");

		// The first non-null result wins, in the order schedule, file, HTTP, web services,
		// database, SAP, SAP BC, HULFT. If both the file and HULFT managers held a task with this
		// id, the file manager's task would be returned and HULFT never asked.
		Task scheduleManagerTask = this.scheduleManager.getTask(taskId);
		if (scheduleManagerTask != null) {
			return scheduleManagerTask;
		}
		Task fileManagerTask = this.fileManager.getTask(taskId);
		if (fileManagerTask != null) {
			return fileManagerTask;
		}
		Task httpManagerTask = this.httpManager.getTask(taskId);
		if (httpManagerTask != null) {
			return httpManagerTask;
		}
		Task webServicesManagerTask = this.webManager.getTask(taskId);
		if (webServicesManagerTask != null) {
			return webServicesManagerTask;
		}
		Task databaseManagerTask = this.databaseManager.getTask(taskId);
		if (databaseManagerTask != null) {
			return databaseManagerTask;
		}
		// SAP is queried only when its manager accepts; otherwise the search moves on to SAP BC
		// without checking it.
		if(sapManager.isAccept()) {
			Task sapManagerTask = this.sapManager.getTask(taskId);
			if (sapManagerTask != null) {
				return sapManagerTask;
			}	
		}
		
		
		if(sapbcManager.isAccept()) {
			Task sapbcManagerTask = this.sapbcManager.getTask(taskId);
			if (sapbcManagerTask != null) {
				return sapbcManagerTask;
			}
		}
		
		Task hulftManagerTask = this.hulftManager.getTask(taskId);
		if (hulftManagerTask != null) {
			return hulftManagerTask;
		}
		// Reached only when every manager that was asked returned null for this id.
		return null;
	}

	/**
	 * @see com.zenlatix.ds.trigger.ITriggerManager#addTask(com.zenlatix.ds.trigger.Task)
	 */
	public void addTask(Task task) throws Exception {
		// The trigger returned by the task is dereferenced without a check, so a task with a null
		// trigger fails with NullPointerException at the switch.
		Assert.notNull(task, "task");
		Trigger trigger = task.getTrigger();
		// Routing depends only on the trigger type, e.g. a FILE_TRIGGER task reaches fileManager
		// and no other manager.
		switch (trigger.getTriggerType()) {
		case Trigger.SCHEDULE_TRIGGER: // schedule
			this.scheduleManager.addTask(task);
			break;
		case Trigger.FILE_TRIGGER: // file
			this.fileManager.addTask(task);
			break;
		case Trigger.HTTP_TRIGGER: // http
			this.httpManager.addTask(task);
			break;
		case Trigger.WEBSERVICE_TRIGGER: // web services
			this.webManager.addTask(task);
			break;
		// When the SAP manager does not accept, the add does nothing and raises no exception,
		// unlike an unknown type.
		case Trigger.SAP_TRIGGER: // sap
			if(sapManager.isAccept()) {
				this.sapManager.addTask(task);	
			}
			break;
		case Trigger.SAPBC_TRIGGER: // sap bc
			if(sapbcManager.isAccept()) {
				this.sapbcManager.addTask(task);	
			}
			break;
		case Trigger.DATABASE_TRIGGER: // database
			this.databaseManager.addTask(task);
			break;
		case Trigger.HULFT_TRIGGER: // hulft
			this.hulftManager.addTask(task);
			break;
		// Any type outside the eight handled constants is rejected with IllegalArgumentException
		// naming the type value.
		default:
			throw new IllegalArgumentException("invalid trigger type:"
					+ trigger.getTriggerType());
		}
	}

	/**
	 * @see com.zenlatix.ds.trigger.ITriggerManager#removeTask(com.zenlatix.ds.trigger.Task)
	 */
	public void removeTask(Task task) throws Exception {
		// Uses the same routing and SAP checks as addTask, so a task is removed from the manager
		// it was added to.
		Assert.notNull(task, "task");

		Trigger trigger = task.getTrigger();
		switch (trigger.getTriggerType()) {
		case Trigger.SCHEDULE_TRIGGER:
			this.scheduleManager.removeTask(task);
			break;
		case Trigger.FILE_TRIGGER:
			this.fileManager.removeTask(task);
			break;
		case Trigger.HTTP_TRIGGER:
			this.httpManager.removeTask(task);
			break;
		case Trigger.WEBSERVICE_TRIGGER:
			this.webManager.removeTask(task);
			break;
		// A non-accepting SAP manager makes the removal a silent no-op.
		case Trigger.SAP_TRIGGER:
			if(sapManager.isAccept()) {
				this.sapManager.removeTask(task);
			}
			break;
		case Trigger.SAPBC_TRIGGER:
			if(sapbcManager.isAccept()) {
				this.sapbcManager.removeTask(task);	
			}
			break;
		case Trigger.DATABASE_TRIGGER:
			this.databaseManager.removeTask(task);
			break;
		case Trigger.HULFT_TRIGGER:
			this.hulftManager.removeTask(task);
			break;
		default:
			throw new IllegalArgumentException("invalid trigger type:"
					+ trigger.getTriggerType());
		}
	}

	/**
	 * @see com.zenlatix.ds.trigger.ITriggerManager#setEnabled(com.zenlatix.ds.trigger.Task,
	 *      boolean)
	 */
	public void setEnabled(Task task, boolean enabled) throws Exception {
		// The enabled flag is passed through unchanged to the manager selected by trigger type.
		Assert.notNull(task, "task");
		Trigger trigger = task.getTrigger();
		switch (trigger.getTriggerType()) {
		case Trigger.SCHEDULE_TRIGGER:
			this.scheduleManager.setEnabled(task, enabled);
			break;
		case Trigger.FILE_TRIGGER:
			this.fileManager.setEnabled(task, enabled);
			break;
		case Trigger.HTTP_TRIGGER:
			this.httpManager.setEnabled(task, enabled);
			break;
		case Trigger.WEBSERVICE_TRIGGER:
			this.webManager.setEnabled(task, enabled);
			break;
		case Trigger.SAP_TRIGGER:
			if(sapManager.isAccept()) {
				this.sapManager.setEnabled(task, enabled);
			}
			break;
		case Trigger.SAPBC_TRIGGER:
			if(sapbcManager.isAccept()) {
				this.sapbcManager.setEnabled(task, enabled);
			}
			break;
		case Trigger.DATABASE_TRIGGER:
			this.databaseManager.setEnabled(task, enabled);
			break;
		case Trigger.HULFT_TRIGGER:
			this.hulftManager.setEnabled(task, enabled);
			break;
		default:
			throw new IllegalArgumentException("invalid trigger type:"
					+ trigger.getTriggerType());
		}
	}

	/**
	 * @see com.zenlatix.ds.trigger.ITriggerManager#isEnabled(com.zenlatix.ds.trigger.Task)
	 */
	public boolean isEnabled(Task task) throws Exception {
		// Each case returns the manager's answer directly, so no break statements are needed.
		Assert.notNull(task, "task");
		Trigger trigger = task.getTrigger();
		switch (trigger.getTriggerType()) {
		case Trigger.SCHEDULE_TRIGGER:
			return this.scheduleManager.isEnabled(task);
		case Trigger.FILE_TRIGGER:
			return this.fileManager.isEnabled(task);
		case Trigger.HTTP_TRIGGER:
			return this.httpManager.isEnabled(task);
		case Trigger.WEBSERVICE_TRIGGER:
			return this.webManager.isEnabled(task);
		// With a non-accepting SAP manager the task is reported as disabled rather than raising an
		// error.
		case Trigger.SAP_TRIGGER:
			if(sapManager.isAccept()) {
				return this.sapManager.isEnabled(task);
			}
			return false;
		// Same fallback for SAP BC: false when its manager does not accept.
		case Trigger.SAPBC_TRIGGER:
			if(sapbcManager.isAccept()) {
				return this.sapbcManager.isEnabled(task);
			}
			return false;
		case Trigger.DATABASE_TRIGGER:
			return this.databaseManager.isEnabled(task);
		case Trigger.HULFT_TRIGGER:
			return this.hulftManager.isEnabled(task);
		default:
			throw new IllegalArgumentException("invalid trigger type:"
					+ trigger.getTriggerType());
		}
	}

	/**
	 * @see com.zenlatix.ds.trigger.ITriggerManager#getAllTasks()
	 */
	public Task[] getAllTasks() throws Exception {
		// Tasks are collected in the order schedule, file, HTTP, web services, database, HULFT,
		// then SAP and SAP BC.
		List all = new ArrayList();
		// All six unconditional managers are queried before any copying starts. With 2 schedule
		// tasks and 3 file tasks, the result begins with those 2 followed by the 3.
		Task[] schedules = this.scheduleManager.getAllTasks();
		Task[] files = this.fileManager.getAllTasks();
		Task[] https = this.httpManager.getAllTasks();
		Task[] webs = this.webManager.getAllTasks();
		Task[] database = this.databaseManager.getAllTasks();
		Task[] hulft = this.hulftManager.getAllTasks();
		for (int i = 0, length = schedules.length; i < length; i++) {
			all.add(schedules[i]);
		}
		for (int i = 0, length = files.length; i < length; i++) {
			all.add(files[i]);
		}		
		for (int i = 0, length = https.length; i < length; i++) {
			all.add(https[i]);
		}
		for (int i = 0, length = webs.length; i < length; i++) {
			all.add(webs[i]);
		}
		for (int i = 0, length = database.length; i < length; i++) {
			all.add(database[i]);
		}
		for (int i = 0, length = hulft.length; i < length; i++) {
			all.add(hulft[i]);
		}
		// SAP tasks are appended only when its manager accepts, after all the unconditional
		// managers.
		if(sapManager.isAccept()) {
			Task[] saps = this.sapManager.getAllTasks();
			for (int i = 0, length = saps.length; i < length; i++) {
				all.add(saps[i]);
			}
		}
		if(sapbcManager.isAccept()) {
			Task[] sapbcs = this.sapbcManager.getAllTasks();
			for (int i = 0, length = sapbcs.length; i < length; i++) {
				all.add(sapbcs[i]);
			}
		}
		// Passing a zero-length array makes toArray return a new Task array sized to the list; it
		// is empty when no manager returns tasks.
		return (Task[]) all.toArray(new Task[0]);
	}

	/**
	 * @see com.zenlatix.ds.trigger.ITriggerManager#updateTask(com.zenlatix.ds.trigger.Task)
	 */
	public void updateTask(Task task) throws Exception {
		// Uses the same dispatch and SAP checks as addTask, so an update reaches the manager that
		// owns the task's type.
		Assert.notNull(task, "task");
		Trigger trigger = task.getTrigger();
		switch (trigger.getTriggerType()) {
		case Trigger.SCHEDULE_TRIGGER:
			this.scheduleManager.updateTask(task);
			break;
		case Trigger.FILE_TRIGGER:
			this.fileManager.updateTask(task);
			break;
		case Trigger.HTTP_TRIGGER:
			this.httpManager.updateTask(task);
			break;
		case Trigger.WEBSERVICE_TRIGGER:
			this.webManager.updateTask(task);
			break;
		case Trigger.SAP_TRIGGER:
			if(sapManager.isAccept()) {
				this.sapManager.updateTask(task);
			}
			break;
		case Trigger.SAPBC_TRIGGER:
			if(sapbcManager.isAccept()) {
				this.sapbcManager.updateTask(task);
			}
			break;
		case Trigger.DATABASE_TRIGGER:
			this.databaseManager.updateTask(task);
			break;
		case Trigger.HULFT_TRIGGER:
			this.hulftManager.updateTask(task);
			break;
		default:
			throw new IllegalArgumentException("invalid trigger type:"
					+ trigger.getTriggerType());
		}
	}

	/**
	 * @see com.zenlatix.ds.trigger.ITriggerManager#resetAllTasks()
	 */
	public void resetAllTasks(int triggerType) throws Exception {
		// Selects the manager from the given type code rather than from a task, and resets only
		// that one manager.
		switch (triggerType) {
		case Trigger.SCHEDULE_TRIGGER:
			this.scheduleManager.resetAllTasks();
			break;
		case Trigger.FILE_TRIGGER:
			this.fileManager.resetAllTasks();
			break;
		case Trigger.HTTP_TRIGGER:
			this.httpManager.resetAllTasks();
			break;
		case Trigger.WEBSERVICE_TRIGGER:
			this.webManager.resetAllTasks();
			break;
		// When the SAP manager does not accept, nothing is reset and no exception is raised.
		case Trigger.SAP_TRIGGER:
			if(sapManager.isAccept()) {
				this.sapManager.resetAllTasks();
			}
			break;
		case Trigger.SAPBC_TRIGGER:
			if(sapbcManager.isAccept()) {
				this.sapbcManager.resetAllTasks();
			}
			break;
		case Trigger.DATABASE_TRIGGER:
			this.databaseManager.resetAllTasks();
			break;
		case Trigger.HULFT_TRIGGER:
			this.hulftManager.resetAllTasks();
			break;
		default:
			throw new IllegalArgumentException("invalid trigger type:"
					+ triggerType);
		}
	}

	/**
	 * @see com.zenlatix.ds.trigger.ITriggerManager#resetAllTasks()
	 */
	public void resetAllTasks() throws Exception {
		// Always throws, so callers must choose a trigger type and use resetAllTasks(int).
		throw new UnsupportedOperationException("call resetAllTasks(int) method.");
	}

	/**
	 * @see com.zenlatix.ds.trigger.ITriggerManager#getAllTasksAsRoot()
	 */
	public synchronized Task[] getAllTasksAsRoot() throws Exception {
		// This is the only synchronized method. Its order differs from getAllTasks: SAP and SAP BC
		// tasks come after web services and before database and HULFT.
		List all = new ArrayList();
		Task[] schedules = this.scheduleManager.getAllTasksAsRoot();
		Task[] files = this.fileManager.getAllTasksAsRoot();
		Task[] https = this.httpManager.getAllTasksAsRoot();
		Task[] webs = this.webManager.getAllTasksAsRoot();
		Task[] database = this.databaseManager.getAllTasksAsRoot();
		Task[] hulft = this.hulftManager.getAllTasksAsRoot();
		for (int i = 0, length = schedules.length; i < length; i++) {
			all.add(schedules[i]);
		}
		for (int i = 0, length = files.length; i < length; i++) {
			all.add(files[i]);
		}
		for (int i = 0, length = https.length; i < length; i++) {
			all.add(https[i]);
		}
		for (int i = 0, length = webs.length; i < length; i++) {
			all.add(webs[i]);
		}		
		// SAP tasks are included only when its manager accepts, and its getAllTasksAsRoot is not
		// called otherwise.
		if(sapManager.isAccept()) {
			Task[] saps = this.sapManager.getAllTasksAsRoot();
			for (int i = 0, length = saps.length; i < length; i++) {
				all.add(saps[i]);
			}
		}
		if(sapbcManager.isAccept()) {
			Task[] sapbcs = this.sapbcManager.getAllTasksAsRoot();
			for (int i = 0, length = sapbcs.length; i < length; i++) {
				all.add(sapbcs[i]);
			}
		}
		// Database and HULFT results were fetched earlier but are appended only now, after any SAP
		// and SAP BC tasks.
		for (int i = 0, length = database.length; i < length; i++) {
			all.add(database[i]);
		}
		for (int i = 0, length = hulft.length; i < length; i++) {
			all.add(hulft[i]);
		}
		// Returns a new array of the merged tasks, empty when no manager returned any.
		return (Task[]) all.toArray(new Task[0]);
	}

}
