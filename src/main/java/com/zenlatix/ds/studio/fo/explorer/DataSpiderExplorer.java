/*
 * Browses the server's file system in a Swing internal frame, with a directory tree on the left
 * and a file list panel on the right of a split pane, both filled through a FileManager proxy
 * taken from the studio shell. Commands are built once as an ActionMap keyed by command name, and
 * the menus fetch actions by those same names from getManagerActionMap. Most file actions use the
 * selected files and fall back to the current directory when nothing is selected. Opening files,
 * the properties dialog, the mount manager and help are all handed to studioManager.launch with a
 * tool name. A directory change is mirrored into the tree.
 */
package com.zenlatix.ds.studio.fo.explorer;

import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.common.datatransfer.DSFileListSelection;
import com.zenlatix.ds.studio.common.explorer.ExplorerFile;
import com.zenlatix.ds.studio.common.explorer.ExplorerInternalFrame;
import com.zenlatix.ds.studio.common.explorer.FileListViewPanel;
import com.zenlatix.ds.studio.common.explorer.FileManagerProxy;
import com.zenlatix.ds.studio.common.explorer.FileOperationToolBar;
import com.zenlatix.ds.studio.common.explorer.PasteCondition;
import com.zenlatix.ds.studio.common.explorer.ServerProxy;
import com.zenlatix.ds.studio.common.explorer.StatusBar;
import com.zenlatix.ds.studio.common.explorer.StudioFile;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractCopyAction;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractCutAction;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractDeleteAction;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractDownloadAction;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractLockAction;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractOpenAction;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractPasteAction;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractRenameAction;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractShowPropertiesAction;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractUnlockAction;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractUploadAction;
import com.zenlatix.ds.studio.common.explorer.actions.ChangeToDetailsViewAction;
import com.zenlatix.ds.studio.common.explorer.actions.ChangeToListViewAction;
import com.zenlatix.ds.studio.common.explorer.actions.CloseAction;
import com.zenlatix.ds.studio.common.explorer.actions.CreateNewDirectoryAction;
import com.zenlatix.ds.studio.common.explorer.actions.RefreshAction;
import com.zenlatix.ds.studio.common.explorer.actions.SelectAllAction;
import com.zenlatix.ds.studio.common.help.HelpCommand;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.border.LineBorder;
import javax.swing.plaf.ActionMapUIResource;

/**
 * Supplies the server proxy, root and start directories, panels, menus, actions and clipboard
 * handling through the protected create and get methods the frame relies on.
 */
public class DataSpiderExplorer extends ExplorerInternalFrame implements
		DSFileExplorer {
	/**
	 * Assigned only in createCenterPanel. The field has no initializer, so a value set while the
	 * superclass constructor runs is not reset afterward; adding "= null" here would clear it once
	 * super returns and make the constructor's exploreTo call throw.
	 */
	private DirectoryTree directoryTree;

	/**
	 * Starts at "~", the same default getInitialCurrentDirectory uses when the path is null.
	 */
	public DataSpiderExplorer(StudioManager studioManager) throws Exception {
		this(studioManager, "~");
	}

	public DataSpiderExplorer(StudioManager studioManager, String dir)
			throws Exception {
		super(studioManager, dir);
		// Requires createCenterPanel to have assigned directoryTree by now; if it has not, this
		// line throws NullPointerException.
		directoryTree.exploreTo(getCurrentDirectory());
	}

	/**
	 * Brings the tree up to date whenever the frame refreshes; a failure in the tree refresh
	 * propagates to the caller.
	 */
	protected void refreshOtherComponents() throws Exception {
		directoryTree.refresh();
	}

	protected void doDirectoryChanged(PropertyChangeEvent evt) {
		// The base class handles the change first, and only then is the tree expanded to
		// currentDirectory.
		super.doDirectoryChanged(evt);
		directoryTree.exploreTo(currentDirectory);
	}

	protected String getApplicationTitle() {
		return ResourceManager.getString(Res.TITLE_EXPLORER);
	}

	protected ServerProxy createServerProxy() throws Exception {
		StudioContext context = studioManager.getStudioContext();

		// Looks up the FileManager from the shell by its interface class and wraps it in a
		// FileManagerProxy. If the lookup returns some other type, the cast throws
		// ClassCastException, which propagates like any shell exception.
		FileManager fileManager = (FileManager) context.getShell().getProxy(
				FileManager.class);
		return new FileManagerProxy(fileManager);
	}

	protected StudioFile getInitialCurrentDirectory(String path)
			throws Exception {
		// Null maps to "~"; any other string goes to the proxy unchanged.
		String initialPath = (path == null) ? "~" : path;

		return proxy.getFileFor(initialPath);

	}

	protected StudioFile getRootDirectory() throws Exception {
		// createCenterPanel uses this "/" entry as the root of the directory tree.
		return proxy.getFileFor("/");
	}

	protected ActionMap createActionMap() {
		// ActionMap.put replaces an earlier entry with the same key. The three DSFileExplorer
		// constants therefore share one namespace with the literal keys below, and a repeated name
		// would silently drop the earlier action.
		ActionMap am = new ActionMapUIResource();

		// Action mappings have keys that are names of commands.
		am.put("openFile", new OpenFileAction());
		// The view, refresh, new-directory, select-all and close actions are shared classes handed
		// this frame; the others are inner classes bound to this instance.
		am.put("changeToListView",
				new ChangeToListViewAction(this));
		am.put("changeToDetailsView",
				new ChangeToDetailsViewAction(this));
		am.put("refresh", new RefreshAction(this));
		am.put("createNewDirectory",
				new CreateNewDirectoryAction(this));
		am.put(DSFileExplorer.CREATE_NEW_TEXT_FILE_ACTION,
				new CreateNewTextFileAction());
		am.put(DSFileExplorer.CREATE_NEW_XML_FILE_ACTION,
				new CreateNewXmlFileAction());
		am.put("showProperties",
				new ShowPropertiesAction());
		am.put("close", new CloseAction(this));
		am.put("cut", new CutAction());
		am.put("copy", new CopyAction());
		// PasteAction does not store an enabled flag; it recomputes it from pasteCondition on
		// every isEnabled call.
		am.put("paste", new PasteAction());
		am.put("selectAll",
				new SelectAllAction(this));
		am.put("delete", new DeleteAction());
		am.put("rename", new RenameAction());
		am.put("lock", new LockAction());
		am.put("unlock", new UnlockAction());
		am.put("download", new DownloadAction());
		am.put("upload", new UploadAction());
		am.put(DSFileExplorer.MOUNT_ACTION, new MountAction());
		// Neither menu built below shows HELP_ACTION; HelpAction sets F1 as its accelerator
		// instead.
		am.put(DSFileExplorer.HELP_ACTION, new HelpAction());

		return am;
	}

	protected FileListViewPanel createFileListViewPanel() {
		return new ExplorerFileListViewPanel(this);
	}

	protected FileOperationToolBar createToolBar() {
		return new FileOperationToolBar(getStudioContext(), this);
	}

	protected StatusBar createStatusBar() {
		return new ExplorerStatusBar();
	}

	protected JPanel createCenterPanel() throws Exception {

		// The tree is rooted at "/" and expanded to the current directory. fileListViewPanel must
		// already exist here, because it becomes the right half of the split.
		directoryTree = new DirectoryTree(this, getRootDirectory());
		directoryTree.exploreTo(getCurrentDirectory());
		JScrollPane scrollPane = new JScrollPane(directoryTree);
		scrollPane.setBorder(new LineBorder(new Color(148, 144, 140)));

		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		// The tree starts 200 pixels wide, and the divider is 3 pixels thick.
		splitPane.setDividerLocation(200);
		splitPane.setDividerSize(3);
		splitPane.setLeftComponent(scrollPane);
		splitPane.setRightComponent(fileListViewPanel);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(splitPane, BorderLayout.CENTER);

		return panel;
	}

	protected JMenuBar createMenuBar() {
		JMenuBar menuBar = new JMenuBar();

		// JMenuBar shows menus left to right in the order they are added: File, Edit, View, Tools.
		menuBar.add(createFileMenu());
		menuBar.add(createEditMenu());
		menuBar.add(createViewMenu());
		menuBar.add(createToolsMenu());

		return menuBar;
	}

	private JMenu createFileMenu() {
		// Each item wraps an action fetched by key name. A key not found in the map yields null,
		// and the item then has no action.
		ActionMap am = getManagerActionMap();

		JMenu fileMenu = new JMenu(ResourceManager.getString(Res.MENU_FILE));
		fileMenu.setMnemonic(ResourceManager.getMnemonic(Res.MENU_FILE_MNEMONIC));

		JMenu newMenu = new JMenu(ResourceManager.getString(Res.MENU_FILE_NEW));
		newMenu.setMnemonic(ResourceManager.getMnemonic(Res.MENU_FILE_NEW_MNEMONIC));
		// The New submenu lists the directory creator first, then a separator, then the text and
		// XML file creators.
		newMenu.add(new JMenuItem(am.get("createNewDirectory")));
		newMenu.addSeparator();
		newMenu.add(new JMenuItem(am.get(DSFileExplorer.CREATE_NEW_TEXT_FILE_ACTION)));
		newMenu.add(new JMenuItem(am.get(DSFileExplorer.CREATE_NEW_XML_FILE_ACTION)));

		fileMenu.add(new JMenuItem(am.get("openFile")));
		fileMenu.addSeparator();
		fileMenu.add(newMenu);
		fileMenu.addSeparator();
		fileMenu.add(new JMenuItem(am.get("delete")));
		fileMenu.add(new JMenuItem(am.get("rename")));
		fileMenu.addSeparator();
		fileMenu.add(new JMenuItem(am.get("lock")));
		fileMenu.add(new JMenuItem(am.get("unlock")));
		fileMenu.addSeparator();
		fileMenu.add(new JMenuItem(am.get("download")));
		fileMenu.add(new JMenuItem(am.get("upload")));
		fileMenu.addSeparator();
		fileMenu.add(new JMenuItem(am.get("showProperties")));
		fileMenu.addSeparator();
		fileMenu.add(new JMenuItem(am.get("close")));

		return fileMenu;
	}

	private JMenu createEditMenu() {
		ActionMap am = getManagerActionMap();

		JMenu editMenu = new JMenu(ResourceManager.getString(Res.MENU_EDIT));
		editMenu.setMnemonic(ResourceManager.getMnemonic(Res.MENU_EDIT_MNEMONIC));

		editMenu.add(new JMenuItem(am.get("cut")));
		editMenu.add(new JMenuItem(am.get("copy")));
		// Paste uses the frame's pasteMenuItem field instead of wrapping am.get("paste") in a new
		// item.
		editMenu.add(pasteMenuItem);
		editMenu.addSeparator();
		editMenu.add(new JMenuItem(am.get("selectAll")));

		return editMenu;
	}

	private JMenu createViewMenu() {
		ActionMap am = getManagerActionMap();

		JMenu viewMenu = new JMenu(ResourceManager.getString(Res.MENU_VIEW));
		viewMenu.setMnemonic(ResourceManager.getMnemonic(Res.MENU_VIEW_MNEMONIC));

		viewMenu.add(new JMenuItem(am.get("changeToListView")));
		viewMenu.add(new JMenuItem(am.get("changeToDetailsView")));
		viewMenu.addSeparator();
		viewMenu.add(new JMenuItem(am.get("refresh")));

		return viewMenu;
	}

	private JMenu createToolsMenu() {
		ActionMap am = getManagerActionMap();

		JMenu toolsMenu = new JMenu(ResourceManager.getString(Res.MENU_TOOLS));
		toolsMenu.setMnemonic(ResourceManager.getMnemonic(Res.MENU_TOOLS_MNEMONIC));

		toolsMenu.add(new JMenuItem(am.get(DSFileExplorer.MOUNT_ACTION)));

		return toolsMenu;
	}

	protected Transferable createTransferable(StudioFile[] files) {
		// Unwraps each ExplorerFile to its DSFile so the clipboard carries a List of DSFile. Any
		// element that is not an ExplorerFile makes the cast throw ClassCastException, and an
		// empty array yields a selection holding an empty list.
		List list = new ArrayList();
		for (int i = 0; i < files.length; i++) {
			list.add(((ExplorerFile) files[i]).getDSFile());
		}

		return new DSFileListSelection(list);
	}

	protected DataFlavor getSupportedDataFlavor() {
		// getStudioFilesToPaste reads data back with this same flavor.
		return DSFileListSelection.dsFileListFlavor;
	}

	protected StudioFile[] getStudioFilesToPaste(Transferable contents)
			throws Exception {
		// Reverses createTransferable. The transfer data must be a List of DSFile, and each
		// element is rewrapped in a new ExplorerFile in list order. If the flavor is unsupported,
		// getTransferData throws, and the exception propagates.
		List fileList = (List) contents
				.getTransferData(DSFileListSelection.dsFileListFlavor);

		List list = new ArrayList();
		Iterator it = fileList.iterator();
		while (it.hasNext()) {
			DSFile dsFile = (DSFile) it.next();
			list.add(new ExplorerFile(dsFile));
		}

		// Passing a zero-length StudioFile array makes toArray return a new StudioFile[] sized to
		// the list.
		return (StudioFile[]) list.toArray(new StudioFile[0]);
	}

	public void approve() {
		StudioFile[] files = getSelectedFiles();
		// Only files[0] goes to "TextEditor" and any further selections are ignored; a null or
		// empty selection does nothing.
		if (files != null && files.length > 0) {
			studioManager.launch("TextEditor", files[0].getAbsolutePath());
		}
	}

	public void cancel() {

	}

	// Implementation of DSFileExplorer

	public void open(StudioFile file) {
		// A directory opens in a new "Explorer" launch at its absolute path, and anything else
		// opens in "TextEditor".
		if (file.isDirectory()) {
			studioManager.launch("Explorer", (file.getAbsolutePath()));
		} else {
			studioManager.launch("TextEditor", (file.getAbsolutePath()));
		}
	}

	public void launchMountManager() {
		studioManager.launch("MountManager", null);
		// The current directory is rescanned right after launch returns, so the listing shows the
		// mount state at that moment.
		rescanCurrentDirectory();
	}

	public void launchPropertiesDialog(StudioFile file) {
		// Looks the file up again by absolute path and casts the result to ExplorerFile to get the
		// DSFile the dialog takes; a different type makes the cast throw.
		ExplorerFile expFile = (ExplorerFile) getFileFor(file.getAbsolutePath());

		studioManager.launch("FilePropertiesDialog", expFile.getDSFile());
		rescanCurrentDirectory();
	}

	public StudioFile[] getDirectories(String path) {
		List list = new ArrayList();
		// getFilesForDirectoryTree returns an empty array on any proxy error, in which case the
		// result is empty too.
		StudioFile[] files = getFilesForDirectoryTree(path);
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				String fileName = files[i].getName();
				// Drops the ".", ".." and "/" entries so the tree never nests a directory inside
				// itself or its parent. For example, entries ".", "..", "docs", "a.txt" and "bin"
				// leave docs and bin.
				if (!fileName.equals(".") && !fileName.equals("..")
						&& !fileName.equals("/")) {
					list.add(files[i]);
				}
			}
		}

		// Uses StudioFile's natural ordering: if that compares names, docs and bin come out as
		// [bin, docs]. Elements that are not mutually Comparable throw ClassCastException.
		Collections.sort(list);

		return (StudioFile[]) list.toArray(new StudioFile[0]);
	}

	public StudioFile createNewTextFile(StudioFile containingDirectory) {
		try {
			// The only difference from createNewXmlFile is the "txt" argument. Any failure shows
			// the general error dialog and returns null, and the create actions check for that
			// null.
			StudioFile created = proxy.createNewFile(containingDirectory, "txt");
			return created;
		} catch (Exception e) {
			showErrorDialog(ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
					ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_GENERAL),
					e);
			return null;
		}
	}

	public StudioFile createNewXmlFile(StudioFile containingDirectory) {
		try {
			// Same as createNewTextFile except for the "xml" argument; it also returns null after
			// showing the error dialog.
			StudioFile created = proxy.createNewFile(containingDirectory, "xml");
			return created;
		} catch (Exception e) {
			showErrorDialog(ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
					ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_GENERAL),
					e);
			return null;
		}
	}

	public StudioContext getStudioContext() {
		return studioManager.getStudioContext();
	}

	private StudioFile[] getFilesForDirectoryTree(String path) {
		try {
			// Swallows every exception so that an unreadable directory shows no children in the
			// tree instead of an error.
			return proxy.getFiles(path);
		} catch (Exception e) {
			return new StudioFile[0];
		}
	}

	private class ExplorerStatusBar extends StatusBar {
		/**
		 * Formats the count into a resource string, using one key for counts of 0 or 1 and another
		 * for larger counts.
		 */
		protected String getMessageFor0Or1File(int count) {
			return ResourceManager.getString(Res.STATUSBAR_FILE_COUNT_0_OR_1, String.valueOf(count));
		}

		protected String getMessageForMoreThan1Files(int count) {
			return ResourceManager.getString(Res.STATUSBAR_FILE_COUNT_MORE_THAN_1, String.valueOf(count));
		}

	}

	private class OpenFileAction extends AbstractOpenAction {
		public void actionPerformed(ActionEvent e) {
			StudioFile[] files = getSelectedFiles();
			// With nothing selected, the current directory is opened, which launches another
			// Explorer at the same path.
			if (files == null || files.length == 0) {
				files = new StudioFile[] { getCurrentDirectory() };
			}

			// Each entry is opened separately, so selecting three files launches three editors or
			// explorers.
			for (int i = 0; i < files.length; i++) {
				StudioFile file = files[i];

				DataSpiderExplorer.this.open(files[i]);
			}
		}
	}

	private class CreateNewTextFileAction extends AbstractAction {
		CreateNewTextFileAction() {
			super(
					ResourceManager.getString(Res.MENU_FILE_NEW_TEXT));
		}

		public void actionPerformed(ActionEvent e) {
			// Order matters: clear the selection, create the file, select it, call newFileCreated,
			// then rescan so the listing includes the new file.
			resetSelection();

			StudioFile newFile = createNewTextFile(DataSpiderExplorer.this
					.getCurrentDirectory());

			// newFile is null when creation failed; the selection then stays empty.
			if (newFile == null) {
				return;
			}
			setSelectedFiles(new StudioFile[] { newFile });
			DataSpiderExplorer.this.newFileCreated();

			rescanCurrentDirectory();
		}
	}

	private class CreateNewXmlFileAction extends AbstractAction {
		CreateNewXmlFileAction() {
			super(
					ResourceManager.getString(Res.MENU_FILE_NEW_XML));
		}

		/**
		 * Follows the same sequence as CreateNewTextFileAction, but creates the file through
		 * createNewXmlFile.
		 */
		public void actionPerformed(ActionEvent e) {
			resetSelection();

			StudioFile newFile = createNewXmlFile(DataSpiderExplorer.this
					.getCurrentDirectory());
			if (newFile == null) {
				return;
			}

			setSelectedFiles(new StudioFile[] { newFile });
			DataSpiderExplorer.this.newFileCreated();

			rescanCurrentDirectory();
		}
	}

	private class CutAction extends AbstractCutAction {
		/**
		 * Cut and Copy differ only in the PasteCondition they pass to toClipboard along with the
		 * selection.
		 */
		public void actionPerformed(ActionEvent e) {
			StudioFile[] files = getSelectedFiles();

			DataSpiderExplorer.this.toClipboard(files,
					PasteCondition.CUT_TO_PASTE);
		}
	}

	private class CopyAction extends AbstractCopyAction {
		public void actionPerformed(ActionEvent e) {
			StudioFile[] files = getSelectedFiles();

			DataSpiderExplorer.this.toClipboard(files,
					PasteCondition.COPY_TO_PASTE);
		}
	}

	private class PasteAction extends AbstractPasteAction {
		public void actionPerformed(ActionEvent e) {
			// Pastes into the current directory, never into a selected folder.
			paste(getCurrentDirectory());
		}

		public boolean isEnabled() {
			// Stays disabled until something sets pasteCondition, typically a cut or copy through
			// toClipboard.
			return pasteCondition != null;
		}
	}

	private class DeleteAction extends AbstractDeleteAction {
		public void actionPerformed(ActionEvent e) {
			StudioFile[] files = getSelectedFiles();
			// A null or empty selection does nothing; unlike Lock, Unlock or Download, Delete
			// never falls back to the current directory.
			if (files == null || files.length == 0) {
				return;
			}

			remove(files);
		}
	}

	private class RenameAction extends AbstractRenameAction {
		public void actionPerformed(ActionEvent e) {
			StudioFile[] files = getSelectedFiles();
			// If files are selected, the name is edited in the list panel; otherwise the directory
			// tree starts editing. The cast assumes fileListViewPanel came from
			// createFileListViewPanel.
			if (files != null && files.length > 0) {
				((ExplorerFileListViewPanel) fileListViewPanel).startEditing();
			} else {
				directoryTree.startEditing();
			}
		}
	}

	private class LockAction extends AbstractLockAction {
		public void actionPerformed(ActionEvent e) {
			StudioFile[] files = getSelectedFiles();
			// With no selection, the current directory is locked.
			if (files == null || files.length == 0) {
				files = new StudioFile[] { getCurrentDirectory() };
			}

			lock(files);
		}
	}

	private class UnlockAction extends AbstractUnlockAction {
		public void actionPerformed(ActionEvent e) {
			StudioFile[] files = getSelectedFiles();
			// With no selection, the current directory is unlocked.
			if (files == null || files.length == 0) {
				files = new StudioFile[] { getCurrentDirectory() };
			}

			unlock(files);
		}
	}

	private class DownloadAction extends AbstractDownloadAction {
		public void actionPerformed(ActionEvent e) {
			// The local destination is asked for first; if the chooser returns null, the action
			// stops before reading the selection.
			File destDir = showLocalDirectoryChooser();
			if (destDir == null) {
				return;
			}

			StudioFile[] files = getSelectedFiles();
			// With no selection, the current directory is downloaded.
			if (files == null || files.length == 0) {
				files = new StudioFile[] { getCurrentDirectory() };
			}

			download(files, destDir);
		}
	}

	private class UploadAction extends AbstractUploadAction {
		public void actionPerformed(ActionEvent e) {
			File localFile = showLocalFileChooser();
			if (localFile == null) {
				return;
			}

			// Uploads exactly one chosen local file into the current directory and ignores the
			// selection.
			upload(new File[] { localFile }, getCurrentDirectory());
		}
	}

	private class ShowPropertiesAction extends AbstractShowPropertiesAction {
		public void actionPerformed(ActionEvent e) {
			StudioFile file = null;
			StudioFile[] files = getSelectedFiles();

			// Shows properties for the first selected file only, or for the current directory when
			// nothing is selected.
			if (files == null || files.length == 0) {
				file = getCurrentDirectory();
			} else {
				file = files[0];
			}

			launchPropertiesDialog(file);
		}
	}

	private class MountAction extends AbstractAction {
		MountAction() {
			super(ResourceManager.getString(Res.MENU_TOOLS_MOUNT));

			// The mnemonic is boxed as an Integer because Action property values are stored as
			// objects.
			putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_TOOLS_MOUNT_MNEMONIC)));
		}

		public void actionPerformed(ActionEvent e) {
			DataSpiderExplorer.this.launchMountManager();
		}
	}

	private class HelpAction extends AbstractAction {
		HelpAction() {
			// F1 is set as the accelerator with no modifiers, and no name is given, so a menu item
			// built from this action would show no text.
			putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
		}

		public void actionPerformed(ActionEvent e) {
			// Launches "Help" with a HelpCommand for the "studio.explorer" topic.
			DataSpiderExplorer.this.studioManager.launch("Help", new HelpCommand("studio.explorer", false));
		}
	}

}
