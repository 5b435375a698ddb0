/*
 * Declares the resource keys shared by the help package; Res and LocalStrings implement this
 * interface so the constants can be used unqualified, and each key's string is its lookup name in
 * the bundle.
 */
package com.zenlatix.ds.studio.common.help;

import com.zenlatix.ds.common.fw.log.ResourceKey;

interface LocalKeys {
	
	/**
	 * The icon keys resolve to image file names that ResourceManager.getImage loads and caches;
	 * the title key names the launcher window.
	 */
	ResourceKey HELP_ICON = new ResourceKey("help.icon");
	ResourceKey HELP_ICON_SMALL = new ResourceKey("help.icon.small");
	ResourceKey HELP_TITLE = new ResourceKey("help.title");
	/**
	 * Tooltip texts for the print-folder and synchronize toolbar actions.
	 */
	ResourceKey HELP_PRINT_FOLDER_TOOLTIP = new ResourceKey("help.print.folder.tooltip");
	ResourceKey HELP_SYNCHRONIZE_TOOLTIP = new ResourceKey("help.synchronize.tooltip");
	ResourceKey SEARCH_RESULT = new ResourceKey("search.result");
	/**
	 * Log patterns whose {0} receives the help content ID or the help set file name being
	 * processed.
	 */
	ResourceKey LOG_HELPFILE_NOTFOUND = new ResourceKey("log.helpfile.notFound");
	
	ResourceKey LOG_HELPSET_INITIALIZE_START = new ResourceKey("log.helpset.initialize.start");
	ResourceKey LOG_HELPSET_INITIALIZE_SUCCEEDED = new ResourceKey("log.helpset.initialize.succeeded");
	ResourceKey LOG_HELPSET_INITIALIZE_FAILED = new ResourceKey("log.helpset.initialize.failed");
	
	/**
	 * Keys used around the rebuild that runs when a .synchronization marker file is found.
	 */
	ResourceKey LOG_HELP_LOCALE_DIRECTORY_FILE_FAILED = new ResourceKey("log.help.locale.directory.file.failed");
	ResourceKey LOG_HELP_INDEX_REBUILD_START = new ResourceKey("log.help.index.rebuild.start");
	ResourceKey LOG_CONF_FILE_CREATE_FAILED = new ResourceKey("log.conf.file.create.failed");
	ResourceKey LOG_HELP_DIRECTORY = new ResourceKey("log.help.directory");
	ResourceKey LOG_HELP_INDEX_REBUILD_SUCCEEDED = new ResourceKey("log.help.index.rebuild.succeeded");
	ResourceKey LOG_HELP_INDEX_REBUILD_FAILED = new ResourceKey("log.help.index.rebuild.failed");
	
	/**
	 * Messages for turning the table of contents into HTML and for launching the HTML help.
	 */
	ResourceKey LOG_HELP_HTML_CONVERSION_TITLE = new ResourceKey("log.help.html.conversion.title");
	ResourceKey LOG_HELP_HTML_CONVERSION_TITLE_TOC = new ResourceKey("log.help.html.conversion.title.toc");
	ResourceKey LOG_HELP_HTML_CONVERSION_SUCCEEDED = new ResourceKey("log.help.html.conversion.succeeded");
	ResourceKey LOG_HELP_HTML_CONVERSION_FAILED = new ResourceKey("log.help.html.conversion.failed");
	ResourceKey LOG_HELP_HTML_LAUNCHER_SUCCEEDED = new ResourceKey("log.help.html.launcher.succeeded");
	ResourceKey LOG_HELP_HTML_LAUNCHER_FAILED = new ResourceKey("log.help.html.launcher.failed");

	/**
	 * Text shown in the progress dialog during an index rebuild.
	 */
	ResourceKey MSG_PROGRESS_MONITOR = new ResourceKey("msg.progress.monitor");
	
	
}
