/*
 * Declares this package's resource keys as constants of a package-private interface, each a
 * ResourceKey built from a dotted string whose first segment names its kind: icon, error, desc,
 * title, button, tab, label, progress, cleanup, action or dialog. Interface fields are implicitly
 * public, static and final, so the modifiers written here add nothing, and because the interface
 * is package-private, only classes in this package can refer to these constants.
 */
package com.zenlatix.ds.studio.cp.db;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Each constant is created once when the interface is initialized and then shared. All key strings
 * in this list are distinct, and a new key should use a string not already present.
 */
interface LocalKeys {
	/**
	 * Two icon keys that differ only by the ".small" suffix on the second.
	 */
	static final ResourceKey ICON_REPOSITORYDATABASE = new ResourceKey("icon.repositorydatabase");
	static final ResourceKey ICON_REPOSITORYDATABASE_SMALL = new ResourceKey("icon.repositorydatabase.small");
	/**
	 * ERROR_TITLE is the only generic error title. The messages that follow cover test connection,
	 * current connection size, release, restart and cleanup failures.
	 */
	static final ResourceKey ERROR_TITLE = new ResourceKey("error.title");
	static final ResourceKey ERROR_TEST_CONNECT_MESSAGE = new ResourceKey("error.test.connect.message");
	static final ResourceKey ERROR_CURRENT_CONNECTION_SIZE_MESSAGE = new ResourceKey("error.current.connection.size.message");
	static final ResourceKey ERROR_RELEASE_MESSAGE = new ResourceKey("error.release.message");
	/**
	 * Integer and long parsing errors each come as a title and message pair, unlike the other
	 * error entries, which have only a message key.
	 */
	static final ResourceKey ERROR_PARSE_INT_TITLE = new ResourceKey("error.parse.int.title");
	static final ResourceKey ERROR_PARSE_INT_MESSAGE = new ResourceKey("error.parse.int.message");
	static final ResourceKey ERROR_PARSE_LONG_TITLE = new ResourceKey("error.parse.long.title");
	static final ResourceKey ERROR_PARSE_LONG_MESSAGE = new ResourceKey("error.parse.long.message");
	static final ResourceKey ERROR_RESTART_MESSAGE = new ResourceKey("error.restart.message");
	static final ResourceKey ERROR_CLEANUP_MESSAGE = new ResourceKey("error.cleanup.message");
	static final ResourceKey DESC_REPOSITORYDATABASE = new ResourceKey("desc.repositorydatabase");
	static final ResourceKey TITLE_REPOSITORYDATABASE = new ResourceKey("title.repositorydatabase");
	/**
	 * The apply button has both a text key and a mnemonic key; the repository cleanup action at
	 * the end follows the same name and mnemonic pattern.
	 */
	static final ResourceKey BUTTON_APPLY_TEXT = new ResourceKey("button.apply.text");
	static final ResourceKey BUTTON_APPLY_MNEMONIC = new ResourceKey("button.apply.mnemonic");
	/**
	 * Four tab keys: connection settings, connection capacity, reconnect settings and other.
	 */
	static final ResourceKey TAB_CONNECTION_SETTINGS = new ResourceKey("tab.connection.settings");
	static final ResourceKey TAB_CONNECTION_CAPACITY = new ResourceKey("tab.connection.capacity");
	static final ResourceKey TAB_RECONNECT_SETTINGS = new ResourceKey("tab.reconnect.settings");
	static final ResourceKey TAB_OTHER = new ResourceKey("tab.other");
	static final ResourceKey LABEL_REPOSITORY_AVAILABLE_TEXT = new ResourceKey("label.repository.available.text");
	static final ResourceKey LABEL_REPOSITORY_NOT_AVAILABLE_TEXT = new ResourceKey("label.repository.not.available.text");
	/**
	 * A progress message plus a title and message pair for cleanup completion.
	 */
	static final ResourceKey PROGRESS_MONITOR_CLEANUP_MESSAGE = new ResourceKey("progress.monitor.cleanup.message");
	static final ResourceKey CLEANUP_COMPLETION_TITLE = new ResourceKey("cleanup.completion.title");
	static final ResourceKey CLEANUP_COMPLETION_MESSAGE = new ResourceKey("cleanup.completion.message");
	/**
	 * These keys share their constant names with the Res members that ConnectionSettingsPanel
	 * reads for its heading, form labels and buttons.
	 */
	static final ResourceKey LABEL_CONNECTION_SETTINGS_TEXT = new ResourceKey("label.connection.settings.text");
	static final ResourceKey LABEL_TYPE_TEXT = new ResourceKey("label.type.text");
	static final ResourceKey LABEL_JARCLASSPATH_TEXT = new ResourceKey("label.jarclasspath.text");
	static final ResourceKey LABEL_URL_TEXT = new ResourceKey("label.url.text");
	static final ResourceKey LABEL_USER_TEXT = new ResourceKey("label.user.text");
	static final ResourceKey LABEL_PASSWORD_TEXT = new ResourceKey("label.password.text");
	static final ResourceKey BUTTON_TESTCONNECT_TEXT = new ResourceKey("button.testconnect.text");
	static final ResourceKey BUTTON_WIZARD_TEXT = new ResourceKey("button.wizard.text");
	/**
	 * A title and message pair for the dialog shown after a successful test connection.
	 */
	static final ResourceKey DIALOG_TEST_CONNECT_SUCCESS_TITLE = new ResourceKey("dialog.test.connect.success.title");
	static final ResourceKey DIALOG_TEST_CONNECT_SUCCESS_MESSAGE = new ResourceKey("dialog.test.connect.success.message");
	/**
	 * Titles for the connection release, pool capacity and pool lifetime groups, followed by their
	 * labels.
	 */
	static final ResourceKey TITLE_CONNECTION_RELEASE_TEXT = new ResourceKey("title.connection.release.text");
	static final ResourceKey TITLE_POOL_CAPACITY_TEXT = new ResourceKey("title.pool.capacity.text");
	static final ResourceKey TITLE_POOL_LIFETIME_TEXT = new ResourceKey("title.pool.lifetime.text");
	static final ResourceKey LABEL_CONNECTION_RELEASE_TEXT = new ResourceKey("label.connection.release.text");
	static final ResourceKey LABEL_CONNECTION_SIZE_TEXT = new ResourceKey("label.connection.size.text");
	static final ResourceKey LABEL_POOL_CAPACITY_TEXT = new ResourceKey("label.pool.capacity.text");
	static final ResourceKey LABEL_POOL_LIFETIME_TEXT = new ResourceKey("label.pool.lifetime.text");
	static final ResourceKey LABEL_POOL_INITIAL_CAPACITY_TEXT = new ResourceKey("label.pool.initial.capacity.text");
	static final ResourceKey LABEL_POOL_MAX_CAPACITY_TEXT = new ResourceKey("label.pool.max.capacity.text");
	static final ResourceKey LABEL_POOLED_OBJECT_LIFETIME_TEXT = new ResourceKey("label.pooled.object.lifetime.text");
	static final ResourceKey LABEL_POOL_GC_INTERVAL_TEXT = new ResourceKey("label.pool.gc.interval.text");
	/**
	 * A unit label, separate from the value labels, for fields measured in milliseconds.
	 */
	static final ResourceKey LABEL_UNIT_MILLISEC = new ResourceKey("label.unit.millisec");
	static final ResourceKey BUTTON_RELEASE_TEXT = new ResourceKey("button.release.text");
	/**
	 * Test connection and reconnect each have a title, a descriptive label, and count and interval
	 * labels.
	 */
	static final ResourceKey TITLE_TEST_CONNECT_TEXT = new ResourceKey("title.test.connect.text");
	static final ResourceKey TITLE_RECONNECT_TEXT = new ResourceKey("title.reconnect.text");
	static final ResourceKey LABEL_TEST_CONNECT_TEXT = new ResourceKey("label.test.connect.text");
	static final ResourceKey LABEL_RECONNECT_TEXT = new ResourceKey("label.reconnect.text");
	static final ResourceKey LABEL_TEST_CONNECT_COUNT_TEXT = new ResourceKey("label.test.connect.count.text");
	static final ResourceKey LABEL_TEST_CONNECT_INTERVAL_TEXT = new ResourceKey("label.test.connect.interval.text");
	static final ResourceKey LABEL_RECONNECT_COUNT_TEXT = new ResourceKey("label.reconnect.count.text");
	static final ResourceKey LABEL_RECONNECT_INTERVAL_TEXT = new ResourceKey("label.reconnect.interval.text");
	/**
	 * The repository cleanup group has a title and label here, plus the action name and mnemonic
	 * keys.
	 */
	static final ResourceKey TITLE_REPOSITORY_CLEANUP_TEXT = new ResourceKey("title.repository.cleanup.text");
	static final ResourceKey LABEL_REPOSITORY_CLEANUP_TEXT = new ResourceKey("label.repository.cleanup.text");
	static final ResourceKey ACTION_REPOSITORY_CLEANUP_NAME = new ResourceKey("action.repository.cleanup.name");
	static final ResourceKey ACTION_REPOSITORY_CLEANUP_MNEMONIC = new ResourceKey("action.repository.cleanup.mnemonic");
	
	/**
	 * Title key for the connection settings wizard.
	 */
	static final ResourceKey TITLE_CONNECTION_SETTINGS_WIZARD = new ResourceKey("title.connection.settings.wizard");
	
	/**
	 * A title and text pair for the reboot message dialog.
	 */
	static final ResourceKey TITLE_REBOOT_MESSAGE_DIALOG = new ResourceKey("title.reboot.message.dialog");
	static final ResourceKey LABEL_REBOOT_MESSAGE_TEXT = new ResourceKey("label.reboot.message.text");
}
