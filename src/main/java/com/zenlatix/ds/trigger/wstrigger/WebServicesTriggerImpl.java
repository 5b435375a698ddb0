/*
 * Concrete web-services trigger that checks its settings and stores them through the superclass
 * setters. The short constructor calls the full one with a newly generated ID, so each trigger
 * built that way, copies included, gets its own ID. copyTrigger reads all tasks from a manager,
 * gets a name and a path from TriggerUtil.newName against those in use, and builds a new trigger
 * with them.
 */
package com.zenlatix.ds.trigger.wstrigger;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.GID;
import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.Trigger;
import com.zenlatix.ds.trigger.TriggerUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * WebServicesTriggerImpl
 * 
 */
public class WebServicesTriggerImpl extends WebServicesTrigger {
	private static final long serialVersionUID = -3250146839013629508L;

	/**
	 * WebServicesTriggerコンストラクタ
	 * 
	 * @param triggerName
	 * @param path
	 * @param operationName
	 * @param nameSpace
	 * @param output
	 * @param args
	 * @param user
	 * @param password
	 */
	public WebServicesTriggerImpl(final String triggerName, final String path, final String operationName,
			final String nameSpace, final Map output, final Map args, final String user, final String password) {
		this(GID.nextID(), triggerName, path, operationName, nameSpace, output, args, user, password);
	}

	/**
	 * WebServicesTriggerコンストラクタ
	 * 
	 * @param triggerId
	 * @param triggerName
	 * @param path
	 * @param operationName
	 * @param nameSpace
	 * @param output
	 * @param args
	 * @param user
	 * @param password
	 */
	public WebServicesTriggerImpl(final String triggerId, final String triggerName, final String path,
			final String operationName, final String nameSpace, final Map output, final Map args, final String user,
			final String password) {
		// Every check runs before any setter: the ID, path (reported as endPoint), operation name,
		// namespace and user must be non-blank, while the trigger name and password only need to
		// be non-null, so empty ones are accepted.
		Assert.notNullNorBlank(triggerId, "triggerId"); // NOI18N
		Assert.notNull(triggerName, "triggerName"); // NOI18N
		Assert.notNullNorBlank(path, "endPoint"); // NOI18N
		Assert.notNullNorBlank(operationName, "operationName"); // NOI18N
		Assert.notNullNorBlank(nameSpace, "nameSpace"); // NOI18N
		Assert.notNull(output, "output"); // NOI18N
		Assert.notNull(args, "args"); // NOI18N
		Assert.notNullNorBlank(user, "user"); // NOI18N
		Assert.notNull(password, "password"); // NOI18N
		this.setTriggerId(triggerId);
		this.setTriggerName(triggerName);
		this.setPath(path);
		this.setOperationName(operationName);
		this.setNameSpace(nameSpace);
		this.setOutput(output);
		this.setArgs(args);
		this.setUser(user);
		this.setPassword(password);
	}

	public Trigger copyTrigger(final ITriggerManager triggerManager) throws Exception {
		Task[] tasks = triggerManager.getAllTasks();
		String triggerName = TriggerUtil.newName(tasks, this.getTriggerName());
		String path = TriggerUtil.newName(urlArray(tasks), this.getPath());
		String operationName = this.getOperationName();
		String nameSpace = this.getNameSpace();
		// New HashMaps keep the copy's maps apart from this trigger's maps, though the values are
		// shared; HashMap does not keep entry order, so part numbering in a generated WSDL may
		// differ.
		Map output = new HashMap(this.getOutput());
		Map args = new HashMap(this.getArgs());
		String user = this.getUser();
		String password = this.getPassword();

		return new WebServicesTriggerImpl(triggerName, path, operationName, nameSpace, output, args, user, password);
	}

	private String[] urlArray(final Task[] tasks) {
		String[] names = new String[tasks.length];
		for (int i = 0; i < names.length; i++) {
			// Each task's trigger is cast to WebServicesTrigger, so a task with any other trigger
			// type throws ClassCastException; the result has one path per task, in task order.
			final WebServicesTrigger trigger = (WebServicesTrigger) tasks[i].getTrigger();
			names[i] = trigger.getPath();
		}
		return names;
	}
}
