package com.zenlatix.ds.studio.common.explorer;

import java.io.File;

/**
 * An <code>Explorer</code> is a high-level interface used to display a
 * named set of panels that allow the user to navigate, observe, and
 * perform certain actions on the contents of a file system. An explorer
 * panel typically contains several UI components. One component often
 * visible is a panel showing the ancestors of the current location.
 * Another component is a panel that shows the contents of the current
 * location.
 */
public interface Explorer extends FileOperationManager {

	/**
	 * Opens the file located by the <code>Explorer</code>.
	 */
	static final String OPEN_FILE_ACTION = "openFile";

	/**
	 * Changes the list of files to a list view.
	 */
	static final String CHANGE_TO_LIST_VIEW_ACTION = "changeToListView";

	/**
	 * Changes the list of files to a details view.
	 */
	static final String CHANGE_TO_DETAILS_VIEW_ACTION = "changeToDetailsView";

	/**
	 * Refreshes the explorer.
	 */
	static final String REFRESH_ACTION = "refresh";

	/**
	 * Creates a new directory.
	 */
	static final String CREATE_NEW_DIRECTORY_ACTION = "createNewDirectory";

	/**
	 * Cuts the selected files.
	 */
	static final String CUT_ACTION = "cut";

	/**
	 * Copies the selected files.
	 */
	static final String COPY_ACTION = "copy";

	/**
	 * Pastes the files to the active folder.
	 */
	static final String PASTE_ACTION = "paste";

	/**
	 * Deletes the selected files.
	 */
	static final String DELETE_ACTION = "delete";

	/**
	 * Renames the selected file.
	 */
	static final String RENAME_ACTION = "rename";

	/**
	 * Selects all files.
	 */
	static final String SELECT_ALL_ACTION = "selectAll";

	/**
	 * Locks the selected files.
	 */
	static final String LOCK_ACTION = "lock";

	/**
	 * Unlocks the selected files.
	 */
	static final String UNLOCK_ACTION = "unlock";

	/**
	 * Downloads the selected files.
	 */
	static final String DOWNLOAD_ACTION = "download";

	/**
	 * Uploads files to the active folder
	 */
	static final String UPLOAD_ACTION = "upload";

	/**
	 * Show the selected files' properties
	 */
	static final String SHOW_PROPERTIES_ACTION = "showProperties";

	/**
	 * Closes the explorer
	 */
	static final String CLOSE_ACTION = "close";

	/**
	 * Copies or moves the selected files into the clipboard and set clipboard
	 * condition.
	 */
	void toClipboard(StudioFile[] files, PasteCondition condition);

	/**
	 * Copies the files to the given destination.
	 */
	void copy(StudioFile[] files, StudioFile destination);

	/**
	 * Moves the files to the given destination.
	 */
	void move(StudioFile[] files, StudioFile destination);

	/**
	 * Pastes the files from the clipboard.
	 */
	void paste(StudioFile dest);

	/**
	 * Removes the files from the current file system.
	 */
	void remove(StudioFile[] files);

	/**
	 * Locks the files in the current file system.
	 */
	void lock(StudioFile[] files);

	/**
	 * Unlocks the files in the current file system.
	 */
	void unlock(StudioFile[] files);

	/**
	 * Downloads the files from the file system to the local drive.
	 */
	void download(StudioFile[] files, File dest);

	/**
	 * Uploads the files from the local drive to the file system.
	 */
	void upload(File[] files, StudioFile dest);
}
