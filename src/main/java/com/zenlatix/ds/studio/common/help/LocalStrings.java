/*
 * Supplies the English text for each LocalKeys key as a ListResourceBundle, with getContents
 * handing the values table straight to the bundle machinery.
 */
package com.zenlatix.ds.studio.common.help;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class LocalStrings extends ListResourceBundle implements
		LocalKeys, Serializable {

	/**
	 * Each row pairs a key string with its text; icon rows hold image file names, and {0} is
	 * filled by Res.getString with an argument, so LOG_HELPFILE_NOTFOUND with ID abc yields Help
	 * file of the ID is not found. [abc].
	 */
	public static final String[][] values = {

			{HELP_ICON.key, "Help.png"},
			{HELP_ICON_SMALL.key, "Help_small.png"},
			{HELP_TITLE.key, "Help"},
			{HELP_PRINT_FOLDER_TOOLTIP.key, "Print All Pages of Folder"},
			{HELP_SYNCHRONIZE_TOOLTIP.key, "Synchronize Help Content"},
			{SEARCH_RESULT.key, "Results: {0}"},
			{LOG_HELPFILE_NOTFOUND.key, "Help file of the ID is not found. [{0}]"},
			{LOG_HELPSET_INITIALIZE_START.key, "Initializing HelpSet [{0}] starts."},
			{LOG_HELPSET_INITIALIZE_SUCCEEDED.key, "Initializing HelpSet [{0}] succeeded."},
			{LOG_HELPSET_INITIALIZE_FAILED.key, "Initializing HelpSet [{0}] failed."},
			{LOG_HELP_LOCALE_DIRECTORY_FILE_FAILED.key, "Failed to find help locale directory"},
			{LOG_HELP_INDEX_REBUILD_START.key, "File .synchronization found.  Starting to rebuild help index."},
			{LOG_CONF_FILE_CREATE_FAILED.key, "Creating conf file failed."},
			{LOG_HELP_DIRECTORY.key, "Directory: [{0}]"},
			{LOG_HELP_INDEX_REBUILD_SUCCEEDED.key, "Rebuilding help index succeeded.  Removing the file .synchronization."},
			{LOG_HELP_INDEX_REBUILD_FAILED.key, "Rebuilding help index failed."},
			{LOG_HELP_HTML_CONVERSION_TITLE.key, "{0} Help"},
			{LOG_HELP_HTML_CONVERSION_TITLE_TOC.key, "{0} Help Table of Contents"},
			{LOG_HELP_HTML_CONVERSION_SUCCEEDED.key, "Converting TOC to HTML succeeded."},
			{LOG_HELP_HTML_CONVERSION_FAILED.key, "Converting TOC to HTML failed."},
			{LOG_HELP_HTML_LAUNCHER_SUCCEEDED.key, "Launching HTML Help succeeded."},
			{LOG_HELP_HTML_LAUNCHER_FAILED.key, "Launching HTML Help failed."},
			{MSG_PROGRESS_MONITOR.key, "Rebuilding help index..."},
	};

	/* (非 Javadoc)
	 * @see java.util.ListResourceBundle#getContents()
	 */
	public Object[][] getContents() {
		// Returns the shared values array itself.
		return values;
	}

}
