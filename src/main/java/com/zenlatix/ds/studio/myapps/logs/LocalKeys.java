/*
 * Builds, once, the ResourceKey constants for the icons, titles, menus, dialogs, table columns,
 * filters and status text of the logs screens. Each constant wraps a dotted string, and that
 * string is what each key carries. The constants are grouped by screen area: icons and titles, the
 * file, edit, view and tools menus, error dialogs, status-bar counts, the condition editor, the
 * search result table and the execution-trace prompts. There are no methods and no mutable state,
 * so callers need no call order. The first read of any constant initializes the interface, which
 * builds every key at that moment.
 */
package com.zenlatix.ds.studio.myapps.logs;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Has no access modifier, so only types in this package can name it. Its fields are implicitly
 * public, static and final whether or not those words are written, and a class in this package may
 * implement it to read the constants unqualified.
 */
interface LocalKeys {

	/**
	 * Icon keys come in sized pairs, a bare or .large string against a .small one, so a caller
	 * picks a size by choosing the constant rather than by passing a size. LOG_ICON_SMALL is the
	 * one icon key here with no larger partner.
	 */
	public final static ResourceKey MYLOGS_ICON = new ResourceKey(
			"mylogs.icon");

	public final static ResourceKey MYLOGS_ICON_SMALL = new ResourceKey(
			"mylogs.icon.small");

	public final static ResourceKey CONDITION_ICON_LARGE = new ResourceKey(
			"condition.icon.large");

	public final static ResourceKey CONDITION_ICON_SMALL = new ResourceKey(
			"condition.icon.small");

	public final static ResourceKey NEW_CONDITION_ICON_LARGE = new ResourceKey(
			"new.condition.icon.large");

	public final static ResourceKey NEW_CONDITION_ICON_SMALL = new ResourceKey(
			"new.condition.icon.small");

	public final static ResourceKey LOG_ICON_SMALL = new ResourceKey(
			"log.icon.small");

	public final static ResourceKey MYLOGS_TITLE = new ResourceKey(
			"mylogs.title");

	/**
	 * Named like the text keys; whatever value it resolves to is supplied outside this interface,
	 * not by the string itself.
	 */
	public final static ResourceKey MYLOGS_ROOT_PATH = new ResourceKey(
			"mylogs.root.path");

	public final static ResourceKey ROW_NEW_CONDITION = new ResourceKey(
			"row.new.condition");

	/**
	 * The three details-table column keys are declared in name, created, modified order.
	 * Declaration order means nothing to Java, so column order is fixed wherever these keys are
	 * used, not here.
	 */
	public final static ResourceKey DETAILS_TABLE_COLUMN_NAME = new ResourceKey(
			"details.table.column.name");

	public final static ResourceKey DETAILS_TABLE_COLUMN_CREATED = new ResourceKey(
			"details.table.column.created");

	public final static ResourceKey DETAILS_TABLE_COLUMN_MODIFIED = new ResourceKey(
			"details.table.column.modified");

	public final static ResourceKey PROGRESS_MONITOR_MESSAGE_SEARCH = new ResourceKey(
			"progress.monitor.message.search");

	/**
	 * Menu keys follow one scheme: a menu.<menu>.<item> string for the label, and the same string
	 * plus .mnemonic for its mnemonic. Some items add a third key ending .long.description or
	 * .accelerator. For example, File > New Condition spans menu.file.new.condition,
	 * menu.file.new.condition.mnemonic and menu.file.new.condition.long.description.
	 */
	public final static ResourceKey MENU_FILE = new ResourceKey("menu.file");

	public final static ResourceKey MENU_FILE_MNEMONIC = new ResourceKey(
			"menu.file.mnemonic");

	public final static ResourceKey MENU_FILE_OPEN = new ResourceKey(
			"menu.file.open");

	public final static ResourceKey MENU_FILE_OPEN_MNEMONIC = new ResourceKey(
			"menu.file.open.mnemonic");

	public final static ResourceKey MENU_FILE_NEW = new ResourceKey(
			"menu.file.new");

	public final static ResourceKey MENU_FILE_NEW_MNEMONIC = new ResourceKey(
			"menu.file.new.mnemonic");

	public final static ResourceKey MENU_FILE_NEW_CONDITION = new ResourceKey(
			"menu.file.new.condition");

	public final static ResourceKey MENU_FILE_NEW_CONDITION_MNEMONIC = new ResourceKey(
			"menu.file.new.condition.mnemonic");

	/**
	 * Only three file items carry a .long.description key: new condition, edit condition and run
	 * search.
	 */
	public final static ResourceKey MENU_FILE_NEW_CONDITION_LONG_DESCRIPTION = new ResourceKey(
			"menu.file.new.condition.long.description");

	public final static ResourceKey MENU_FILE_DELETE = new ResourceKey(
			"menu.file.delete");

	public final static ResourceKey MENU_FILE_DELETE_MNEMONIC = new ResourceKey(
			"menu.file.delete.mnemonic");

	public final static ResourceKey MENU_FILE_RENAME = new ResourceKey(
			"menu.file.rename");

	public final static ResourceKey MENU_FILE_RENAME_MNEMONIC = new ResourceKey(
			"menu.file.rename.mnemonic");

	public final static ResourceKey MENU_FILE_EDIT_CONDITION = new ResourceKey(
			"menu.file.edit.condition");

	public final static ResourceKey MENU_FILE_EDIT_CONDITION_MNEMONIC = new ResourceKey(
			"menu.file.edit.condition.mnemonic");

	public final static ResourceKey MENU_FILE_EDIT_CONDITION_LONG_DESCRIPTION = new ResourceKey(
			"menu.file.edit.condition.long.description");

	public final static ResourceKey MENU_FILE_RUN_SEARCH = new ResourceKey(
			"menu.file.run.search");

	public final static ResourceKey MENU_FILE_RUN_SEARCH_MNEMONIC = new ResourceKey(
			"menu.file.run.search.mnemonic");

	public final static ResourceKey MENU_FILE_RUN_SEARCH_LONG_DESCRIPTION = new ResourceKey(
			"menu.file.run.search.long.description");

	public final static ResourceKey MENU_FILE_CLOSE = new ResourceKey(
			"menu.file.close");

	public final static ResourceKey MENU_FILE_CLOSE_MNEMONIC = new ResourceKey(
			"menu.file.close.mnemonic");

	/**
	 * Each of the four edit items (cut, copy, paste and select all) has three keys: label,
	 * mnemonic and accelerator. No other item in this interface has an accelerator key.
	 */
	public final static ResourceKey MENU_EDIT = new ResourceKey("menu.edit");

	public final static ResourceKey MENU_EDIT_MNEMONIC = new ResourceKey(
			"menu.edit.mnemonic");

	public final static ResourceKey MENU_EDIT_CUT = new ResourceKey(
			"menu.edit.cut");

	public final static ResourceKey MENU_EDIT_CUT_MNEMONIC = new ResourceKey(
			"menu.edit.cut.mnemonic");

	public final static ResourceKey MENU_EDIT_CUT_ACCELERATOR = new ResourceKey(
			"menu.edit.cut.accelerator");

	public final static ResourceKey MENU_EDIT_COPY = new ResourceKey(
			"menu.edit.copy");

	public final static ResourceKey MENU_EDIT_COPY_MNEMONIC = new ResourceKey(
			"menu.edit.copy.mnemonic");

	public final static ResourceKey MENU_EDIT_COPY_ACCELERATOR = new ResourceKey(
			"menu.edit.copy.accelerator");

	public final static ResourceKey MENU_EDIT_PASTE = new ResourceKey(
			"menu.edit.paste");

	public final static ResourceKey MENU_EDIT_PASTE_MNEMONIC = new ResourceKey(
			"menu.edit.paste.mnemonic");

	public final static ResourceKey MENU_EDIT_PASTE_ACCELERATOR = new ResourceKey(
			"menu.edit.paste.accelerator");

	public final static ResourceKey MENU_EDIT_SELECTALL = new ResourceKey(
			"menu.edit.selectall");

	public final static ResourceKey MENU_EDIT_SELECTALL_MNEMONIC = new ResourceKey(
			"menu.edit.selectall.mnemonic");

	public final static ResourceKey MENU_EDIT_SELECTALL_ACCELERATOR = new ResourceKey(
			"menu.edit.selectall.accelerator");

	/**
	 * The view menu has label and mnemonic keys for three items, list, details and refresh, and
	 * unlike the edit items none of them has an accelerator key.
	 */
	public final static ResourceKey MENU_VIEW = new ResourceKey("menu.view");

	public final static ResourceKey MENU_VIEW_MNEMONIC = new ResourceKey(
			"menu.view.mnemonic");

	public final static ResourceKey MENU_VIEW_LIST = new ResourceKey(
			"menu.view.list");

	public final static ResourceKey MENU_VIEW_LIST_MNEMONIC = new ResourceKey(
			"menu.view.list.mnemonic");

	public final static ResourceKey MENU_VIEW_DETAILS = new ResourceKey(
			"menu.view.details");

	public final static ResourceKey MENU_VIEW_DETAILS_MNEMONIC = new ResourceKey(
			"menu.view.details.mnemonic");

	public final static ResourceKey MENU_VIEW_REFRESH = new ResourceKey(
			"menu.view.refresh");

	public final static ResourceKey MENU_VIEW_REFRESH_MNEMONIC = new ResourceKey(
			"menu.view.refresh.mnemonic");

	/**
	 * Only the tools menu label and its mnemonic are keyed here; this interface declares no item
	 * keys under menu.tools.
	 */
	public final static ResourceKey MENU_TOOLS = new ResourceKey("menu.tools");

	public final static ResourceKey MENU_TOOLS_MNEMONIC = new ResourceKey(
			"menu.tools.mnemonic");

	/**
	 * The popup refresh keys use strings separate from menu.view.refresh, so the popup entry and
	 * the view-menu entry can be given different text and mnemonics.
	 */
	public final static ResourceKey POPUP_REFRESH = new ResourceKey(
			"popup.refresh");

	public final static ResourceKey POPUP_REFRESH_MNEMONIC = new ResourceKey(
			"popup.refresh.mnemonic");

	public final static ResourceKey HELP_TITLE = new ResourceKey("help.title");

	/**
	 * Three description keys (system, new condition and condition) each hold a text of its own, so
	 * one kind of entry can be described without affecting the others.
	 */
	public final static ResourceKey FILE_DESCRIPTION_SYSTEM = new ResourceKey(
			"file.description.system");

	public final static ResourceKey FILE_DESCRIPTION_NEW_CONDITION = new ResourceKey(
			"file.description.new.condition");

	public final static ResourceKey FILE_DESCRIPTION_CONDITION = new ResourceKey(
			"file.description.condition");

	/**
	 * One title key serves seven message keys: general, init, rename, remove, search, xmllog and
	 * download. A caller pairs this shared title with whichever message fits the failed step.
	 */
	public final static ResourceKey ERROR_DIALOG_TITLE = new ResourceKey(
			"error.dialog.title");

	public final static ResourceKey ERROR_DIALOG_MESSAGE_GENERAL = new ResourceKey(
			"error.dialog.message.general");

	public final static ResourceKey ERROR_DIALOG_MESSAGE_INIT = new ResourceKey(
			"error.dialog.message.init");

	public final static ResourceKey ERROR_DIALOG_MESSAGE_RENAME = new ResourceKey(
			"error.dialog.message.rename");

	public final static ResourceKey ERROR_DIALOG_MESSAGE_REMOVE = new ResourceKey(
			"error.dialog.message.remove");

	public final static ResourceKey ERROR_DIALOG_MESSAGE_SEARCH = new ResourceKey(
			"error.dialog.message.search");

	public final static ResourceKey ERROR_DIALOG_MESSAGE_XMLLOG = new ResourceKey(
			"error.dialog.message.xmllog");

	public final static ResourceKey ERROR_DIALOG_MESSAGE_DOWNLOAD = new ResourceKey(
			"error.dialog.message.download");

	/**
	 * Counts are split over two keys at one. A count of 0 or 1 goes with the .0.or.1 string, and a
	 * count of 2 or more goes with .more.than.1. For example, 1 file takes the first key and 5
	 * files take the second. The caller makes this choice, since these constants only wrap
	 * strings. The same split recurs for search results further down.
	 */
	public final static ResourceKey STATUSBAR_FILE_COUNT_0_OR_1 = new ResourceKey(
			"statusbar.file.count.0.or.1");

	public final static ResourceKey STATUSBAR_FILE_COUNT_MORE_THAN_1 = new ResourceKey(
			"statusbar.file.count.more.than.1");

	/**
	 * The three dialog titles (create, modify and run) each have a matching banner title and
	 * banner description below, which gives three parallel triples keyed by the same verb.
	 */
	public final static ResourceKey CREATE_CONDITION_TITLE = new ResourceKey(
			"create.condition.title");

	public final static ResourceKey MODIFY_CONDITION_TITLE = new ResourceKey(
			"modify.condition.title");

	public final static ResourceKey RUN_SEARCH_TITLE = new ResourceKey(
			"run.search.title");

	public final static ResourceKey BUTTON_RUN_TEXT = new ResourceKey(
			"button.run.text");

	public final static ResourceKey BANNER_TITLE_CREATE = new ResourceKey(
			"banner.title.create");

	public final static ResourceKey BANNER_TITLE_MODIFY = new ResourceKey(
			"banner.title.modify");

	public final static ResourceKey BANNER_TITLE_RUN = new ResourceKey(
			"banner.title.run");

	public final static ResourceKey BANNER_DESC_CREATE = new ResourceKey(
			"banner.desc.create");

	public final static ResourceKey BANNER_DESC_MODIFY = new ResourceKey(
			"banner.desc.modify");

	public final static ResourceKey BANNER_DESC_RUN = new ResourceKey(
			"banner.desc.run");

	/**
	 * The name label has text and mnemonic keys, and the name field below has a separate key for
	 * its default text, so the prompt and the prefilled value can differ.
	 */
	public final static ResourceKey LABEL_NAME_TEXT = new ResourceKey(
			"label.name.text");

	public final static ResourceKey LABEL_NAME_MNEMONIC = new ResourceKey(
			"label.name.mnemonic");

	public final static ResourceKey TEXTFIELD_NAME_DEFAULT_TEXT = new ResourceKey(
			"textfield.name.default.text");

	/**
	 * Five filter checkboxes (time, result, user, name and id) each have a .text key and a
	 * .mnemonic key, following the menu pattern of label plus mnemonic.
	 */
	public final static ResourceKey CHECKBOX_TIME_TEXT = new ResourceKey(
			"checkbox.time.text");

	public final static ResourceKey CHECKBOX_TIME_MNEMONIC = new ResourceKey(
			"checkbox.time.mnemonic");

	public final static ResourceKey CHECKBOX_RESULT_TEXT = new ResourceKey(
			"checkbox.result.text");

	public final static ResourceKey CHECKBOX_RESULT_MNEMONIC = new ResourceKey(
			"checkbox.result.mnemonic");

	public final static ResourceKey CHECKBOX_USER_TEXT = new ResourceKey(
			"checkbox.user.text");

	public final static ResourceKey CHECKBOX_USER_MNEMONIC = new ResourceKey(
			"checkbox.user.mnemonic");

	public final static ResourceKey CHECKBOX_NAME_TEXT = new ResourceKey(
			"checkbox.name.text");

	public final static ResourceKey CHECKBOX_NAME_MNEMONIC = new ResourceKey(
			"checkbox.name.mnemonic");

	public final static ResourceKey CHECKBOX_ID_TEXT = new ResourceKey(
			"checkbox.id.text");

	public final static ResourceKey CHECKBOX_ID_MNEMONIC = new ResourceKey(
			"checkbox.id.mnemonic");

	/**
	 * The two radio choices have text keys only; neither has a mnemonic key, unlike the checkboxes
	 * above.
	 */
	public final static ResourceKey RADIO_PERIOD_TEXT = new ResourceKey(
			"radio.period.text");

	public final static ResourceKey RADIO_DATE_TIME_TEXT = new ResourceKey(
			"radio.date.time.text");

	public final static ResourceKey LABEL_PERIOD_TEXT = new ResourceKey(
			"label.period.text");

	/**
	 * The from and to labels come as numbered pairs, .1 and .2, and each half is its own key with
	 * its own text.
	 */
	public final static ResourceKey LABEL_FROM_1_TEXT = new ResourceKey(
			"label.from.1.text");

	public final static ResourceKey LABEL_FROM_2_TEXT = new ResourceKey(
			"label.from.2.text");

	public final static ResourceKey LABEL_TO_1_TEXT = new ResourceKey(
			"label.to.1.text");

	public final static ResourceKey LABEL_TO_2_TEXT = new ResourceKey(
			"label.to.2.text");

	public final static ResourceKey LABEL_PROJECT_NAME_TEXT = new ResourceKey(
			"label.project.name.text");

	public final static ResourceKey LABEL_SCRIPT_NAME_TEXT = new ResourceKey(
			"label.script.name.text");

	/**
	 * Four time-unit keys (hour, day, week and month) are declared, and nothing here ties them to
	 * a number or a duration; any conversion happens where they are used.
	 */
	public final static ResourceKey TIME_UNIT_HOUR = new ResourceKey(
			"time.unit.hour");

	public final static ResourceKey TIME_UNIT_DAY = new ResourceKey(
			"time.unit.day");

	public final static ResourceKey TIME_UNIT_WEEK = new ResourceKey(
			"time.unit.week");

	public final static ResourceKey TIME_UNIT_MONTH = new ResourceKey(
			"time.unit.month");

	/**
	 * The four status checkboxes (succeeded, failed, running and exit status) have no .mnemonic
	 * keys, unlike the five checkboxes declared earlier.
	 */
	public final static ResourceKey CHECKBOX_SUCCEEDED = new ResourceKey(
			"checkbox.succeeded");

	public final static ResourceKey CHECKBOX_FAILED = new ResourceKey(
			"checkbox.failed");

	public final static ResourceKey CHECKBOX_RUNNING = new ResourceKey(
			"checkbox.running");

	public final static ResourceKey CHECKBOX_EXIT_STATUS = new ResourceKey(
			"checkbox.exit.status");

	/**
	 * The warning has a title key and two message parts, top and middle, each its own key, so the
	 * parts can be joined around other content by the caller.
	 */
	public final static ResourceKey WARNING_TITLE = new ResourceKey(
			"warning.title");

	public final static ResourceKey WARNING_MESSAGE_TOP = new ResourceKey(
			"warning.message.top");

	public final static ResourceKey WARNING_MESSAGE_MIDDLE = new ResourceKey(
			"warning.message.middle");

	public final static ResourceKey MYLOGS_SEARCH_RESULT_TITLE = new ResourceKey(
			"mylogs.search.result.title");

	/**
	 * Nine result-table column keys are declared: project, script, id, owner, type, start, end,
	 * total and status. As with the details table, display order is set where the keys are used.
	 */
	public final static ResourceKey RESULT_TABLE_COLUMN_PROJECT = new ResourceKey(
			"result.table.column.project");

	public final static ResourceKey RESULT_TABLE_COLUMN_SCRIPT = new ResourceKey(
			"result.table.column.script");

	public final static ResourceKey RESULT_TABLE_COLUMN_ID = new ResourceKey(
			"result.table.column.id");

	public final static ResourceKey RESULT_TABLE_COLUMN_OWNER = new ResourceKey(
			"result.table.column.owner");

	public final static ResourceKey RESULT_TABLE_COLUMN_TYPE = new ResourceKey(
			"result.table.column.type");

	public final static ResourceKey RESULT_TABLE_COLUMN_START = new ResourceKey(
			"result.table.column.start");

	public final static ResourceKey RESULT_TABLE_COLUMN_END = new ResourceKey(
			"result.table.column.end");

	public final static ResourceKey RESULT_TABLE_COLUMN_TOTAL = new ResourceKey(
			"result.table.column.total");

	public final static ResourceKey RESULT_TABLE_COLUMN_STATUS = new ResourceKey(
			"result.table.column.status");

	/**
	 * The result count follows the same split at one as the file count: the .0.or.1 key for counts
	 * of 0 or 1, and the .more.than.1 key otherwise.
	 */
	public final static ResourceKey STATUSBAR_RESULT_COUNT_0_OR_1 = new ResourceKey(
			"statusbar.result.count.0.or.1");

	public final static ResourceKey STATUSBAR_RESULT_COUNT_MORE_THAN_1 = new ResourceKey(
			"statusbar.result.count.more.than.1");

	public final static ResourceKey PROJECT_INVOKED_BY_DESIGNER = new ResourceKey(
			"project.invoked.by.designer");

	/**
	 * The status keys use status.* strings distinct from the checkbox.* strings above, so a filter
	 * label and a table cell can read differently. There are three statuses here against four
	 * status checkboxes.
	 */
	public final static ResourceKey STATUS_SUCCEEDED = new ResourceKey(
			"status.succeeded");

	public final static ResourceKey STATUS_FAILED = new ResourceKey(
			"status.failed");

	public final static ResourceKey STATUS_RUNNING = new ResourceKey(
			"status.running");

	/**
	 * Four type keys (default, development, test and production) give separate text for each type
	 * value shown in the result table.
	 */
	public final static ResourceKey TYPE_DEFAULT = new ResourceKey(
			"type.default");

	public final static ResourceKey TYPE_DEVELOPMENT = new ResourceKey(
			"type.development");

	public final static ResourceKey TYPE_TEST = new ResourceKey("type.test");

	public final static ResourceKey TYPE_PRODUCTION = new ResourceKey(
			"type.production");

	/**
	 * The show-execution-trace item follows the menu scheme with a label key and a .mnemonic key;
	 * the download-text-log item that follows is keyed the same way.
	 */
	public final static ResourceKey MENU_FILE_SHOW_EXECUTION_TRACE = new ResourceKey(
			"menu.file.show.execution.trace");

	public final static ResourceKey MENU_FILE_SHOW_EXECUTION_TRACE_MNEMONIC = new ResourceKey(
			"menu.file.show.execution.trace.mnemonic");

	public final static ResourceKey MENU_FILE_DOWNLOAD_TEXT_LOG = new ResourceKey(
			"menu.file.download.text.log");

	public final static ResourceKey MENU_FILE_DOWNLOAD_TEST_LOG_MNEMONIC =
	new ResourceKey("menu.file.download.test.log.mnemonic");

	/**
	 * Four msg keys follow this title: run by designer, project not specified, still running and
	 * no xmllog. The download title that comes after them has one msg key of its own. Which
	 * message goes with which title is decided by the caller; declaration order does not bind
	 * them.
	 */
	public final static ResourceKey CANNOT_SHOW_EXECUTION_TRACE_TITLE = new ResourceKey(
			"cannot.show.execution.trace.title");

	public final static ResourceKey MSG_RUN_BY_DESIGNER = new ResourceKey(
			"msg.run.by.designer");

	public final static ResourceKey MSG_PROJECT_NOT_SPECIFIED = new ResourceKey(
			"msg.project.not.specified");

	public final static ResourceKey MSG_STILL_RUNNING = new ResourceKey(
			"msg.still.running");

	public final static ResourceKey MSG_NO_XMLLOG = new ResourceKey(
			"msg.no.xmllog");

	public final static ResourceKey CANNOT_DOWNLOAD_TEXT_LOG_TITLE = new ResourceKey(
			"cannot.download.text.log.title");

	public final static ResourceKey MSG_NO_XMLLOG_DOWNLOAD = new ResourceKey(
			"msg.no.xmllog.download");

	/**
	 * The format-selection title and message are followed by two radio choices, text download and
	 * open log viewer, and each choice has a .text key and a .mnemonic key.
	 */
	public final static ResourceKey EXECUTION_TRACE_FORMAT_SELECTION_TITLE = new ResourceKey(
			"execution.trace.format.selection.title");

	public final static ResourceKey EXECUTION_TRACE_FORMAT_SELECTION_MESSAGE = new ResourceKey(
			"execution.trace.format.selection.message");

	public final static ResourceKey RADIO_TEXT_DOWNLOAD_TEXT = new ResourceKey(
			"radio.text.download.text");

	public final static ResourceKey RADIO_TEXT_DOWNLOAD_MNEMONIC = new ResourceKey(
			"radio.text.download.mnemonic");

	public final static ResourceKey RADIO_OPEN_LOGVIEWER_TEXT = new ResourceKey(
			"radio.open.logviewer.text");

	public final static ResourceKey RADIO_OPEN_LOGVIEWER_MNEMONIC = new ResourceKey(
			"radio.open.logviewer.mnemonic");

}
