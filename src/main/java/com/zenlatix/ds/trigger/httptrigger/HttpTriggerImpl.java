/*
 * Concrete HttpTrigger whose full constructor checks its required arguments and then fills every
 * setting through the inherited setters. The shorter constructor creates a new id with
 * GID.nextID(). copyTrigger builds a new trigger from this one's settings, taking its name and URL
 * from TriggerUtil.newName run against all of the manager's tasks.
 */
package com.zenlatix.ds.trigger.httptrigger;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.GID;
import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.Trigger;
import com.zenlatix.ds.trigger.TriggerUtil;

import java.util.HashMap;
import java.util.Map;

public class HttpTriggerImpl extends HttpTrigger {

	private static final long serialVersionUID = -946003472027236511L;

	public HttpTriggerImpl(String triggerName, String uri, String forwardNormalUrl, String forwardErrorUrl,
			String requestCharactorEncoding, String responseCharactorEncoding, Map args, Map output, String user,
			String password, boolean session, int sessionTimeout) {
		// Delegates with a freshly generated id, so every trigger built this way gets a new
		// triggerId.
		this(GID.nextID(), triggerName, uri, forwardNormalUrl, forwardErrorUrl, requestCharactorEncoding, responseCharactorEncoding,
				args, output, user, password, session, sessionTimeout);
	}
	

	public HttpTriggerImpl(String triggerId, String triggerName, String uri, String forwardNormalUrl, String forwardErrorUrl,
			String requestCharactorEncoding, String responseCharactorEncoding, Map args, Map output, String user,
			String password, boolean session, int sessionTimeout) {
		// The checks run before any setter is called. forwardNormalUrl, forwardErrorUrl and output
		// are not checked and may be null. triggerName and password only have to be non-null, so
		// they may be blank. sessionTimeout is not checked at all.
		Assert.notNullNorBlank(triggerId, "triggerId"); //$NON-NLS-1$
		Assert.notNull(triggerName, "triggerName"); //$NON-NLS-1$
		Assert.notNullNorBlank(uri, "URI"); //$NON-NLS-1$
		Assert.notNullNorBlank(requestCharactorEncoding, "requestCharactorEncoding"); //$NON-NLS-1$
		Assert.notNullNorBlank(responseCharactorEncoding, "responseCharactorEncoding"); //$NON-NLS-1$
		Assert.notNull(args, "args"); //$NON-NLS-1$
		Assert.notNullNorBlank(user, "user"); //$NON-NLS-1$
		Assert.notNull(password, "password"); //$NON-NLS-1$
		
		setTriggerId(triggerId);
		setTriggerName(triggerName);
		setAccessUri(uri);
		// The values go through the setters so that isForwardNormal and isForwardError follow
		// whether a URL was given.
		setForwardNormalUrl(forwardNormalUrl);
		setForwardErrorUrl(forwardErrorUrl);
		setRequestCharactorEncoding(requestCharactorEncoding);
		setResponseCharactorEncoding(responseCharactorEncoding);
		setArgs(args);
		setOutput(output);
		setUser(user);
		setPassword(password);
		setUseSession(session);
		setSessionTimeout(sessionTimeout);
	}


	/**
	 * Takes a new trigger name from the names of all tasks and a new URI from their access URLs,
	 * both through TriggerUtil.newName. All other settings are copied as they are. Throws whatever
	 * getAllTasks or newName throws.
	 */
	public Trigger copyTrigger(ITriggerManager triggerManager) throws Exception {
		Task[] allTasks = triggerManager.getAllTasks();
		String triggerName = TriggerUtil.newName(allTasks, this.getTriggerName());
		String uri = TriggerUtil.newName(urlArray(allTasks),this.getAccessUrl());
		String forwardNormalUrl = this.getForwardNormalUrl();
		String forwardErrorUrl = this.getForwardErrorUrl();
		String requestCharactorEncoding = this.getRequestCharactorEncoding();
		String responseCharactorEncoding = this.getResponseCharactorEncoding();
		// Args and output are put into new HashMaps so the copy does not share these maps with
		// this trigger; a null output map stays null in the copy.
		Map args = new HashMap(this.getArgs());
		Map output = this.getOutput() == null ? null : new HashMap(this.getOutput());
		String user = this.getUser();
		String password = this.getPassword();
		boolean session = this.useSession();
		int sessionTimeout = this.getSessionTimeout();
		// The short constructor gives the copy a new id from GID.nextID() instead of this
		// trigger's id.
		return new HttpTriggerImpl(triggerName, uri, forwardNormalUrl, forwardErrorUrl, requestCharactorEncoding,
				responseCharactorEncoding, args, output, user, password, session, sessionTimeout);
	}

	private String[] urlArray(Task[] allTasks) {
		String[] urls = new String[allTasks.length];
		for (int i = 0; i < urls.length; i++) {
			// The cast requires every task's trigger to be an HttpTrigger; any other trigger type
			// makes the cast throw ClassCastException and stops the copy.
			urls[i] = ((HttpTrigger)allTasks[i].getTrigger()).getAccessUrl();
		}
		return urls;
	}

}
