/*
 * Runs a task's script through a script runner session and reports start and end to listeners.
 * connect must come before execute or enqueue, which otherwise throw IllegalStateException. close
 * ends the session and allows a later connect. execute blocks and fires the end event from a
 * finally. enqueue stores a TaskEvent keyed by the parameter's ID and installs an observer that
 * fires the end when a result with that execution ID arrives. The listener list and the enqueued
 * map each use their own object as lock.
 */
package com.zenlatix.ds.kernel.share.trigger;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.script.ScriptPK;
import com.zenlatix.ds.common.script.ScriptRunnerParam;
import com.zenlatix.ds.common.script.ScriptRunnerResult;
import com.zenlatix.ds.common.script.ext.ScriptRunnerExtensionalOption;
import com.zenlatix.ds.kernel.share.modules.ScriptRunnerSession;
import com.zenlatix.ds.kernel.share.modules.ScriptRunnerSessionFactory;
import com.zenlatix.ds.kernel.share.modules.ScriptRunnerSessionObserver;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.TaskEvent;
import com.zenlatix.ds.trigger.TaskEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the service of a task through a script runner session opened with the trigger's user, and
 * tells the registered listeners when the task starts and ends.
 */
public class ScriptExecutorConnection {

	private final ScriptRunnerSessionFactory factory;

	private final List<TaskEventListener> listeners = new ArrayList<TaskEventListener>();

	/** queued runs not yet ended, by execution id */
	private final Map<String, TaskEvent> enqueued = new HashMap<String, TaskEvent>();

	/**
	 * Null until connect, and set back to null by close.
	 */
	private ScriptRunnerSession session;

	public ScriptExecutorConnection(ModuleContext context) throws Exception {
		Assert.notNull(context, "ModuleContext");
		// The factory is looked up once and reused for every connect.
		this.factory = (ScriptRunnerSessionFactory) context.getModuleProxy(ScriptRunnerSessionFactory.class);
	}

	public void connect(String user, char[] password) throws Exception {
		connect(user, password, ScriptExecutorConnection.class.getSimpleName());
	}

	public void connect(String user, char[] password, String description) throws Exception {
		// Each call opens a session with these credentials through the factory and stores it in
		// the field.
		this.session = factory.newSession(user, password, description);
	}

	public boolean isConnected() {
		return session != null;
	}

	public void close() throws Exception {
		if (session != null) {
			try {
				session.close();
			} finally {
				// Cleared even when close throws, so isConnected reports false afterwards.
				session = null;
			}
		}
	}

	public void addTaskEventListener(TaskEventListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public ScriptRunnerResult execute(Task task) throws Exception {
		// Takes the arguments from the task's trigger and, through the next overload, the
		// trigger's display name as description.
		return execute(task, task.getTrigger().getArgs());
	}

	public ScriptRunnerResult execute(Task task, Map args) throws Exception {
		return execute(task, args, task.getTrigger().getDisplayName());
	}

	/**
	 * Runs the task and waits for its end. The end is told to the listeners also when the run
	 * fails; the task's result is then null.
	 */
	public ScriptRunnerResult execute(Task task, Map args, String description) throws Exception {
		checkConnected();
		ScriptRunnerParam param = createParam(task, args, description);
		// Stays null when session.execute throws, so the task receives a null result and the
		// listeners still get the end event.
		ScriptRunnerResult result = null;
		// The start is fired before the run; if a listener throws here, the run does not start and
		// no end event follows.
		fireTaskStarted(new TaskEvent(task, param));
		try {
			result = session.execute(param);
			return result;
		} finally {
			task.setResult(result);
			fireTaskEnded(new TaskEvent(task, param));
		}
	}

	/**
	 * Queues the task and returns the execution id; the end is told to the listeners when the
	 * script runner reports it, for the queued run whose execution id the result carries.
	 */
	public String enqueue(final Task task, Map args, String description) throws Exception {
		checkConnected();
		final ScriptRunnerParam param = createParam(task, args, description);
		synchronized (enqueued) {
			// Stored before session.enqueue, so an end reported right away still finds its event.
			enqueued.put(param.getID(), new TaskEvent(task, param));
		}
		// Each enqueue installs a new observer, but every instance looks results up in the one
		// shared map, so the latest observer also reports runs queued earlier.
		session.setObserver(new ScriptRunnerSessionObserver() {
			public void executionEnd(ScriptRunnerResult result) {
				TaskEvent event;
				synchronized (enqueued) {
					event = enqueued.remove(result.getExecutionID());
				}
				// A result with no entry in the map is ignored, for example one already reported
				// or one not queued through this object.
				if (event != null) {
					event.getSourceTask().setResult(result);
					fireTaskEnded(event);
				}
			}
		});
		fireTaskStarted(new TaskEvent(task, param));
		return session.enqueue(param);
	}

	public void fireTaskEnded(TaskEvent event) {
		for (TaskEventListener listener : getListeners()) {
			listener.taskEnded(event);
		}
	}

	private void fireTaskStarted(TaskEvent event) {
		for (TaskEventListener listener : getListeners()) {
			listener.taskStart(event);
		}
	}

	private TaskEventListener[] getListeners() {
		synchronized (listeners) {
			// Returns a copy, so listeners run outside the lock, and one added during a round is
			// first called in the next round.
			return listeners.toArray(new TaskEventListener[listeners.size()]);
		}
	}

	private void checkConnected() {
		if (session == null) {
			throw new IllegalStateException("not connected.");
		}
	}

	private ScriptRunnerParam createParam(Task task, Map args, String description) {
		ScriptRunnerExtensionalOption option = new ScriptRunnerExtensionalOption();
		option.setType(task.getType());
		option.setEnableTypeSwitch(task.isTypeSwitchEnabled());
		option.setLogLevel(task.getLogLevel());
		option.setEnableXMLLog(task.isXMLLogEnabled());
		option.setDescription(description);

		ScriptRunnerParam param = new ScriptRunnerParam();
		param.setScriptPK(new ScriptPK(task.getServiceName(), task.getScriptName()));
		// The arguments are copied, and null becomes an empty map, so later changes to the
		// caller's map do not reach the run.
		param.setInput(args == null ? new HashMap() : new HashMap(args));
		param.setOption(option);
		return param;
	}
}
