/*
 * Runnable polled by the manager's scheduler for one file-trigger task. Each run asks
 * FileSystemAccess, as root, for the files that currently match. For each file it opens a
 * ScriptExecutorConnection, registers the manager and a closing listener, and enqueues the task
 * with file-specific arguments. Status changes come from here (STARTING) and from the manager's
 * event handlers (RUNNING, IDLE).
 */
package com.zenlatix.ds.kernel.modules.cm.file;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;
import com.zenlatix.ds.kernel.share.trigger.ScriptExecutorConnection;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.TaskEvent;
import com.zenlatix.ds.trigger.TaskEventListener;
import com.zenlatix.ds.trigger.Trigger;
import com.zenlatix.ds.trigger.filetrigger.FileTrigger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FileTriggerTask implements Runnable { 
	
	/**
	 * The manager supplies the module context for connections and receives task start and end
	 * events.
	 */
	private final FileTriggerManager manager;
	private Task task;
	private DataSpiderSessionManager sessionManager;
	/**
	 * Built from the task's FileTrigger; setTask rebuilds it so the polled settings follow the
	 * replacement task.
	 */
	private FileSystemAccess fileSystemAccess;
	
	public FileTriggerTask(FileTriggerManager manager, Task task) throws Exception {
		Assert.notNull(manager, "FileTriggerManager");
		Assert.notNull(task, "Task");
		
		this.manager = manager;
		this.task = task;
		// Only file triggers are accepted, since run and FileSystemAccess cast to FileTrigger.
		if (!(task.getTrigger() instanceof FileTrigger)) {
			throw new IllegalArgumentException("trigger is not FileTrigger");
		}
		this.sessionManager = (DataSpiderSessionManager) manager.getContext().getModuleProxy(DataSpiderSessionManager.class);
		this.fileSystemAccess = new FileSystemAccess(manager, (FileTrigger) task.getTrigger());
	}

	public Task getTask() {
		return this.task;
	}
	
	public void setTask(Task task) throws Exception {
		this.task = task;
		this.fileSystemAccess = new FileSystemAccess(manager, (FileTrigger) task.getTrigger());
	}

	public void run() {
		FileList targetFileList = null;
		// IDLE, RUNNING and STARTING all fall into the polling branch; any other status ends the
		// run without polling.
		switch(task.getTaskStatus()) {
		case Task.STATUS_IDLE:
		case Task.STATUS_RUNNING:
		case Task.STATUS_STARTING:
			
			try {
				// Polling runs as root; a null result or an exception is logged, and the poll ends
				// until the next scheduled run.
				targetFileList = (FileList)sessionManager.doAsRoot(fileSystemAccess);
				if (targetFileList == null) {
					Res.log().error("targetFileList is null.");
					return;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				Res.log().error("Failed to check target file.", e1);
				return;
			}
			
			// An empty list means no matching files, so the status stays as it was.
			if (targetFileList.size() < 1) {
				return;
			}

			// STARTING is set before the first enqueue; the manager's taskStart later switches it
			// to RUNNING.
			task.setTaskStatus(Task.STATUS_STARTING);
			
			final Iterator<String> i = targetFileList.nameIterator();
			while (i.hasNext()) {
				final String fileName = i.next();
				final String filePath = targetFileList.getPath(fileName);
				Assert.notNullNorBlank(fileName, "fileName");
				Assert.notNullNorBlank(filePath, "filePath");
				
				Trigger trigger = task.getTrigger();
				ScriptExecutorConnection conn = null;
				final Map<String, String> args;
				try {
					args = createArguments(trigger.getArgs(), fileName, filePath);
					conn = new ScriptExecutorConnection(manager.getContext());
					conn.addTaskEventListener(manager);
					final ScriptExecutorConnection connCopy = conn;
					// Closes this connection when its run ends. Each file gets its own connection,
					// so each listener closes only its own.
					conn.addTaskEventListener(new TaskEventListener() {
						public void taskEnded(TaskEvent e) {
							if (connCopy.isConnected()) {
								try {
									connCopy.close();
								} catch (Exception e1) {
									Res.log().error("ScriptRunnerConnection close error.", e1);
								}
							}
						}
						public void taskStart(TaskEvent e) {
						}
					});
					// Connects with the trigger's stored credentials and labels the run as display
					// name plus file name; for example, "Import - a.csv".
					conn.connect(trigger.getUser(), trigger.getPassword().toCharArray(), trigger.getDisplayName() + " - " + fileName);
					String id = conn.enqueue(task, args, trigger.getDisplayName() + " - " + fileName);
					if (Res.log().isDebugEnabled()) {
						Res.log().debug(Messages.getString("FileTriggerTask.10")+ id + " " + filePath + " " + fileName + " " + task);
					}
				} catch (Exception e) {
					// If enqueueing fails after the task was marked running, an end event is fired
					// so the manager resets the status to IDLE and the connection listener closes
					// the connection.
					if (conn != null && task.isRunning()) {
						TaskEvent event = new TaskEvent(task, null);
						conn.fireTaskEnded(event);
					}
					Res.log().error("Failed to execute task.: taskId=" + task.getTaskId(), e);
				}
			}
		default:
			break;
		}
	}
	private Map<String, String> createArguments(Map orgArgs, String fileName, String filePath) {
		// Copies the trigger arguments and adds trigger.filepath and trigger.filename. Any
		// argument whose value is exactly ${trigger.filename} or ${trigger.filepath} is replaced
		// with that value. Example: in=${trigger.filename} with file a.csv gives in=a.csv.
		Map<String, String> args = new HashMap<String, String>(orgArgs);
		args.put("trigger.filepath", filePath);
		args.put("trigger.filename", fileName);
		// Only existing keys are overwritten during the loop; this is not a structural change to
		// the HashMap, so the iteration stays valid.
		Iterator<String> i = args.keySet().iterator();
		while (i.hasNext()) {
			String variableName = i.next();
			String variableValue = String.valueOf(args.get(variableName));
			if (variableValue.equals("${trigger.filename}")) {
				args.put(variableName, fileName);
			} else if (variableValue.equals("${trigger.filepath}")) {
				args.put(variableName, filePath);
			} 
		}
		return args;
	}
}
