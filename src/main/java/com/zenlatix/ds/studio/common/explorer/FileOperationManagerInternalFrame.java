/*
 * Provides an internal frame that implements the file operation contract by passing server work to
 * a ServerProxy and keeping the toolbar, file list panel and status bar in step with it.
 * Subclasses supply the title, proxy, start directory and each UI component through factory
 * methods, which the constructor calls in a fixed order. Setters store state and fire property
 * change events, and a private listener routes each event to a do...Changed hook that resets,
 * rescans or updates the UI. Proxy failures are caught and shown in an error dialog instead of
 * being thrown, and the method returns null, an empty array or nothing.
 */
package com.zenlatix.ds.studio.common.explorer;

import com.zenlatix.ds.common.auth.ProhibitedOperationException;
import com.zenlatix.ds.common.io.InvalidFileNameException;
import com.zenlatix.ds.gui.comp.InputMapUtil;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.studio.StudioInternalFrame;
import com.zenlatix.ds.studio.StudioManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public abstract class FileOperationManagerInternalFrame extends StudioInternalFrame
		implements FileOperationManager {

	/**
	 * The {@link ServerProxy} instance.
	 */
	protected final ServerProxy proxy;

	/**
	 * The order matters: the proxy must exist before setCurrentDirectory calls proxy.cd, and
	 * listeners are added only after initGUI. Because of this, the first DIRECTORY_CHANGED event
	 * fires while the toolbar and list panel do not exist yet, and it does not reach
	 * doDirectoryChanged.
	 */
	public FileOperationManagerInternalFrame(StudioManager studioManager,
			String path) throws Exception {
		super(studioManager, "", true, true, true, true);

		setTitle(getApplicationTitle());

		proxy = createServerProxy();

		StudioFile current = getInitialCurrentDirectory(path);
		setCurrentDirectory(current);

		initGUI();
		addListeners();
	}

	/**
	 * @return Application title
	 */
	protected abstract String getApplicationTitle();

  /**
   * Create server proxy object.
   * @return the created ServerProxy
   * @exception Exception on creating a file operation proxy
   */
	protected abstract ServerProxy createServerProxy() throws Exception;

	/**
	 * @param path StartPath 
	 * @return  Retrieve virtual file object
	 * @exception Exception When occurs an error in generating 
	 * 
	 */
	protected abstract StudioFile getInitialCurrentDirectory(String path)
			throws Exception;

	/**
	 * @return  Retrieve virtual file roor object
	 * @exception Exception on creating a root directory
	 * 
	 */
	protected abstract StudioFile getRootDirectory() throws Exception;

	/**
	 * @return Give action map
	 * 
	 */
	protected abstract ActionMap createActionMap();

	/**
	 * @return Provide a list view panel component
	 */
	protected abstract FileListViewPanel createFileListViewPanel();

  /**
   * @return Provide a toolbar component
   */
	protected abstract FileOperationToolBar createToolBar();

  /**
   * @return Provide a status bar component
   */
	protected abstract StatusBar createStatusBar();

	/**
	 * @return Provide the panel components
	 * @exception Exception on creating a panel
	 * 
	 */
	protected abstract JPanel createCenterPanel() throws Exception;

  /**
   * @return Provide the menu bar component
   */
	protected abstract JMenuBar createMenuBar();

	/**
	 * Init component
	 * @exception Exception on creating a GUI
	 */
	protected void initGUI() throws Exception {
		// The action map is installed first because the input map is built from getActionMap(), so
		// its key bindings can only point at actions that are already registered.
		setActionMap(createActionMap());
		setInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, InputMapUtil
				.createInputMap(getActionMap()));

		fileListViewPanel = createFileListViewPanel();
		toolBar = createToolBar();
		toolBar.setBorder(new EmptyBorder(2, 2, 2, 2));
		toolBar.setDirectoryComboBoxEditable(true);
		statusBar = createStatusBar();

		// The subclass hook runs after the list panel, toolbar and status bar exist and before the
		// content pane is filled, so it can use those components.
		initializeOtherComponents();

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(toolBar, BorderLayout.NORTH);
		contentPane.add(createCenterPanel(), BorderLayout.CENTER);
		contentPane.add(statusBar, BorderLayout.SOUTH);

		setJMenuBar(createMenuBar());

		setSize(800, 600);
	}

	protected void addListeners() {
		addPropertyChangeListener(new FileOperationManagerInternalFramePropertyChangeListener());
		fileListViewPanel
				.addFileListViewListener(new FileOperationManagerInternalFrameFileListViewListener());
	}

	/**
	 * Any other component initialization should be done in this method.
	 * This is called after the fileListViewPanel, toolBar and statusBar 
	 * are created (before setting content pane).
	 * @exception Exception on initialize other components included in the file operation manager
	 */
	protected void initializeOtherComponents() throws Exception {
	}

	/**
	 * Any refresing of other components should be done in this method.
	 * This is called every time the rescanCurrentDirectory, 
	 * createNewDirectory or renameFile method is called.
	 * @exception Exception on refreshing other components
	 */
	protected void refreshOtherComponents() throws Exception {
	}

	/**
	 * Any pending in-place edit is applied and the list rescanned before the new selection is
	 * shown, so the selection refers to the refreshed entries.
	 */
	protected void doSelectedFileChanged(PropertyChangeEvent e) {
		fileListViewPanel.applyEditAndRescan();

		fileListViewPanel.setFileSelected();
	}

	protected void doSelectedFilesChanged(PropertyChangeEvent e) {
		fileListViewPanel.applyEditAndRescan();

		fileListViewPanel.setFileSelected();
	}

	/**
	 * The selection is reset first because the old selection belongs to the previous directory. If
	 * the write check fails, the error is shown and the method returns early, which skips the
	 * up-button update and the rescan.
	 */
	protected void doDirectoryChanged(PropertyChangeEvent e) {
		fileListViewPanel.resetSelection();

		StudioFile current = getCurrentDirectory();
		if (current != null) {
			toolBar.directoryChanged(current);

			try {
				// The New Folder button is enabled only when the proxy reports the new directory
				// as writable.
				boolean canWrite = proxy.canWrite(current);
				toolBar.setNewDirectoryButtonEnabled(canWrite);

			} catch (Exception e1) {
				showErrorDialog(ResourceManager
						.getString(Res.ERROR_DIALOG_TITLE), ResourceManager
						.getString(Res.ERROR_DIALOG_MESSAGE_GENERAL), e1);
				return;
			}

			boolean isRootDirectory = current.getAbsoluteFilePath()
					.isRootDirectory();
			if (isRootDirectory) {
				toolBar.setUpDirectoryButtonEnabled(false);
			} else {
				toolBar.setUpDirectoryButtonEnabled(true);
			}
		}

		// The rescan runs even when there is no current directory, so the list panel is refreshed
		// in every case that does not return early.
		rescanCurrentDirectory();
	}

	protected void doFileSelectionModeChanged(PropertyChangeEvent e) {
		fileListViewPanel.resetSelection();

		rescanCurrentDirectory();
	}

	// implementations of FileOperationManager interface

	public void setCurrentDirectory(StudioFile current) {
		// currentDirectory is assigned only after proxy.cd succeeds. If cd fails, the field keeps
		// its old value and no event fires.
		StudioFile oldValue = getCurrentDirectory();

		try {
			proxy.cd(current);
			currentDirectory = current;
		} catch (ProhibitedOperationException poe) {
			showErrorDialog(ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
					ResourceManager
							.getString(Res.ERROR_DIALOG_MESSAGE_CD_PROHIBITED),
					poe);
			return;
		} catch (Exception e1) {
			showErrorDialog(ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
					ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_GENERAL),
					e1);
			return;
		}

		// PropertyChangeSupport does not send the event when the old and new values are equal and
		// non-null, so changing to an equal directory does not trigger a rescan.
		firePropertyChange(DIRECTORY_CHANGED_PROPERTY, oldValue, current);
	}

	public StudioFile getCurrentDirectory() {
		return currentDirectory;
	}

	public void changeToParentDirectory() {
		try {
			// The single selection is cleared directly, without a SELECTED_FILE_CHANGED event,
			// before the directory changes. A null parent leaves the current directory unchanged.
			selectedFile = null;

			StudioFile oldValue = getCurrentDirectory();

			StudioFile parent = proxy.getParentDirectory(oldValue);
			if (parent != null) {
				setCurrentDirectory(parent);
			}

		} catch (Exception e1) {
			showErrorDialog(ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
					ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_GENERAL),
					e1);
			return;
		}
	}

	/**
	 * Selecting a file also moves to its parent directory. setCurrentDirectory fires
	 * DIRECTORY_CHANGED first, and SELECTED_FILE_CHANGED fires after it. If the parent lookup
	 * fails, selectedFile is already replaced but no event fires.
	 */
	public void setSelectedFile(StudioFile file) {
		StudioFile oldValue = selectedFile;

		selectedFile = file;
		if (selectedFile != null) {
			StudioFile parent = null;
			try {
				parent = proxy.getParentDirectory(selectedFile);
			} catch (Exception e1) {
				showErrorDialog(ResourceManager
						.getString(Res.ERROR_DIALOG_TITLE), ResourceManager
						.getString(Res.ERROR_DIALOG_MESSAGE_GENERAL), e1);
				return;
			}

			if (parent != null) {
				setCurrentDirectory(parent);
			}
		}

		firePropertyChange(SELECTED_FILE_CHANGED_PROPERTY, oldValue,
				selectedFile);
	}

	public StudioFile getSelectedFile() {
		return selectedFile;
	}

	public void setSelectedFiles(StudioFile[] files) {
		StudioFile[] oldValues = selectedFiles;

		selectedFiles = files;

		// Arrays compare by identity, so passing the same array instance again fires no event,
		// while a new array with the same contents does.
		firePropertyChange(SELECTED_FILES_CHANGED_PROPERTY, oldValues,
				selectedFiles);
	}

	public StudioFile[] getSelectedFiles() {
		if (selectedFiles == null) {
			return new StudioFile[0];
		}
		// Returns an empty array instead of null, and a copy of the array, so a caller who changes
		// the result does not change the stored selection.
		return selectedFiles.clone();
	}

	public void rescanCurrentDirectory() {
		try {
			// If the panel refresh throws, refreshOtherComponents is skipped and the error dialog
			// is shown instead.
			fileListViewPanel.refresh();
			refreshOtherComponents();
		} catch (Exception e) {
			showErrorDialog(ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
					ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_GENERAL),
					e);
			return;
		}
	}

	public StudioFile getFileFor(String path) {
		try {
			return proxy.getFileFor(path);
		} catch (Exception e) {
			showErrorDialog(ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
					ResourceManager
							.getString(Res.ERROR_DIALOG_MESSAGE_GET_FILE), e);
			// On failure the error is shown and null is returned, so callers must check for null.
			return null;
		}
	}

	public StudioFile createNewDirectory(StudioFile containingDirectory) {
		try {
			// Only refreshOtherComponents runs here, not the list panel refresh. The caller is
			// expected to rescan and then use newFileCreated and rescanCompleted to start editing
			// the new folder's name.
			StudioFile file = proxy.createNewDirectory(containingDirectory);
			refreshOtherComponents();

			return file;
		} catch (Exception e1) {
			showErrorDialog(ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
					ResourceManager
							.getString(Res.ERROR_DIALOG_MESSAGE_NEW_DIR), e1);
			return null;
		}
	}

	public void changeToListView() {
		fileListViewPanel.changeToListView();
		toolBar.setListViewButtonSelected();
	}

	public void changeToDetailsView() {
		fileListViewPanel.changeToDetailsView();
		toolBar.setDetailsViewButtonSelected();
	}

	public StudioFile renameFile(String oldPath, String newPath) {
		try {
			StudioFile file = proxy.renameFile(oldPath, newPath);
			refreshOtherComponents();

			return file;
		} catch (InvalidFileNameException ifne) {
			showErrorDialog(
					ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
					ResourceManager
							.getString(Res.ERROR_DIALOG_MESSAGE_RENAME_INVALID_CHAR),
					ifne);
			return null;
		} catch (Exception e1) {
			showErrorDialog(ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
					ResourceManager
							.getString(Res.ERROR_DIALOG_MESSAGE_RENAME), e1);
			return null;
		}
	}

	public StudioFile[] getFiles(String absolutePath) {
		try {
			return proxy.getFiles(absolutePath);
		} catch (Exception e1) {
			showErrorDialog(ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
					ResourceManager
							.getString(Res.ERROR_DIALOG_MESSAGE_GET_FILES), e1);
			// On failure an empty array is returned instead of null, so callers can iterate over
			// the result without a null check.
			return new StudioFile[0];
		}
	}

	public void selectAllFiles() {
		fileListViewPanel.selectAll();
	}

	public boolean accept(StudioFile file) {
		// just allow any files for default implementation
		return true;
	}

	/**
	 * Before initGUI has created the list panel, which includes the constructor's first
	 * setCurrentDirectory call, this and the two methods below report true.
	 */
	public boolean isMultiSelectionEnabled() {
		if (fileListViewPanel != null) {
			return fileListViewPanel.isMultiSelectionEnabled();
		}
		return true;
	}

	public boolean isFileSelectionEnabled() {
		if (fileListViewPanel != null) {
			return fileListViewPanel.isFileSelectionEnabled();
		}
		return true;
	}

	public boolean isDirectorySelectionEnabled() {
		if (fileListViewPanel != null) {
			return fileListViewPanel.isDirectorySelectionEnabled();
		}
		return true;
	}

	public ActionMap getManagerActionMap() {
		return getActionMap();
	}

	public void showErrorDialog(String title, String message, Throwable t) {
		new ErrorDialog(this, title, message, t, true).show();
	}

	public void showWarningDialog(String title, String message) {
		JOptionPane.showMessageDialog(this, message, title,
				JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * This is the second step of a two-step handoff: a file recorded by newFileCreated is put into
	 * name editing once the rescan has finished. The field is then cleared, so later rescans do
	 * not start editing again.
	 */
	public void rescanCompleted() {
		if (newFile != null) {
			fileListViewPanel.startEditing(newFile);
		}

		newFile = null;
	}

	/**
	 * Holds the file waiting to be edited between newFileCreated and the next rescanCompleted.
	 * Null means nothing is pending.
	 */
	private StudioFile newFile = null;

	public void newFileCreated() {
		// getSelectedFiles never returns null, so only the empty check can return early here. The
		// first selected file is the one taken as the new entry.
		StudioFile[] files = getSelectedFiles();

		if (files == null || files.length == 0) {
			return;
		}

		newFile = files[0];
	}

	public void resetSelection() {
		fileListViewPanel.resetSelection();
	}

	// inner classes

	private class FileOperationManagerInternalFramePropertyChangeListener
			implements PropertyChangeListener {

		/**
		 * Property names not listed here, including any fired by the superclass, are ignored.
		 */
		public void propertyChange(PropertyChangeEvent e) {
			String s = e.getPropertyName();

			if (s.equals(SELECTED_FILE_CHANGED_PROPERTY)) {
				doSelectedFileChanged(e);
			} else if (s.equals(SELECTED_FILES_CHANGED_PROPERTY)) {
				doSelectedFilesChanged(e);
			} else if (s.equals(DIRECTORY_CHANGED_PROPERTY)) {
				doDirectoryChanged(e);
			} else if (s.equals(FILE_SELECTION_MODE_CHANGED_PROPERTY)) {
				doFileSelectionModeChanged(e);
			}
		}
	}

	private class FileOperationManagerInternalFrameFileListViewListener
			implements FileListViewListener {

		/**
		 * The status bar file count follows each list change. The update is skipped if
		 * createStatusBar returned null.
		 */
		public void fileListChanged(FileListEvent event) {
			if (statusBar != null) {
				statusBar.setFileCount(event.getFileCount());
			}
		}
	}

	// attributes

	/**
	 * Current directory
	 */
	protected StudioFile currentDirectory;

	/**
	 * Selected file
	 */
	protected StudioFile selectedFile;

	/**
	 * Selected files
	 */
	protected StudioFile[] selectedFiles;

  /**
   * The toolbar instance.
   */
	protected FileOperationToolBar toolBar;

	/**
	 * The {@link FileListViewPanel} instance
	 */
	protected FileListViewPanel fileListViewPanel;

	/**
	 * The {@link StatusBar} instance
	 */
	protected StatusBar statusBar;

}
