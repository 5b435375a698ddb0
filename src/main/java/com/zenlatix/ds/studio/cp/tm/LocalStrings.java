/*
 * Supplies the English text and icon file names for the task manager as a ListResourceBundle. Each
 * row pairs the key string of a LocalKeys constant with its value. getContents hands the whole
 * table to ResourceBundle, which builds its lookup from it. Implementing LocalKeys lets the table
 * name the constants without qualification.
 */
package com.zenlatix.ds.studio.cp.tm;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Being public with the implicit public no-argument constructor lets ResourceBundle.getBundle
 * create it from its class name.
 */
public class LocalStrings extends ListResourceBundle
implements LocalKeys, Serializable {

	/**
	 * Each row is { key, value }, and ListResourceBundle fails to load the table if any key or
	 * value is null; when a key repeats, the later row wins. The icon rows hold file names, not
	 * display text. Values containing {0} are patterns whose argument the caller supplies when
	 * formatting. The mnemonic row holds the single letter A, which appears in its Apply label.
	 * The not-an-integer message names the range 1 to 2,147,483,647, which is 1 to
	 * Integer.MAX_VALUE.
	 */
	public static final String[][] values = {
		{ ICON_TASKMANAGER.key, "TaskManager.png" },
		{ ICON_TASKMANAGER_SMALL.key, "TaskManager_small.png" },
		{ ICON_WARNING.key, "Warning.png" },
		{ DESC_TASKMANAGER_TEXT.key,
			"A real time monitor to view {0} Server's memory usage, thread status, and script execution." },
		{ TITLE_TASKMANAGER_TEXT.key, "Task Manager" },

		{ TAB_PROCESSES_TEXT.key, "Script Processes" },
		{ TAB_PERFORMANCE_TEXT.key, "Performance" },
		{ TAB_SESSION_TEXT.key, "Session"},

		{ DIALOG_ERROR_TITLE_TEXT.key, "Error Occurred" },
		{ BUTTON_KILL_TEXT.key, "Terminate Process" },

		{ TABLE_COL_EXECUTION_ID.key, "ID" },
		{ TABLE_COL_SCRIPT_PK.key, "Script" },
		{ TABLE_COL_OWNER.key, "User" },
		{ TABLE_COL_START_TIME.key, "Start Time" },
		{ TABLE_COL_QUEUE_ORDER.key, "Status" },
		{ TABLE_COL_DESCRIPTION.key, "Description" },

		{ LABEL_NOT_STARTED.key, "Not Started" },
		{ LABEL_EXECUTING.key, "Executing" },
		{ LABEL_WAITING.key, "Waiting:" },

		{ TITLE_MAXEXEC.key, "Max Execute Count" },

		{ LABEL_MAXEXEC_TEXT.key,
			"Specify the max executing count of scripts. "
			+ "The setting is reflected at once, and it"
			+ " effects the scripts which will start executing from now." },

		{ BUTTON_MAXEXEC_TEXT.key, "Apply" },
		{ BUTTON_MAXEXEC_MNEMONIC.key, "A" },

		{ DIALOG_ERROR_MSG_MAXEXEC_NOTINT.key,
			"Please enter numeric between 1 and 2,147,483,647." },
		{ DIALOG_ERROR_MSG_MAXEXEC_APPLY.key,
			"Failed to set the Max Execute Count." },

		{ LABEL_PROCESS_DESC_TEXT.key,
			"Script processes currently running are listed below."
			+ "  If you want to kill a script, please select "
			+ "a process from below and click [Terminate Process] button." }, //$NON-NLS-1$


		{ DIALOG_TITLE_KILL_CONFIRM_TEXT.key, "Terminate Process" },

		{ DIALOG_MSG_KILL_CONFIRM_TEXT.key,
			"Terminating a script process ends up with unexpected result "
			+ "with data and system left in undesirable state in some cases.  "
			+ "In the termination process, you will not be confirmed by system "
			+ "whether to save the state and data.  "
			+ "Are you sure you want to kill the selected script process?" },

		{ DIALOG_ERROR_MSG_SCRIPT_PROCESS_TEXT.key,
			"Failed to obtain script processes." },

		{ DIALOG_ERROR_MSG_KILL_TEXT.key,
			"Failed to terminate the selected process." },

		{ TITLE_MEMORY_TEXT.key, "Memory Usage" },

		{ TITLE_THREAD_TEXT.key, "Thread" },

		{ LABEL_RUN_GC_DESC_TEXT.key,
			"By clicking [Memory Clean Up Request] button, {0} Server will try to "
			+ "recycle unused objects in order to make the memory they currently "
			+ "occupy available for quick reuse.  Please note that memory clean up "
			+ "job might run after a delay depending on {0}Server's workload." },

		{ LABEL_THREAD_DESC_TEXT.key,
			"Please click [Details] button to view information about threads "
			+ "that are currently running in {0}Server." },

		{ LABEL_THREAD_COUNT_TEXT.key,
			"Current Thread Count: {0}" },

		{ BUTTON_RUN_GC_TEXT.key, "Memory Clean Up Request" },

		{ BUTTON_THREAD_INFO_TEXT.key, "Details..." },

		{ DIALOG_TITLE_GC_COMPLETED_TEXT.key, "Memory Clean Up" },

		{ DIALOG_MSG_GC_COMPLETED_TEXT.key,
			"Memory clean up request has successfully been sent to {0} Server." },

		{ DIALOG_TITLE_THREAD_INFO_TEXT.key, "Thread Information" },

		{ DIALOG_ERROR_MSG_THREAD_INFO_TEXT.key,
			"Failed in retrieving thread information." },

		{ BUTTON_INVALIDATE_TEXT.key, "Invalidate Session" },

		{ TABLE_COL_SESSION_ID.key, "ID" },
		{ TABLE_COL_USER.key, "User" },
		{ TABLE_COL_IDLE.key, "Idle Sec"},
		{ TABLE_COL_DESC.key, "Description" },
		{ TABLE_COL_IP.key, "Host" },

		{ LABEL_SESSION_DESC_TEXT.key,
			"Sessions on the server are listed below.  "
			+ "If you want to invalidate a session, "
			+ "please select a session from below and click [Invalidate Session] button." }, //$NON-NLS-1$


		{ DIALOG_TITLE_INVALIDATE_CONFIRM_TEXT.key, "Invalidate Session" },

		{ DIALOG_MSG_INVALIDATE_CONFIRM_TEXT.key,
			"Invalidatting a session ends up with unexpected result "
			+ "(e.g. causing scripts running with the selected session to fail) "
			+ "in some cases.  In the invalidation process, you will not be confirmed by system "
			+ "whether to save the state and data.  "
			+ "Are you sure you want to invalidate the selected session?" },

		{ DIALOG_ERROR_MSG_SESSION_TEXT.key,
			"Failed to obtain session information." },

		{ DIALOG_ERROR_MSG_INVALIDATE_TEXT.key,
			"Failed to invalidate the selected session." },

		{ DIALOG_TITLE_CANNOT_INVALIDATE_SELF_TEXT.key,
			"Cannot Invalidate Self Session" },

		{ DIALOG_MSG_CANNOT_INVALIDATE_SELF_TEXT.key,
			"This is a session that you are currently using for login."
			+ "  You can not invalidate your own session." },

	};

	/**
	 * ListResourceBundle reads this when it first builds its lookup table, not on every message
	 * lookup.
	 */
	@Override
	public Object[][] getContents() {
		// Returns the shared array itself rather than a copy.
		return values;
	}
}
