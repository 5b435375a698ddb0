package com.zenlatix.ds.studio.common.explorer;

import javax.swing.ActionMap;

/**
 * Interface that defines method for manipulating files on the server. 
 * This does not specify any view method that displays the UI.
 */
public interface FileOperationManager {

	/**
	 * <code>directoryChanged</code> property name
	 */
	public static final String DIRECTORY_CHANGED_PROPERTY = "directoryChanged";

	/**
	 * <code>selectedFileChanged</code> property name
	 */
	public static final String SELECTED_FILE_CHANGED_PROPERTY = "selectedFileChanged";

	/**
	 * <code>selectedFilesChanged</code> property name
	 */
	public static final String SELECTED_FILES_CHANGED_PROPERTY = "selectedFilesChanged";

	/**
	 * <code>fileSelectionChanged</code> property name
	 */
	public static final String FILE_SELECTION_MODE_CHANGED_PROPERTY = "fileSelectionChanged";

	/**
	 * Change the current directory.
	 * 
	 * @param dir Current directory
	 */
	public void setCurrentDirectory(StudioFile dir);

	/**
	 * @return Current diretory
	 */
	public StudioFile getCurrentDirectory();

	/**
	 * Change the current directory to its parent directory.
	 */
	public void changeToParentDirectory();

	/**
	 * Set selected file (single).
	 * Note that if the file is being added to the "Selected files" 
	 * (i.e., in multi-selection), this method should not be used 
	 * (setSelectedFiles method should be used instead).
	 * 
	 * @param file Select Single file
	 */
	public void setSelectedFile(StudioFile file);

	/**
	 * @return Return a single selected file
	 */
	public StudioFile getSelectedFile();

	/**
	 * Set multiple selected files
	 * 
	 * @param files Multiple Files
	 */
	public void setSelectedFiles(StudioFile[] files);

	/**
	 * @return Return multiple selected file array
	 */
	public StudioFile[] getSelectedFiles();

	/**
	 * Rescan the files of the current directory.
	 */
	public void rescanCurrentDirectory();

	/**
	 * Get the virtual file for the given absolute path.
	 * 
	 * @param path Absolute Path 
	 * @return A virtual file satisfies system and filter condition (ex.<code>ifFileExist.gif</code>)
	 */
	public StudioFile getFileFor(String path);

	/**
	 * Get Virtual File objects that are satisfied by given absolute path
	 * @param absolutePath Absolute server path
	 * @return Virtual file objects
	 */
	public StudioFile[] getFiles(String absolutePath);

	/**
	 * create virtual new folder.
	 * 
	 * @param containingDirectory folder that gets the new folder
	 * @return Virtual folder object.
	 */
	public StudioFile createNewDirectory(StudioFile containingDirectory);

	/**
	 * Rename
	 * @param oldPath Old Filepathe
	 * @param newPath New FilePath 
	 * @return Virtual File Objecty
	 */
	public StudioFile renameFile(String oldPath, String newPath);

	/**
	 * CHnage to List View Type
	 */
	public void changeToListView();

  /**
   * Change to detail view type
   */
	public void changeToDetailsView();

	/**
	 * Approve selection option action, same as clicking "Select"
	 */
	public void approve();

	/**
	 * Cancel the selection, same as clicking "Cancel".
	 */
	public void cancel();

	/**
	 * Perform select all files (Ctrl+A selection)
	 */
	public void selectAllFiles();

	/**
	 * Check if the file should be displayed in the file chooser.
	 * Case sensitive *.jpg ..
	 * 
	 * @param file StudioFile
	 * @return Is accept file?
	 */
	public boolean accept(StudioFile file);

	/**
	 * @return Possible to select multiple filse?
	 */
	public boolean isMultiSelectionEnabled();

	/**
	 * @return Can I select files?
	 */
	public boolean isFileSelectionEnabled();

	/**
	 * @return Can I select directory??
	 */
	public boolean isDirectorySelectionEnabled();

	/**
	 * Definition of Action map
	 * @return Actionmap 
	 */
	public ActionMap getManagerActionMap();

	/**
	 * Display Error
	 *
	 * @param title  Dialog title
	 * @param message  Detail Messsage
	 * @param t Exception
	 */
	public void showErrorDialog(String title, String message, Throwable t);

	/**
	 * Retrive event that retrive directory list.
	 * In case of creating a new folder, put it into edit mode.
	 */
	public void rescanCompleted();

	/**
	 * Event: Newly created file (folder)
	 */
	public void newFileCreated();

	/**
	 * Reset selection.
	 */
	public void resetSelection();

}
