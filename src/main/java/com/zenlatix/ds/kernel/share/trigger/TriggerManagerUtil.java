package com.zenlatix.ds.kernel.share.trigger;

import com.zenlatix.ds.common.fw.DataSpiderSystem;
import com.zenlatix.ds.common.fw.log.LogAPI;
import com.zenlatix.ds.common.fw.xml.XMLUtil;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.Trigger;
import com.zenlatix.ds.trigger.TriggerUtil;

import java.io.InputStream;
import java.io.OutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stores tasks as one XML file per task under a trigger directory of the DataSpider file system.
 * The file is named owner@triggerName; its root element &lt;task&gt; holds the task fields, a
 * &lt;status&gt; (1 enabled, 2 disabled) and the &lt;trigger&gt; element written by the trigger
 * kind's save action. A field whose value is absent is written as the text "null".
 */
public class TriggerManagerUtil {

	static final String TASK = "task";
	static final String TRIGGER = "trigger";

	private static final LogAPI log = new LogAPI("ds.trigger");

	private TriggerManagerUtil() {
	}

	/**
	 * Loads every task file of the directory into the task manager; a missing directory is
	 * created and gives no task. A file that cannot be read is logged and skipped.
	 */
	public static void loadTasksFromDirectory(ModuleContext context, LoadTriggerForFileSystem loader,
			String dir, UserTaskManager taskManager) throws Exception {
		FileManager fileManager = (FileManager) context.getModuleProxy(FileManager.class);
		if (!fileManager.exists(dir)) {
			fileManager.mkdir(dir, true);
			return;
		}
		String[] names = fileManager.listNames(dir);
		for (String name : names) {
			String path = dir + DataSpiderSystem.SEPARATOR + name;
			if (fileManager.isDirectory(path)) {
				// Subdirectories are skipped, not read recursively.
				continue;
			}
			InputStream in = null;
			try {
				in = fileManager.getInputStream(path);
				// Only a failing file is skipped; the loop goes on with the next name.
				taskManager.addTask(createTask(loader, in));
			} catch (Exception e) {
				log.error("Failed to load trigger file. " + path, e);
			} finally {
				if (in != null) {
					in.close();
				}
			}
		}
	}

	/**
	 * Writes the task to dir/owner@triggerName. An existing file of that name is not overwritten:
	 * the file system refuses it with FileExistsException.
	 */
	public static void saveTask(ModuleContext context, SaveTriggerForNodeAction saver, Task task, String dir)
			throws Exception {
		FileManager fileManager = (FileManager) context.getModuleProxy(FileManager.class);
		if (!fileManager.exists(dir)) {
			fileManager.mkdir(dir, true);
		}
		Document doc = XMLUtil.createDocument();
		Element root = XMLUtil.appendNewElement(doc, TASK);
		writeTask(root, saver, task);

		// Example: owner "u1" and trigger "daily" give dir + SEPARATOR + "u1@daily". A null owner
		// gives "null@daily".
		String path = dir + DataSpiderSystem.SEPARATOR + task.getOwner() + "@" + task.getTrigger().getTriggerName();
		// Created before writing, so an existing file stops the save before anything is written.
		fileManager.createNewFile(path);
		OutputStream out = null;
		try {
			out = fileManager.getOutputStream(path);
			XMLUtil.print(out, doc);
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	/**
	 * Reads one stored task.
	 */
	public static Task createTask(LoadTriggerForFileSystem loader, InputStream in) throws Exception {
		Document doc = XMLUtil.parseStream(in);
		return createTask(loader, doc.getDocumentElement());
	}

	/**
	 * Appends the task fields and the trigger under the given &lt;task&gt; element.
	 */
	static void writeTask(Element taskNode, SaveTriggerForNodeAction saver, Task task) throws Exception {
		// Text fields go through text(), so null is written as the literal "null". Times and flags
		// are written with String.valueOf.
		XMLUtil.appendNewElement(taskNode, "taskId", text(task.getTaskId()));
		XMLUtil.appendNewElement(taskNode, "projectName", text(task.getServiceName()));
		XMLUtil.appendNewElement(taskNode, "type", text(task.getType()));
		XMLUtil.appendNewElement(taskNode, "scriptName", text(task.getScriptName()));
		XMLUtil.appendNewElement(taskNode, "owner", text(task.getOwner()));
		XMLUtil.appendNewElement(taskNode, "creator", text(task.getCreator()));
		XMLUtil.appendNewElement(taskNode, "created", String.valueOf(task.getCreated()));
		XMLUtil.appendNewElement(taskNode, "modifier", text(task.getModifier()));
		XMLUtil.appendNewElement(taskNode, "modified", String.valueOf(task.getModified()));
		XMLUtil.appendNewElement(taskNode, "lastExecuted", String.valueOf(task.getLastExecuted()));
		XMLUtil.appendNewElement(taskNode, "logLevel", text(task.getLogLevel()));
		XMLUtil.appendNewElement(taskNode, "xmlLogEnabled", String.valueOf(task.isXMLLogEnabled()));
		XMLUtil.appendNewElement(taskNode, "typeSwitchEnabled", String.valueOf(task.isTypeSwitchEnabled()));
		// A running task is stored as enabled; it is idle again after a restart.
		int status = task.isEnabled() ? Task.STATUS_IDLE : Task.STATUS_DISABLED;
		XMLUtil.appendNewElement(taskNode, "status", String.valueOf(status));
		// The trigger element is appended last, after status.
		saver.run(taskNode, task.getTrigger());
	}

	/**
	 * Builds a task from its &lt;task&gt; element.
	 */
	static Task createTask(LoadTriggerForFileSystem loader, Node taskNode) throws Exception {
		// The trigger is built before any field is read. Without a <trigger> element no task is
		// made.
		Node triggerNode = TriggerUtil.searchNode(taskNode, TRIGGER);
		if (triggerNode == null) {
			throw new IllegalArgumentException("trigger element is not found.");
		}
		Trigger trigger = loader.run(triggerNode);

		// Any status other than the disabled value, including a missing one, loads as idle.
		int status = Task.STATUS_IDLE;
		if (String.valueOf(Task.STATUS_DISABLED).equals(value(taskNode, "status"))) {
			status = Task.STATUS_DISABLED;
		}
		Task task = new Task(value(taskNode, "taskId"), value(taskNode, "projectName"), value(taskNode, "type"),
				value(taskNode, "scriptName"), status, trigger);
		String owner = value(taskNode, "owner");
		// A missing owner, creator or modifier becomes an empty string, never null.
		task.setOwner(owner == null ? "" : owner);
		String creator = value(taskNode, "creator");
		task.setCreator(creator == null ? "" : creator);
		task.setCreated(longValue(taskNode, "created"));
		String modifier = value(taskNode, "modifier");
		task.setModifier(modifier == null ? "" : modifier);
		task.setModified(longValue(taskNode, "modified"));
		task.setLastExecuted(longValue(taskNode, "lastExecuted"));
		String logLevel = value(taskNode, "logLevel");
		// An empty or missing log level leaves the value set by the Task constructor.
		if (logLevel != null && logLevel.length() > 0) {
			task.setLogLevel(logLevel);
		}
		String xmlLog = value(taskNode, "xmlLogEnabled");
		if (xmlLog != null && xmlLog.length() > 0) {
			task.setXMLLogEnabled(Boolean.valueOf(xmlLog).booleanValue());
		}
		// Boolean.valueOf is true only for "true", ignoring case, so a missing value reads as
		// false.
		task.setTypeSwitchEnabled(Boolean.valueOf(value(taskNode, "typeSwitchEnabled")).booleanValue());
		return task;
	}

	private static String text(String value) {
		return (value == null) ? "null" : value;
	}

	private static String value(Node parent, String name) {
		return TriggerUtil.getNodeValue(TriggerUtil.searchNode(parent, name));
	}

	private static long longValue(Node parent, String name) {
		// Empty or missing gives 0, and surrounding spaces are trimmed: " 1700 " gives 1700.
		// Non-numeric text throws NumberFormatException and fails the whole task.
		String value = value(parent, name);
		if (value == null || value.length() == 0) {
			return 0L;
		}
		return Long.parseLong(value.trim());
	}
}
