/*
 * Shows saved log search conditions as rows in a studio explorer window and runs execution-log
 * searches for them. Menus and actions all come from one action map, and each routes the selected
 * row either to a condition dialog or to a search. A search shows a progress monitor, runs the
 * query on a background thread and queues a wait on the event dispatch thread. The two threads
 * meet in the synchronized doSearch and showSearchResults, which share the searchResults,
 * searchCompleted and searchFailed fields. afterProgressMonitorDisposed then opens a result
 * window, or refreshes the one passed to redoSearch, and clears that state.
 */
package com.zenlatix.ds.studio.myapps.logs;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.ScriptRunnerContainer;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.common.logsearch.LogSearchCondition;
import com.zenlatix.ds.common.logsearch.LogSearchManager;
import com.zenlatix.ds.common.logsearch.ScriptExecutionLog;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.lsc.LogSearchConditionManager;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.common.explorer.ExplorerInternalFrame;
import com.zenlatix.ds.studio.common.explorer.FileListViewPanel;
import com.zenlatix.ds.studio.common.explorer.ServerProxy;
import com.zenlatix.ds.studio.common.explorer.StatusBar;
import com.zenlatix.ds.studio.common.explorer.StudioFile;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractDeleteAction;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractOpenAction;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractRenameAction;
import com.zenlatix.ds.studio.common.explorer.actions.ChangeToDetailsViewAction;
import com.zenlatix.ds.studio.common.explorer.actions.ChangeToListViewAction;
import com.zenlatix.ds.studio.common.explorer.actions.CloseAction;
import com.zenlatix.ds.studio.common.explorer.actions.RefreshAction;
import com.zenlatix.ds.studio.common.explorer.actions.SelectAllAction;
import com.zenlatix.ds.studio.common.help.HelpCommand;
import com.zenlatix.ds.studio.myapps.MyAppsFile;
import com.zenlatix.ds.studio.myapps.MyAppsFilePath;
import com.zenlatix.ds.studio.myapps.MyAppsHelp;
import com.zenlatix.ds.studio.myapps.MyAppsManagerInternalFrame;
import com.zenlatix.ds.studio.myapps.MyAppsSelectedFileTask;
import com.zenlatix.ds.studio.myapps.MyAppsTask;
import com.zenlatix.ds.studio.myapps.MyAppsTaskPanel;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ActionMapUIResource;

public class MyLogs extends MyAppsManagerInternalFrame {

	/**
	 * A row whose name equals this text stands for the new-condition entry rather than a saved
	 * condition; approve and the actions compare row names against it to choose a dialog or to
	 * skip the row.
	 */
	static final String ROW_NEW_CONDITION = ResourceManager.getString(Res.ROW_NEW_CONDITION);

	/**
	 * The only directory shown: getInitialCurrentDirectory and getRootDirectory both return
	 * ROOT_DIR built from this path, so the window never moves to another directory.
	 */
	static final MyAppsFilePath ROOT_PATH;
	static final MyAppsFile ROOT_DIR;

	static {
		// Both finals must be definitely assigned, so the catch has to throw; the
		// IllegalStateException makes class initialization fail instead of leaving the root null.
		try {
			ROOT_PATH = new MyAppsFilePath(ResourceManager.getString(Res.MYLOGS_ROOT_PATH));
			ROOT_DIR = new MyLogsFile(ROOT_PATH);
		} catch (IOException ioe) {
			throw new IllegalStateException(ioe);
		}
	}

	/**
	 * Keys under which createActionMap registers these actions and under which the menu builders
	 * look them up; unlike the literal keys used for the shared explorer actions, these are
	 * package-visible.
	 */
	static final String CREATE_NEW_CONDITION_ACTION = "createNewSearchCondition";
	static final String EDIT_CONDITION_ACTION = "editCondition";
	static final String RUN_SEARCH_ACTION = "runSearch";
	static final String HELP_ACTION = "help";

	/**
	 * Passed on to every SearchConditionDialog this window opens; the constructor rejects null.
	 */
	private final LaunchManager launchManager;

	public MyLogs(final StudioManager studioManager,
				 final LaunchManager launchManager) throws Exception {
		super(studioManager, ResourceManager.getString(Res.MYLOGS_ROOT_PATH));
		Assert.notNull(launchManager, "LaunchManager");
		this.launchManager = launchManager;
	}

	//MyAppsManagerInternalFrame implements
	//=========================================================================================================


	protected String getApplicationTitle() {
		return ResourceManager.getString(Res.MYLOGS_TITLE);
	}

	/**
	 * Looks up the condition manager through the shell and wraps it; the dialog methods below cast
	 * the proxy field to LogSearchConditionManagerProxy, and that cast holds only while this
	 * method returns that type.
	 */
	protected ServerProxy createServerProxy() throws Exception {
		final DataSpiderShell shell = studioManager.getStudioContext().getShell();
		final LogSearchConditionManager lscManager = (LogSearchConditionManager)shell.getProxy(LogSearchConditionManager.class);
		return new LogSearchConditionManagerProxy(lscManager);
 	}

	/**
	 * The path argument is ignored, so the list always starts at the single root.
	 */
	protected StudioFile getInitialCurrentDirectory(final String path) throws Exception {
		return ROOT_DIR;
	}

	protected StudioFile getRootDirectory() throws Exception {
		return ROOT_DIR;
	}

	/**
	 * Each menu builder fetches its items by these same keys through getManagerActionMap, so a key
	 * renamed here must also change there, or am.get returns null for that item.
	 */
	protected ActionMap createActionMap() {
		final ActionMap am = new ActionMapUIResource();
		am.put("openFile", new OpenFileAction());
		am.put("changeToListView", new ChangeToListViewAction(this));
		am.put("changeToDetailsView", new ChangeToDetailsViewAction(this));
		am.put("refresh", new RefreshAction(this));
		am.put(CREATE_NEW_CONDITION_ACTION, new CreateNewConditionAction());
		am.put(EDIT_CONDITION_ACTION, new EditConditionAction());
		am.put(RUN_SEARCH_ACTION, new RunSearchAction());
		am.put("close", new CloseAction(this));
		am.put("selectAll", new SelectAllAction(this));
		am.put("delete", new DeleteAction());
		am.put("rename", new RenameAction());
		am.put(HELP_ACTION, new MyLogsHelpAction());
		return am;
	}

	protected FileListViewPanel createFileListViewPanel() {
		return new MyLogsFileListViewPanel(studioManager.getStudioContext(), this);
	}

	protected StatusBar createStatusBar() {
		return new MyLogsStatusBar();
	}

	protected JMenuBar createMenuBar() {
		final JMenuBar menuBar = new JMenuBar();
		menuBar.add(createFileMenu());
		menuBar.add(createEditMenu());
		menuBar.add(createViewMenu());
		return menuBar;
	}

	private JMenu createFileMenu() {
		final ActionMap am = getManagerActionMap();

		final JMenu fileMenu = new JMenu(ResourceManager.getString(Res.MENU_FILE));
		fileMenu.setMnemonic(ResourceManager.getMnemonic(Res.MENU_FILE_MNEMONIC));
		fileMenu.add(new JMenuItem(am.get("openFile")));
		fileMenu.addSeparator();
		fileMenu.add(new JMenuItem(am.get(CREATE_NEW_CONDITION_ACTION)));
		fileMenu.add(new JMenuItem(am.get(EDIT_CONDITION_ACTION)));
		fileMenu.addSeparator();
		fileMenu.add(new JMenuItem(am.get(RUN_SEARCH_ACTION)));
		fileMenu.addSeparator();
		fileMenu.add(new JMenuItem(am.get("delete")));
		fileMenu.add(new JMenuItem(am.get("rename")));
		fileMenu.addSeparator();
		fileMenu.add(new JMenuItem(am.get("close")));

		return fileMenu;
	}

	private JMenu createEditMenu() {
		final ActionMap am = getManagerActionMap();
		final JMenu editMenu = new JMenu(ResourceManager.getString(Res.MENU_EDIT));
		editMenu.setMnemonic(ResourceManager.getMnemonic(Res.MENU_EDIT_MNEMONIC));
		editMenu.add(new JMenuItem(am.get("selectAll")));
		return editMenu;
	}

	private JMenu createViewMenu() {
		final ActionMap am = getManagerActionMap();

		final JMenu viewMenu = new JMenu(ResourceManager.getString(Res.MENU_VIEW));
		viewMenu.setMnemonic(ResourceManager.getMnemonic(Res.MENU_VIEW_MNEMONIC));
		viewMenu.add(new JMenuItem(am.get("changeToListView")));
		viewMenu.add(new JMenuItem(am.get("changeToDetailsView")));
		viewMenu.addSeparator();
		viewMenu.add(new JMenuItem(am.get("refresh")));

		return viewMenu;
	}

	private JMenu createToolsMenu() {
		getManagerActionMap();
		final JMenu toolsMenu = new JMenu(ResourceManager.getString(Res.MENU_TOOLS));
		toolsMenu.setMnemonic(ResourceManager.getMnemonic(Res.MENU_TOOLS_MNEMONIC));
		return toolsMenu;
	}

	/**
	 * Copy, drag and paste are not offered; any call to these three methods throws
	 * UnsupportedOperationException.
	 */
	protected Transferable createTransferable(final StudioFile[] files) {
		throw new UnsupportedOperationException("createTransferable() is not supported in MyLogs");
	}

	protected DataFlavor getSupportedDataFlavor() {
		throw new UnsupportedOperationException("getSupportedDataFlavor() is not supported in MyLogs");
	}

	protected StudioFile[] getStudioFilesToPaste(final Transferable contents) throws Exception {
		throw new UnsupportedOperationException("getStudioFilesToPaste() is not supported in MyLogs");
	}

	/**
	 * Only the first selected row counts. The new-condition row opens the creation dialog; any
	 * other row is searched at once with its stored condition, skipping the run-search dialog that
	 * OpenFileAction shows. A failure on either path ends in the general error dialog.
	 */
	public void approve() {
		final StudioFile[] files = getSelectedFiles();
		if (files == null || files.length == 0) {
			return;
		}

		try {
			final MyLogsFile file = (MyLogsFile)files[0];
			if (file.getName().equals(ROW_NEW_CONDITION)) {
				showNewSearchConditionDialog();
			} else {
				final LogSearchCondition condition = file.getCondition();
				search(condition);
			}
		} catch (final Exception e) {
			showErrorDialog(ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
						ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_GENERAL),
						e);
		}
	}

	public void cancel() {}

	public Icon getMyAppsRootDirectoryIcon() {
		return ResourceManager.getImage(Res.MYLOGS_ICON_SMALL);
	}

	protected MyAppsTaskPanel createTaskPanel() throws Exception {
		return new MyLogsTaskPanel(studioManager.getStudioContext(), this);
	}

	/**
	 * Acts only while searchCompleted is set; showSearchResults resets it after a failed search.
	 * With redoSearch set, the window given to redoSearch is refreshed and the flag cleared;
	 * otherwise a new MyLogsSearchResult window is launched. Clearing the three fields afterwards
	 * keeps a later disposal from showing the same results again.
	 */
	protected void afterProgressMonitorDisposed() {
		if (searchCompleted) {
			final SearchResultInfo resultInfo = new SearchResultInfo(this, searchedCondition, searchResults);

			if (redoSearch) {
				result.refresh(resultInfo);
				redoSearch = false;
			} else {
				studioManager.launch("MyLogsSearchResult", resultInfo);
			}
			searchResults = null;
			searchCompleted = false;
			searchedCondition = null;
		}
	}

	//Searching
	//==============================================================================================================

	private MyLogsSearchResult result = null;
	/**
	 * Set together with result by redoSearch; it tells afterProgressMonitorDisposed to refresh
	 * that window rather than launch a new one, and it is cleared there or after a failed search.
	 */
	private boolean redoSearch = false;

	/**
	 * Reruns the condition held in the given result window and marks that window as the target for
	 * the new results.
	 */
	void redoSearch(final MyLogsSearchResult result) {
		Assert.notNull(result, "MyLogsSearchResult");
		this.result = result;
		redoSearch = true;
		search(result.getResultInfo().getCondition());
	}

	/**
	 * The order matters: the progress monitor is shown first, then the search thread is started,
	 * and only then is ShowSearchResultsThread queued. Although that object is a Thread,
	 * invokeLater uses it only as a Runnable, so its run executes on the event dispatch thread
	 * rather than on a thread of its own.
	 */
	private void search(final LogSearchCondition condition) {
		showProgressMonitor(ResourceManager.getString(Res.PROGRESS_MONITOR_MESSAGE_SEARCH));
		final LogSearchThread searchThread = new LogSearchThread(condition);
		searchThread.start();
		SwingUtilities.invokeLater(new ShowSearchResultsThread(condition));
	}

	/**
	 * Runs on LogSearchThread and holds this object's monitor for the whole search. The finally
	 * block marks completion and wakes the waiter after both success and failure; on failure
	 * searchFailed is set first and the exception is rethrown out of execute.
	 */
	private synchronized void doSearch(final LogSearchCondition condition) throws Exception {
		try {
			final DSUser user = getUserManager().getUser();
			this.searchResults = LogSearchManager.search(
				getSRContainer().getExecutionLogStream(), condition, user);
		} catch (final Exception e) {
			this.searchFailed = true;
			throw e;
		} finally {
			this.searchCompleted = true;
			notifyAll();
		}
	}

	/**
	 * Called on the event dispatch thread. wait() releases the monitor so doSearch can finish, and
	 * if doSearch already holds the lock, entry blocks until doSearch returns. Interrupts are
	 * swallowed and the loop checks the flag again, so the method goes on only after the search
	 * has completed.
	 */
	private synchronized void showSearchResults(final LogSearchCondition condition) {
		while (!searchCompleted) {
			try {
				this.wait();
			} catch (final InterruptedException ie) {
				// Ignore
			}
		}
		// On failure all three flags are reset, so no results are shown, any pending redo is
		// dropped and searchedCondition stays null.
		if (searchFailed) {
			searchFailed = false;
			searchCompleted = false;
			redoSearch = false;
			return;
		}
		// On success searchCompleted stays true and searchResults stays filled, which leaves
		// afterProgressMonitorDisposed to show them.
		setSearchedCondition(condition);
	}

	private class ShowSearchResultsThread extends Thread {

		private final LogSearchCondition condition;

		private ShowSearchResultsThread(final LogSearchCondition condition) {
			super("ShowSearchResultsThread");
			Assert.notNull(condition, "LogSearchCondition");
			this.condition = condition;
		}

		public void run() {
			showSearchResults(condition);
		}
	}

	/**
	 * Wraps doSearch in the explorer's file-access thread type and gives it the search error title
	 * and message.
	 */
	private class LogSearchThread extends ExplorerInternalFrame.FileAccessThread {

		private final LogSearchCondition condition;

		private LogSearchThread(final LogSearchCondition condition) {
			super("LogSearchThread",
				  ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
				  ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_SEARCH));
			Assert.notNull(condition, "LogSearchCondition");
			this.condition = condition;
		}

		protected void execute() throws Exception {
			doSearch(condition);
		}
	}

	//Searching
	//==============================================================================================================

	private ScriptExecutionLog[] searchResults = null;
	/**
	 * These fields are shared between LogSearchThread and the event dispatch thread. They are
	 * written and read under this object's monitor in doSearch and showSearchResults, and
	 * afterProgressMonitorDisposed clears them.
	 */
	private boolean searchCompleted = false;
	private boolean searchFailed = false;
	/**
	 * Set only after a successful search; package-visible.
	 */
	LogSearchCondition searchedCondition = null;

	private void setSearchedCondition(final LogSearchCondition searchedCondition) {
		this.searchedCondition = searchedCondition;
	}

	/**
	 * Source of the execution log stream that doSearch searches; it is fetched from the shell on
	 * each call.
	 */
	private ScriptRunnerContainer getSRContainer() throws Exception {
		final DataSpiderShell shell = studioManager.getStudioContext().getShell();
		return (ScriptRunnerContainer)shell.getProxy(ScriptRunnerContainer.class);
	}

	/**
	 * Supplies the current user, which is passed both to the search and to each condition dialog.
	 */
	private UserManager getUserManager() throws Exception {
		final DataSpiderShell shell = studioManager.getStudioContext().getShell();
		return (UserManager)shell.getProxy(UserManager.class);
	}

	//Search Condition
	//==============================================================================================================

	private void showNewSearchConditionDialog() {
		// No existing condition is passed (the last argument is null), unlike the edit path. The
		// list is rescanned after the dialog returns, even after an error, so that saved changes
		// appear.
		try {
			final SearchConditionDialog dialog = new SearchConditionDialog(this,
																		   studioManager,
																		   launchManager,
																		   (LogSearchConditionManagerProxy)proxy,
																		   getUserManager(),
																		   null);
			dialog.showDialog();
		} catch (final Exception e) {
			showErrorDialog(ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
							ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_GENERAL),
							e);
		}
		rescanCurrentDirectory();
	}

	/**
	 * Edits the condition of the first selected row; the new-condition row is skipped, but the
	 * list is still rescanned.
	 */
	private void showEditSearchConditionDialog() {
		final StudioFile[] files = getSelectedFiles();
		if (files == null || files.length == 0) {
			return;
		}

		try {
			final MyLogsFile file = (MyLogsFile)files[0];
			if (!file.getName().equals(ROW_NEW_CONDITION)) {
				final SearchConditionDialog dialog = new SearchConditionDialog(this,
																			   studioManager,
																			   launchManager,
																			   (LogSearchConditionManagerProxy)proxy,
																			   getUserManager(),
																			   file.getCondition());
				dialog.showDialog();
			}
		} catch (final Exception e) {
			showErrorDialog(ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
							ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_GENERAL),
							e);
		}
		rescanCurrentDirectory();
	}

	/**
	 * Opens the dialog with the extra true argument for the first selected saved condition, and
	 * searches that condition only if canRunSearch returns true afterwards; the list is not
	 * rescanned here.
	 */
	private void showRunSearchDialog() {
		final StudioFile[] files = getSelectedFiles();
		if (files == null || files.length == 0) {
			return;
		}

		try {
			final MyLogsFile file = (MyLogsFile)files[0];
			if (!file.getName().equals(ROW_NEW_CONDITION)) {
				final LogSearchCondition condition = file.getCondition();
				final SearchConditionDialog dialog = new SearchConditionDialog(this,
																			   studioManager,
																			   launchManager,
																			   (LogSearchConditionManagerProxy)proxy,
																			   getUserManager(),
																			   condition,
																			   true);
				dialog.showDialog();
				if (dialog.canRunSearch()) {
					search(condition);
				}
			}
		} catch (final Exception e) {
			showErrorDialog(ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
							ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_GENERAL),
							e);
		}
	}

	//StatusBar
	//==============================================================================================================

	private class MyLogsStatusBar extends StatusBar {

		/**
		 * The count is decremented before the message is chosen, so the number shown is one less
		 * than the argument: 4 shows 3 with the more-than-one text, 2 shows 1 with the zero-or-one
		 * text, and 1 shows 0.
		 */
		public void setFileCount(int count) {
			Assert.notLessThan(0, count, "File Count");
			final String message = --count <= 1 ?
				getMessageFor0Or1File(count) : getMessageForMoreThan1Files(count);
			setFileCountLabelText(message);
		}

		protected String getMessageFor0Or1File(final int count) {
			return ResourceManager.getString(Res.STATUSBAR_FILE_COUNT_0_OR_1, String.valueOf(count));
		}

		protected String getMessageForMoreThan1Files(final int count) {
			return ResourceManager.getString(Res.STATUSBAR_FILE_COUNT_MORE_THAN_1, String.valueOf(count));
		}
	}

	//Actions
	//==============================================================================================================

	private class OpenFileAction extends AbstractOpenAction {

		/**
		 * The new-condition row opens the creation dialog; any other row opens the run-search
		 * dialog for the first selection.
		 */
		public void actionPerformed(final ActionEvent event) {
			final StudioFile[] files = getSelectedFiles();
			if (files == null || files.length == 0) {
				return;
			}

			final MyLogsFile file = (MyLogsFile)files[0];
			if (file.getName().equals(ROW_NEW_CONDITION)) {
				showNewSearchConditionDialog();
			} else {
				showRunSearchDialog();
			}
		}
	}

	private class CreateNewConditionAction extends AbstractAction implements MyAppsTask {

		CreateNewConditionAction() {
			super(ResourceManager.getString(Res.MENU_FILE_NEW_CONDITION));
			putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_NEW_CONDITION_MNEMONIC)));
			putValue(LONG_DESCRIPTION, ResourceManager.getString(Res.MENU_FILE_NEW_CONDITION_LONG_DESCRIPTION));
		}

		public void actionPerformed(final ActionEvent event) {
			showNewSearchConditionDialog();
		}
	}

	private class EditConditionAction extends AbstractAction
		implements MyAppsSelectedFileTask {

		private EditConditionAction() {
			super(ResourceManager.getString(Res.MENU_FILE_EDIT_CONDITION));
			putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_EDIT_CONDITION_MNEMONIC)));
			putValue(LONG_DESCRIPTION, ResourceManager.getString(Res.MENU_FILE_EDIT_CONDITION_LONG_DESCRIPTION));
		}

		public void actionPerformed(final ActionEvent event) {
			final StudioFile[] files = getSelectedFiles();
			if (files == null || files.length == 0) {
				return;
			}
			final MyLogsFile file = (MyLogsFile)files[0];
			// The new-condition row has nothing to edit; showEditSearchConditionDialog repeats
			// this check.
			if (file.getName().equals(ROW_NEW_CONDITION)) {
				return;
			}
			showEditSearchConditionDialog();
		}
	}

	private class RunSearchAction extends AbstractAction
		implements MyAppsSelectedFileTask {

		private RunSearchAction() {
			super(ResourceManager.getString(Res.MENU_FILE_RUN_SEARCH));
			putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_RUN_SEARCH_MNEMONIC)));
			putValue(LONG_DESCRIPTION, ResourceManager.getString(Res.MENU_FILE_RUN_SEARCH_LONG_DESCRIPTION));
		}

		/**
		 * Delegates to approve, so on the new-condition row this opens the creation dialog instead
		 * of searching.
		 */
		public void actionPerformed(final ActionEvent event) {
			approve();
		}
	}

	private class MyLogsHelpAction extends AbstractAction implements MyAppsHelp {

		MyLogsHelpAction() {
			super(ResourceManager.getString(Res.HELP_TITLE));
			// F1 triggers this action, which launches the help topic for this window.
			putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
		}

		public void actionPerformed(final ActionEvent event) {
			studioManager.launch("Help", new HelpCommand("studio.mylog", false));
		}
	}

	private class DeleteAction extends AbstractDeleteAction {

		/**
		 * Removes every selected row, not only the first.
		 */
		public void actionPerformed(final ActionEvent event) {
			//selected files
			final StudioFile[] files = getSelectedFiles();
			if (files == null || files.length == 0) {
				return;
			}
			remove(files);
		}
	}

	private class RenameAction extends AbstractRenameAction {

		/**
		 * Starts in-place name editing in the list panel; the cast relies on
		 * createFileListViewPanel having built a MyLogsFileListViewPanel.
		 */
		public void actionPerformed(final ActionEvent event) {
			final StudioFile[] selectedFiles = getSelectedFiles();
			if (selectedFiles == null || selectedFiles.length <= 0) {
				return;
			}
			((MyLogsFileListViewPanel)fileListViewPanel).startEditing();
		}
	}
}
