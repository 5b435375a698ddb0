/*
 * Declares the message and icon keys of the task manager screens, each a ResourceKey wrapping a
 * dotted key string. LocalStrings implements this interface and uses each constant's key string as
 * the lookup key of one row in its table. A key added here needs a matching row there to have any
 * text.
 */
package com.zenlatix.ds.studio.cp.tm;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Fields of an interface are implicitly public, static and final. Because the interface itself is
 * package-private, only this package can reach them.
 */
interface LocalKeys {

	/**
	 * The three icon keys map to image file names rather than to display text.
	 */
	ResourceKey ICON_TASKMANAGER =
		new ResourceKey("icon.taskmanager");

	ResourceKey ICON_TASKMANAGER_SMALL =
		new ResourceKey("icon.taskmanager.small");

	ResourceKey ICON_WARNING =
		new ResourceKey("icon.warning");

	/**
	 * Its text holds a {0} placeholder that is filled in when the message is formatted. Lookups
	 * match the key string, not the constant name, which only serves Java code.
	 */
	ResourceKey DESC_TASKMANAGER_TEXT =
		new ResourceKey("desc.taskmanager.text");

	ResourceKey TITLE_TASKMANAGER_TEXT =
		new ResourceKey("title.taskmanager.text");

	ResourceKey TAB_PROCESSES_TEXT =
		new ResourceKey("tab.processes.text");

	ResourceKey TAB_PERFORMANCE_TEXT =
		new ResourceKey("tab.performance.text");

	ResourceKey TAB_SESSION_TEXT =
		new ResourceKey("tab.session.text");

	ResourceKey DIALOG_ERROR_TITLE_TEXT =
		new ResourceKey("dialog.error.title.text");

	ResourceKey BUTTON_KILL_TEXT =
		new ResourceKey("button.kill.text");

	/**
	 * Column headers for the script process table. The queue-order key's text reads Status and the
	 * script-pk key's text reads Script.
	 */
	ResourceKey TABLE_COL_EXECUTION_ID =
		new ResourceKey("table.col.execution.id");

	ResourceKey TABLE_COL_SCRIPT_PK =
		new ResourceKey("table.col.script.pk");

	ResourceKey TABLE_COL_OWNER =
		new ResourceKey("table.col.owner");

	ResourceKey TABLE_COL_START_TIME =
		new ResourceKey("table.col.start.time");

	ResourceKey TABLE_COL_QUEUE_ORDER =
		new ResourceKey("table.col.queue.order");

	ResourceKey TABLE_COL_DESCRIPTION =
		new ResourceKey("table.col.description");

	/**
	 * Status labels for a process row; the text of the waiting label ends with a colon.
	 */
	ResourceKey LABEL_NOT_STARTED =
		new ResourceKey("label.not.started");

	ResourceKey LABEL_EXECUTING =
		new ResourceKey("label.executing");

	ResourceKey LABEL_WAITING =
		new ResourceKey("label.waiting");

	/**
	 * Keys for the setting that caps how many scripts execute at once. The two error texts cover a
	 * value that is not a whole number in range and a failed apply.
	 */
	ResourceKey TITLE_MAXEXEC =
		new ResourceKey("title.maxexec");

	ResourceKey LABEL_MAXEXEC_TEXT =
		new ResourceKey("label.maxexec.text");

	ResourceKey BUTTON_MAXEXEC_TEXT =
		new ResourceKey("button.maxexec.text");

	/**
	 * The mnemonic is kept as text, a single letter in LocalStrings.
	 */
	ResourceKey BUTTON_MAXEXEC_MNEMONIC =
		new ResourceKey("button.maxexec.mnemonic");

	ResourceKey DIALOG_ERROR_MSG_MAXEXEC_NOTINT =
		new ResourceKey("dialog.error.msg.maxexec.notint");

	ResourceKey DIALOG_ERROR_MSG_MAXEXEC_APPLY =
		new ResourceKey("dialog.error.msg.maxexec.apply");

	ResourceKey LABEL_PROCESS_DESC_TEXT =
		new ResourceKey("label.process.desc.text");

	ResourceKey DIALOG_TITLE_KILL_CONFIRM_TEXT =
		new ResourceKey("dialog.title.kill.confirm.text");

	ResourceKey DIALOG_MSG_KILL_CONFIRM_TEXT =
		new ResourceKey("dialog.msg.kill.confirm.text");

	ResourceKey DIALOG_ERROR_MSG_SCRIPT_PROCESS_TEXT =
		new ResourceKey("dialog.error.msg.script.process.text");

	ResourceKey DIALOG_ERROR_MSG_KILL_TEXT =
		new ResourceKey("dialog.error.msg.kill.text");

	/**
	 * Keys for the performance tab: the memory and thread sections, the memory clean-up request
	 * and the thread details dialog. Several of their texts hold a {0} placeholder.
	 */
	ResourceKey TITLE_MEMORY_TEXT = new ResourceKey("title.memory.text");

	ResourceKey TITLE_THREAD_TEXT = new ResourceKey("title.thread.text");

	ResourceKey LABEL_RUN_GC_DESC_TEXT = new ResourceKey("label.run.gc.desc.text");

	ResourceKey LABEL_THREAD_DESC_TEXT = new ResourceKey("label.thread.desc.text");

	ResourceKey LABEL_THREAD_COUNT_TEXT = new ResourceKey("label.thread.count.text");

	ResourceKey BUTTON_RUN_GC_TEXT = new ResourceKey("button.run.gc.text");

	ResourceKey BUTTON_THREAD_INFO_TEXT = new ResourceKey("button.thread.info.text");

	ResourceKey DIALOG_TITLE_GC_COMPLETED_TEXT =
		new ResourceKey("dialog.title.gc.completed.text");

	ResourceKey DIALOG_MSG_GC_COMPLETED_TEXT =
		new ResourceKey("dialog.msg.gc.completed.text");

	ResourceKey DIALOG_TITLE_THREAD_INFO_TEXT =
		new ResourceKey("dialog.title.thread.info.text");

	ResourceKey DIALOG_ERROR_MSG_THREAD_INFO_TEXT =
		new ResourceKey("dialog.error.msg.thread.info.text");

	/**
	 * Keys for the session tab: the invalidate button, the table columns and the confirmation and
	 * error texts.
	 */
	ResourceKey BUTTON_INVALIDATE_TEXT =
		new ResourceKey("button.invalidate.text");

	ResourceKey TABLE_COL_SESSION_ID =
		new ResourceKey("table.col.session.id");

	ResourceKey TABLE_COL_USER =
		new ResourceKey("table.col.user");

	ResourceKey TABLE_COL_IDLE =
		new ResourceKey("table.col.idle");

	ResourceKey TABLE_COL_DESC =
		new ResourceKey("table.col.desc");

	ResourceKey TABLE_COL_IP =
		new ResourceKey("table.col.ip");

	ResourceKey LABEL_SESSION_DESC_TEXT =
		new ResourceKey("label.session.desc.text");

	ResourceKey DIALOG_TITLE_INVALIDATE_CONFIRM_TEXT =
		new ResourceKey("dialog.title.invalidate.confirm.text");

	ResourceKey DIALOG_MSG_INVALIDATE_CONFIRM_TEXT =
		new ResourceKey("dialog.msg.invalidate.confirm.text");

	ResourceKey DIALOG_ERROR_MSG_SESSION_TEXT =
		new ResourceKey("dialog.error.msg.session.text");

	ResourceKey DIALOG_ERROR_MSG_INVALIDATE_TEXT =
		new ResourceKey("dialog.error.msg.invalidate.text");

	/**
	 * Title and message shown in place of invalidating the session the user is logged in with.
	 */
	ResourceKey DIALOG_TITLE_CANNOT_INVALIDATE_SELF_TEXT =
		new ResourceKey("dialog.title.cannot.invalidate.self.text");

	ResourceKey DIALOG_MSG_CANNOT_INVALIDATE_SELF_TEXT =
		new ResourceKey("dialog.msg.cannot.invalidate.self.text");
}
