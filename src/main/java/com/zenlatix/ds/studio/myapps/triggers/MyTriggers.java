/*
 * Provides the trigger manager window of Studio. It shows the user's triggers as files under one
 * fixed root directory and lets the user create, open, delete, rename, enable and disable them,
 * set their log level, turn off their XML log, copy and paste them, and convert legacy trigger
 * definitions. createServerProxy fetches the manager proxies for each trigger type from the shell
 * and wraps them in a TriggerManagerProxy, which becomes the inherited proxy. The selection
 * helpers cast that proxy back, call it for the Task of each selected MyTriggersFile, show an
 * error dialog on failure and then rescan the directory. createActionMap and createFileMenu read
 * the sap, sapbc and hulft manager fields, which only createServerProxy sets, so that method has
 * to run before either of them.
 */
package com.zenlatix.ds.studio.myapps.triggers;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.fw.log.LogLevel;
import com.zenlatix.ds.common.io.FileExistsException;
import com.zenlatix.ds.common.io.InvalidFileNameException;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.gui.comp.dialog.XInputDialog;
import com.zenlatix.ds.gui.comp.fieldeditor.TextFieldFieldEditor;
import com.zenlatix.ds.gui.comp.form.FormPanel;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.field.Field;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeEvent;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeListener;
import com.zenlatix.ds.gui.core.model.field.FieldValueValidator;
import com.zenlatix.ds.gui.core.model.field.StringField;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.common.explorer.FileListViewPanel;
import com.zenlatix.ds.studio.common.explorer.ServerProxy;
import com.zenlatix.ds.studio.common.explorer.StatusBar;
import com.zenlatix.ds.studio.common.explorer.StudioFile;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractDeleteAction;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractOpenAction;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractRenameAction;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractShowPropertiesAction;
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
import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.LegacyTriggerLoader;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.TaskRunningException;
import com.zenlatix.ds.trigger.Trigger;
import com.zenlatix.ds.trigger.databasetrigger.IDatabaseTriggerManager;
import com.zenlatix.ds.trigger.filetrigger.IFileTriggerManager;
import com.zenlatix.ds.trigger.httptrigger.IHttpTriggerManager;
import com.zenlatix.ds.trigger.hulfttrigger.IHulftTriggerManager;
import com.zenlatix.ds.trigger.sapbctrigger.ISapBCTriggerManager;
import com.zenlatix.ds.trigger.saptrigger.ISapTriggerManager;
import com.zenlatix.ds.trigger.scheduler.IScheduleTriggerManager;
import com.zenlatix.ds.trigger.wstrigger.IWebServicesTriggerManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.plaf.ActionMapUIResource;

import org.apache.log4j.Level;

/**
 * Window for the trigger list, built on the generic MyApps manager frame. The class overrides its
 * factory hooks (proxy, action map, menus, list panel, status bar, task panel) and defines the
 * Swing actions as inner classes. Each action works on the current selection through
 * getSelectedFiles.
 */
public class MyTriggers extends MyAppsManagerInternalFrame {

	/**
	 * Root path of the trigger tree, read from a resource string. The static initializer sets it
	 * once for all windows.
	 */
	static final MyAppsFilePath ROOT_PATH;
	/**
	 * Shared root directory. Both getRootDirectory and getInitialCurrentDirectory return this same
	 * object, so the window always opens at this root and treats it as the top.
	 */
	static final MyAppsFile ROOT_DIR;

	/**
	 * Keys for the action map. createActionMap stores each action under one of these strings, and
	 * the menu builders and TriggerCopyAction look the actions up by the same strings, so a key
	 * has to stay identical in both places.
	 */
	static final String CREATE_NEW_SCHEDULE_TRIGGER_ACTION = "00_createNewScheduleTrigger";
	static final String CREATE_NEW_FILE_TRIGGER_ACTION = "02_createNewFileTrigger";
	static final String CREATE_NEW_HTTP_TRIGGER_ACTION = "03_createNewHTTPTrigger";
	static final String CREATE_NEW_WEBSERVICES_TRIGGER_ACTION = "04_createNewWebServicesTrigger";
	static final String CREATE_NEW_SAP_TRIGGER_ACTION = "05_createNewSapTrigger";
	static final String CREATE_NEW_SAPBC_TRIGGER_ACTION = "06_createNewSapBCTrigger";
	static final String CREATE_NEW_DATABASE_TRIGGER_ACTION = "07_createNewDatabaseTrigger";
	static final String CREATE_NEW_HULFT_TRIGGER_ACTION = "08_createNewHulftTrigger";
	/**
	 * Key for the action that turns on the triggers of the selected files. It is looked up in
	 * createToolsMenu.
	 */
	static final String ENABLE_TRIGGER_ACTION = "enableTrigger";
	static final String DISABLE_TRIGGER_ACTION = "disableTrigger";
	/**
	 * Keys for trigger copy and paste. Copy looks up the paste action under TRIGGER_PASTE_ACTION
	 * so it can enable that action.
	 */
	static final String TRIGGER_COPY_ACTION = "triggerCopyAction";
	static final String TRIGGER_PASTE_ACTION = "triggerPasteAction";
	/**
	 * Keys for the log level actions. Each key maps to a SetLogLevelAction subclass that carries
	 * one fixed LogLevel.
	 */
	static final String SET_NOTICE_LEVEL_ACTION = "setNoticeLevel";
	static final String SET_INFO_LEVEL_ACTION = "setInfoLevel";
	static final String SET_FINFO_LEVEL_ACTION = "setFinfoLevel";
	static final String SET_FINEST_LEVEL_ACTION = "setFinestLevel";
	static final String SET_DEBUG_LEVEL_ACTION = "setDebugLevel";
	static final String DISABLE_XML_LOG_ACTION = "disableXMLLog";
	static final String HELP_ACTION = "help";
	static final String TRIGGER_CONVERTOR_ACTION = "triggerConvertorAction";

	private JMenuItem pasteMenuItem;

	static {
		// Builds the path and the root file while the class is being loaded. An IOException is
		// rethrown unchecked, so a bad root path resource makes class initialization fail and no
		// MyTriggers window can be created.
		try {
			ROOT_PATH = new MyAppsFilePath(ResourceManager.getString(Res.MYTRIGGERS_ROOT_PATH));
			ROOT_DIR = new MyTriggersFile(ROOT_PATH);
		} catch (IOException ioe) {
			throw new IllegalStateException(ioe);
		}
	}

	/**
	 * Passes the root path string as the initial directory. getInitialCurrentDirectory ignores its
	 * argument and returns ROOT_DIR anyway.
	 */
	public MyTriggers(final StudioManager studioManager) throws Exception {
		super(studioManager, ResourceManager.getString(Res.MYTRIGGERS_ROOT_PATH));
	}

	protected String getApplicationTitle() {
		return ResourceManager.getString(Res.MYTRIGGERS_TITLE);
	}

	/**
	 * Asks the shell for one proxy per trigger type and keeps the sap, sapbc, database and hulft
	 * proxies in fields for the menu checks. It then builds a map from each manager interface
	 * class to its proxy. TriggerManagerProxy receives the general ITriggerManager together with
	 * this map and is returned as the window's server proxy. The setTaskEnabled, setXMLLogEnabled,
	 * setLogLevel and paste helpers all cast the inherited proxy back to this type.
	 */
	protected ServerProxy createServerProxy() throws Exception {
		final DataSpiderShell shell = studioManager.getStudioContext().getShell();
		sapManager = (ISapTriggerManager) shell.getProxy(ISapTriggerManager.class);
		sapbcManager = (ISapBCTriggerManager) shell.getProxy(ISapBCTriggerManager.class);
		databaseManager = (IDatabaseTriggerManager) shell.getProxy(IDatabaseTriggerManager.class);
		hulftManager = (IHulftTriggerManager) shell.getProxy(IHulftTriggerManager.class);
		final ITriggerManager triggerManager = (ITriggerManager) shell.getProxy(ITriggerManager.class);
		final Map triggerManagerMap = new HashMap();
		triggerManagerMap.put(IScheduleTriggerManager.class, shell.getProxy(IScheduleTriggerManager.class));
		triggerManagerMap.put(IFileTriggerManager.class, shell.getProxy(IFileTriggerManager.class));
		triggerManagerMap.put(IHttpTriggerManager.class, shell.getProxy(IHttpTriggerManager.class));
		triggerManagerMap.put(IWebServicesTriggerManager.class, shell.getProxy(IWebServicesTriggerManager.class));
		triggerManagerMap.put(ISapTriggerManager.class, sapManager);
		triggerManagerMap.put(ISapBCTriggerManager.class, sapbcManager);
		triggerManagerMap.put(IDatabaseTriggerManager.class, shell.getProxy(IDatabaseTriggerManager.class));
		triggerManagerMap.put(IHulftTriggerManager.class, shell.getProxy(IHulftTriggerManager.class));
		return new TriggerManagerProxy(triggerManager, triggerManagerMap);
	}

	/**
	 * Ignores the requested directory: the window always starts at the shared trigger root.
	 */
	protected StudioFile getInitialCurrentDirectory(final String initialCurrentDirectory) throws Exception {
		return ROOT_DIR;
	}

	protected StudioFile getRootDirectory() throws Exception {
		return ROOT_DIR;
	}

	/**
	 * Builds every action of the window under its key. The SAP, SAP BC and HULFT creation actions
	 * are added only when the matching manager's isAccept returns true. createFileMenu repeats the
	 * same three isAccept checks, so the two methods need to be kept in step. TriggerCopyAction
	 * gets the map itself, because it enables the paste action when it runs rather than when it is
	 * built, so the order of the two puts does not matter.
	 */
	protected ActionMap createActionMap() {
		final ActionMap am = new ActionMapUIResource();
		am.put(CREATE_NEW_SCHEDULE_TRIGGER_ACTION, new CreateNewScheduleTriggerAction());
		am.put(CREATE_NEW_FILE_TRIGGER_ACTION, new CreateNewFileTriggerAction());
		am.put(CREATE_NEW_HTTP_TRIGGER_ACTION, new CreateNewHttpTriggerAction());
		am.put(CREATE_NEW_WEBSERVICES_TRIGGER_ACTION, new CreateNewWebServicesTriggerAction());
		am.put(CREATE_NEW_DATABASE_TRIGGER_ACTION, new CreateNewDatabaseTriggerAction());

		if (sapManager.isAccept()) {
			am.put(CREATE_NEW_SAP_TRIGGER_ACTION, new CreateNewSapTriggerAction());
		}

		if (sapbcManager.isAccept()) {
			am.put(CREATE_NEW_SAPBC_TRIGGER_ACTION, new CreateNewSapBCTriggerAction());
		}

		if (hulftManager.isAccept()) {
			am.put(CREATE_NEW_HULFT_TRIGGER_ACTION, new CreateNewHulftTriggerAction());
		}
		am.put("openFile", new OpenFileAction());
		am.put("changeToListView", new ChangeToListViewAction(this));
		am.put("changeToDetailsView", new ChangeToDetailsViewAction(this));
		am.put("refresh", new RefreshAction(this));
		am.put("showProperties", new ShowPropertiesAction());
		am.put(ENABLE_TRIGGER_ACTION, new EnableTriggerAction());
		am.put(DISABLE_TRIGGER_ACTION, new DisableTriggerAction());
		am.put(SET_NOTICE_LEVEL_ACTION, new SetNoticeLevelAction());
		am.put(SET_INFO_LEVEL_ACTION, new SetInfoLevelAction());
		am.put(SET_FINFO_LEVEL_ACTION, new SetFinfoLevelAction());
		am.put(SET_FINEST_LEVEL_ACTION, new SetFinestLevelAction());
		am.put(SET_DEBUG_LEVEL_ACTION, new SetDebugLevelAction());
		am.put(DISABLE_XML_LOG_ACTION, new DisableXMLLogAction());
		am.put("close", new CloseAction(this));
		am.put("selectAll", new SelectAllAction(this));
		am.put("delete", new DeleteAction());
		am.put("rename", new RenameAction());
		am.put(HELP_ACTION, new MyTriggersHelpAction());
		// The copy action keeps a reference to this map and enables the paste action through it on
		// each copy.
		am.put(TRIGGER_COPY_ACTION, new TriggerCopyAction(am));
		am.put(TRIGGER_PASTE_ACTION, new TriggerPasteAction());
		am.put(TRIGGER_CONVERTOR_ACTION, new TriggerConvertorAction());
		return am;
	}

	/**
	 * The list panel has to be a MyTriggersFileListViewPanel, because RenameAction casts
	 * fileListViewPanel to that type to start in-place editing.
	 */
	protected FileListViewPanel createFileListViewPanel() {
		return new MyTriggersFileListViewPanel(studioManager.getStudioContext(), this);
	}

	/**
	 * Status bar that reports how many triggers are listed.
	 */
	protected StatusBar createStatusBar() {
		return new MyTriggersStatusBar();
	}

	/**
	 * Menus are added in the order File, Edit, View, Tools. Each menu reads its actions from the
	 * manager's action map.
	 */
	protected JMenuBar createMenuBar() {
		final JMenuBar menuBar = new JMenuBar();
		menuBar.add(createFileMenu());
		menuBar.add(createEditMenu());
		menuBar.add(createViewMenu());
		menuBar.add(createToolsMenu());
		return menuBar;
	}

	/**
	 * Builds the File menu with a "new trigger" submenu. That submenu lists the five
	 * always-present trigger types and then the SAP, SAP BC and HULFT types, each only when its
	 * manager accepts them, using the same checks as createActionMap.
	 */
	private JMenu createFileMenu() {
		final ActionMap am = getManagerActionMap();
		final JMenu newTriggersMenu = new JMenu(ResourceManager.getString(Res.MENU_FILE_NEW_TRIGGERS));
		newTriggersMenu.setMnemonic(ResourceManager.getMnemonic(Res.MENU_FILE_NEW_TRIGGERS_MNEMONIC));
		newTriggersMenu.add(new JMenuItem(am.get(CREATE_NEW_SCHEDULE_TRIGGER_ACTION)));
		newTriggersMenu.add(new JMenuItem(am.get(CREATE_NEW_FILE_TRIGGER_ACTION)));
		newTriggersMenu.add(new JMenuItem(am.get(CREATE_NEW_HTTP_TRIGGER_ACTION)));
		newTriggersMenu.add(new JMenuItem(am.get(CREATE_NEW_WEBSERVICES_TRIGGER_ACTION)));
		newTriggersMenu.add(new JMenuItem(am.get(CREATE_NEW_DATABASE_TRIGGER_ACTION)));

		if (sapManager.isAccept()) {
			newTriggersMenu.add(new JMenuItem(am.get(CREATE_NEW_SAP_TRIGGER_ACTION)));
		}

		if (sapbcManager.isAccept()) {
			newTriggersMenu.add(new JMenuItem(am.get(CREATE_NEW_SAPBC_TRIGGER_ACTION)));
		}

		if (hulftManager.isAccept()) {
			newTriggersMenu.add(new JMenuItem(am.get(CREATE_NEW_HULFT_TRIGGER_ACTION)));
		}

		final JMenu fileMenu = new JMenu(ResourceManager.getString(Res.MENU_FILE));
		fileMenu.setMnemonic(ResourceManager.getMnemonic(Res.MENU_FILE_MNEMONIC));
		fileMenu.add(new JMenuItem(am.get("openFile")));
		fileMenu.addSeparator();
		fileMenu.add(newTriggersMenu);
		fileMenu.addSeparator();
		fileMenu.add(new JMenuItem(am.get("delete")));
		fileMenu.add(new JMenuItem(am.get("rename")));
		fileMenu.addSeparator();

		// The convertor item's enabled state is computed once, here, by isConvertorEnabled. That
		// call makes server requests, and the result is not recomputed while the menu exists.
		JMenuItem triggerConvertorMenuItem = new JMenuItem(am.get(TRIGGER_CONVERTOR_ACTION));
		triggerConvertorMenuItem.setEnabled(isConvertorEnabled());
		fileMenu.add(triggerConvertorMenuItem);
		fileMenu.addSeparator();

		fileMenu.add(new JMenuItem(am.get("showProperties")));
		fileMenu.addSeparator();
		fileMenu.add(new JMenuItem(am.get("close")));
		return fileMenu;
	}

	/**
	 * Edit menu: select all, then trigger copy and paste. The paste item starts disabled until the
	 * first copy.
	 */
	private JMenu createEditMenu() {
		final ActionMap am = getManagerActionMap();
		final JMenu editMenu = new JMenu(ResourceManager.getString(Res.MENU_EDIT));
		editMenu.setMnemonic(ResourceManager.getMnemonic(Res.MENU_EDIT_MNEMONIC));
		editMenu.add(new JMenuItem(am.get("selectAll")));
		editMenu.add(new JMenuItem(am.get(TRIGGER_COPY_ACTION)));
		editMenu.add(new JMenuItem(am.get(TRIGGER_PASTE_ACTION)));
		return editMenu;
	}

	/**
	 * View menu: list view, details view and refresh.
	 */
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

	/**
	 * Tools menu: enable and disable trigger, then a log level submenu with the five levels and,
	 * after a separator, the XML log disable item.
	 */
	private JMenu createToolsMenu() {
		final ActionMap am = getManagerActionMap();
		final JMenu toolsMenu = new JMenu(ResourceManager.getString(Res.MENU_TOOLS));
		toolsMenu.setMnemonic(ResourceManager.getMnemonic(Res.MENU_TOOLS_MNEMONIC));
		toolsMenu.add(new JMenuItem(am.get(ENABLE_TRIGGER_ACTION)));
		toolsMenu.add(new JMenuItem(am.get(DISABLE_TRIGGER_ACTION)));
		toolsMenu.addSeparator();
		final JMenu logLevelMenu = new JMenu(ResourceManager.getString(Res.MENU_TOOLS_LOG_LEVEL));
		logLevelMenu.setMnemonic(ResourceManager.getMnemonic(Res.MENU_TOOLS_LOG_LEVEL_MNEMONIC));
		logLevelMenu.add(new JMenuItem(am.get(SET_NOTICE_LEVEL_ACTION)));
		logLevelMenu.add(new JMenuItem(am.get(SET_INFO_LEVEL_ACTION)));
		logLevelMenu.add(new JMenuItem(am.get(SET_FINFO_LEVEL_ACTION)));
		logLevelMenu.add(new JMenuItem(am.get(SET_FINEST_LEVEL_ACTION)));
		logLevelMenu.add(new JMenuItem(am.get(SET_DEBUG_LEVEL_ACTION)));
		logLevelMenu.addSeparator();
		logLevelMenu.add(new JMenuItem(am.get(DISABLE_XML_LOG_ACTION)));
		toolsMenu.add(logLevelMenu);
		return toolsMenu;
	}

	/**
	 * The generic file transfer hooks all throw. Triggers are copied as a comma-separated string
	 * of task ids by TriggerCopyAction and TriggerPasteAction instead.
	 */
	protected Transferable createTransferable(final StudioFile[] files) {
		throw new UnsupportedOperationException("createTransferable() is not supported in MyTriggers");
	}

	protected DataFlavor getSupportedDataFlavor() {
		throw new UnsupportedOperationException("getSupportedDataFlavor() is not supported in MyTriggers");
	}

	protected StudioFile[] getStudioFilesToPaste(final Transferable contents) throws Exception {
		throw new UnsupportedOperationException("getStudioFilesToPaste() is not supported in MyTriggers");
	}

	/**
	 * Opens the property view for the first selected trigger only, passing its Task to the
	 * "TriggerProperty" launch target. It returns at once when nothing is selected and rescans
	 * afterward so that changed values show in the list.
	 */
	public void approve() {
		final StudioFile[] files = getSelectedFiles();
		if (files == null || files.length == 0) {
			return;
		}

		final MyTriggersFile file = (MyTriggersFile) files[0];

		studioManager.launch("TriggerProperty", file.getTask());

		rescanCurrentDirectory();
	}

	public void cancel() {
		// do nothing
	}

	/**
	 * Small icon shown for the root directory of this window.
	 */
	public Icon getMyAppsRootDirectoryIcon() {
		return ResourceManager.getImage(Res.MYTRIGGERS_ICON_SMALL);
	}

	/**
	 * Side task panel for this window, bound to the studio context and this frame.
	 */
	protected MyAppsTaskPanel createTaskPanel() throws Exception {
		return new MyTriggersTaskPanel(studioManager.getStudioContext(), this);
	}

	/**
	 * Enables or disables the trigger of each selected file, in selection order. The first
	 * exception ends the loop, so the files after it are left unchanged. For example, with three
	 * files selected and the second failing, only the first is changed. TaskRunningException gets
	 * its own message. The rescan runs in every case, so partly applied changes are shown.
	 */
	private void setTaskEnabled(final StudioFile[] files, final boolean enabled) {
		Assert.notNull(files, "StudioFile[]");
		final TriggerManagerProxy tmProxy = ((TriggerManagerProxy) proxy);

		try {
			final int length = files.length;
			for (int i = 0; i < length; i++) {
				final MyTriggersFile file = (MyTriggersFile) files[i];
				tmProxy.setEnabled(file.getTask(), enabled);
			}
		} catch (final TaskRunningException tre) {
			// Specific message for a task that is currently running. This catch precedes the
			// general one, so the running-task message is the one chosen.
			showErrorDialog(ResourceManager.getString(Res.ERROR_DIALOG_TITLE), ResourceManager
					.getString(Res.ERROR_DIALOG_MESSAGE_TASK_RUNNING), tre);
		} catch (final Exception e) {
			// Picks the enable or disable wording to match the operation that failed.
			final String message = enabled ? ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_ENABLE)
					: ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_DISABLE);
			showErrorDialog(ResourceManager.getString(Res.ERROR_DIALOG_TITLE), message, e);
		}

		rescanCurrentDirectory();
	}

	/**
	 * Same loop and error handling as setTaskEnabled, but it switches the XML log of each selected
	 * task. The shown actions call it only with false.
	 */
	private void setXMLLogEnabled(final StudioFile[] files, final boolean enabled) {
		Assert.notNull(files, "StudioFile[]");
		final TriggerManagerProxy tmProxy = ((TriggerManagerProxy) proxy);

		try {
			final int length = files.length;
			for (int i = 0; i < length; i++) {
				final MyTriggersFile file = (MyTriggersFile) files[i];
				tmProxy.setXMLLogEnabled(file.getTask(), enabled);
			}
		} catch (final TaskRunningException tre) {
			showErrorDialog(ResourceManager.getString(Res.ERROR_DIALOG_TITLE), ResourceManager
					.getString(Res.ERROR_DIALOG_MESSAGE_TASK_RUNNING), tre);
		} catch (final Exception e) {
			final String message = enabled ? ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_XML_LOG_ENABLE)
					: ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_XML_LOG_DISABLE);
			showErrorDialog(ResourceManager.getString(Res.ERROR_DIALOG_TITLE), message, e);
		}

		rescanCurrentDirectory();
	}

	/**
	 * Sets the log level of each selected task to the given level name, the string form of a log4j
	 * Level. It stops at the first failure and always rescans.
	 */
	private void setLogLevel(final StudioFile[] files, final String level) {
		Assert.notNull(files, "StudioFile[]");
		final TriggerManagerProxy tmProxy = ((TriggerManagerProxy) proxy);

		try {
			final int length = files.length;
			for (int i = 0; i < length; i++) {
				final MyTriggersFile file = (MyTriggersFile) files[i];
				tmProxy.setLogLevel(file.getTask(), level);
			}
		} catch (final TaskRunningException tre) {
			showErrorDialog(ResourceManager.getString(Res.ERROR_DIALOG_TITLE), ResourceManager
					.getString(Res.ERROR_DIALOG_MESSAGE_TASK_RUNNING), tre);
		} catch (final Exception e) {
			showErrorDialog(ResourceManager.getString(Res.ERROR_DIALOG_TITLE), ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_LOG_LEVEL),
					e);
		}

		rescanCurrentDirectory();
	}

	/**
	 * Sends all copied task ids to the proxy in a single call, so the server gets the whole batch
	 * at once. Any failure shows the copy error message, and the list is rescanned either way.
	 */
	private void paste(final String[] taskIdArray) {
		Assert.notNull(taskIdArray, "taskId");
		final TriggerManagerProxy tmProxy = ((TriggerManagerProxy) proxy);

		try {
			tmProxy.paste(taskIdArray);
		} catch (final Exception e) {
			showErrorDialog(ResourceManager.getString(Res.ERROR_DIALOG_TITLE), ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_COPY), e);
		}

		rescanCurrentDirectory();
	}

	/**
	 * Formats the file count shown in the status bar. One resource string covers a count of 0 or 1
	 * and another covers larger counts.
	 */
	private class MyTriggersStatusBar extends StatusBar {
		protected String getMessageFor0Or1File(final int count) {
			return ResourceManager.getString(Res.STATUSBAR_FILE_COUNT_0_OR_1, String.valueOf(count));
		}

		protected String getMessageForMoreThan1Files(final int count) {
			return ResourceManager.getString(Res.STATUSBAR_FILE_COUNT_MORE_THAN_1, String.valueOf(count));
		}
	}

	/**
	 * Opening a trigger is the same as approve: it shows the properties of the first selected
	 * trigger.
	 */
	private class OpenFileAction extends AbstractOpenAction {
		public void actionPerformed(final ActionEvent ae) {
			approve();
		}
	}

	/**
	 * Launches the schedule trigger creation dialog by name, with no argument. It then rescans so
	 * that a newly created trigger can appear in the list. The creation actions below follow the
	 * same pattern and differ only in the launch target and resource keys.
	 */
	private class CreateNewScheduleTriggerAction extends AbstractAction implements MyAppsTask, MyAppsSelectedFileTask {
		CreateNewScheduleTriggerAction() {
			super(ResourceManager.getString(Res.MENU_FILE_NEW_SCHEDULE_TRIGGER));
			putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_NEW_SCHEDULE_TRIGGER_MNEMONIC)));
			putValue(LONG_DESCRIPTION, ResourceManager.getString(Res.MENU_FILE_NEW_SCHEDULE_TRIGGER_LONG_DESCRIPTION));
		}

		public void actionPerformed(final ActionEvent ae) {
			studioManager.launch("ScheduleTriggerCreationDialog", null);
			rescanCurrentDirectory();
		}
	}

	/**
	 * Creation action for file triggers, launched through "FileTriggerCreationDialog".
	 */
	private class CreateNewFileTriggerAction extends AbstractAction implements MyAppsTask, MyAppsSelectedFileTask {
		CreateNewFileTriggerAction() {
			super(ResourceManager.getString(Res.MENU_FILE_NEW_FILE_TRIGGER));
			putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_NEW_FILE_TRIGGER_MNEMONIC)));
			putValue(LONG_DESCRIPTION, ResourceManager.getString(Res.MENU_FILE_NEW_FILE_TRIGGER_LONG_DESCRIPTION));
		}

		public void actionPerformed(final ActionEvent ae) {
			studioManager.launch("FileTriggerCreationDialog", null);
			rescanCurrentDirectory();
		}
	}

	/**
	 * Creation action for HTTP triggers, launched through "HttpTriggerCreationDialog".
	 */
	private class CreateNewHttpTriggerAction extends AbstractAction implements MyAppsTask, MyAppsSelectedFileTask {
		CreateNewHttpTriggerAction() {
			super(ResourceManager.getString(Res.MENU_FILE_NEW_HTTP_TRIGGER));
			putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_NEW_HTTP_TRIGGER_MNEMONIC)));
			putValue(LONG_DESCRIPTION, ResourceManager.getString(Res.MENU_FILE_NEW_HTTP_TRIGGER_LONG_DESCRIPTION));
		}

		public void actionPerformed(final ActionEvent ae) {
			studioManager.launch("HttpTriggerCreationDialog", null);
			rescanCurrentDirectory();
		}
	}

	/**
	 * Creation action for web services triggers, launched through
	 * "WebServiceTriggerCreationDialog".
	 */
	private class CreateNewWebServicesTriggerAction extends AbstractAction implements MyAppsTask, MyAppsSelectedFileTask {
		CreateNewWebServicesTriggerAction() {
			super(ResourceManager.getString(Res.MENU_FILE_NEW_WEBSERVICES_TRIGGER));
			putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_NEW_WEBSERVICES_TRIGGER_MNEMONIC)));
			putValue(LONG_DESCRIPTION, ResourceManager.getString(Res.MENU_FILE_NEW_WEBSERVICES_TRIGGER_LONG_DESCRIPTION));
		}

		public void actionPerformed(final ActionEvent ae) {
			studioManager.launch("WebServiceTriggerCreationDialog", null);
			rescanCurrentDirectory();
		}
	}

	/**
	 * Creation action for SAP triggers. It is registered only when the SAP manager's isAccept
	 * returns true.
	 */
	private class CreateNewSapTriggerAction extends AbstractAction implements MyAppsTask, MyAppsSelectedFileTask {
		CreateNewSapTriggerAction() {
			super(ResourceManager.getString(Res.MENU_FILE_NEW_SAP_TRIGGER));
			putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_NEW_SAP_TRIGGER_MNEMONIC)));
			putValue(LONG_DESCRIPTION, ResourceManager.getString(Res.MENU_FILE_NEW_SAP_TRIGGER_LONG_DESCRIPTION));
		}

		public void actionPerformed(final ActionEvent ae) {
			studioManager.launch("SapTriggerCreationDialog", null);
			rescanCurrentDirectory();
		}
	}

	/**
	 * Creation action for SAP BC triggers. It is registered only when the SAP BC manager's
	 * isAccept returns true.
	 */
	private class CreateNewSapBCTriggerAction extends AbstractAction implements MyAppsTask, MyAppsSelectedFileTask {
		CreateNewSapBCTriggerAction() {
			super(ResourceManager.getString(Res.MENU_FILE_NEW_SAPBC_TRIGGER));
			putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_NEW_SAPBC_TRIGGER_MNEMONIC)));
			putValue(LONG_DESCRIPTION, ResourceManager.getString(Res.MENU_FILE_NEW_SAPBC_TRIGGER_LONG_DESCRIPTION));
		}

		public void actionPerformed(final ActionEvent ae) {
			studioManager.launch("SapBCTriggerCreationDialog", null);
			rescanCurrentDirectory();
		}
	}

	/**
	 * Creation action for database triggers. It is always registered.
	 */
	private class CreateNewDatabaseTriggerAction extends AbstractAction implements MyAppsTask, MyAppsSelectedFileTask {
		CreateNewDatabaseTriggerAction() {
			super(ResourceManager.getString(Res.MENU_FILE_NEW_DATABASE_TRIGGER));
			putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_NEW_DATABASE_TRIGGER_MNEMONIC)));
			putValue(LONG_DESCRIPTION, ResourceManager.getString(Res.MENU_FILE_NEW_DATABASE_TRIGGER_LONG_DESCRIPTION));
		}

		public void actionPerformed(final ActionEvent ae) {
			studioManager.launch("DatabaseTriggerCreationDialog", null);
			rescanCurrentDirectory();
		}
	}

	/**
	 * Creation action for HULFT triggers. It is registered only when the HULFT manager's isAccept
	 * returns true.
	 */
	private class CreateNewHulftTriggerAction extends AbstractAction implements MyAppsTask, MyAppsSelectedFileTask {
		CreateNewHulftTriggerAction() {
			super(ResourceManager.getString(Res.MENU_FILE_NEW_HULFT_TRIGGER));
			putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_NEW_HULFT_TRIGGER_MNEMONIC)));
			putValue(LONG_DESCRIPTION, ResourceManager.getString(Res.MENU_FILE_NEW_HULFT_TRIGGER_LONG_DESCRIPTION));
		}

		public void actionPerformed(final ActionEvent ae) {
			studioManager.launch("HulftTriggerCreationDialog", null);
			rescanCurrentDirectory();
		}
	}

	/**
	 * Deletes the selected triggers through the inherited remove. It does nothing when the
	 * selection is null or empty.
	 */
	private class DeleteAction extends AbstractDeleteAction implements MyAppsSelectedFileTask {
		DeleteAction() {
			putValue(LONG_DESCRIPTION, ResourceManager.getString(Res.MENU_FILE_DELETE_LONG_DESCRIPTION));
		}

		public void actionPerformed(final ActionEvent ae) {
			final StudioFile[] files = getSelectedFiles();
			if (files != null && files.length > 0) {
				remove(files);
			}
		}
	}

	/**
	 * Starts in-place name editing on the list panel when at least one file is selected. The cast
	 * depends on createFileListViewPanel returning that panel type.
	 */
	private class RenameAction extends AbstractRenameAction {
		public void actionPerformed(final ActionEvent ae) {
			final StudioFile[] files = getSelectedFiles();
			if (files != null && files.length > 0) {
				((MyTriggersFileListViewPanel) fileListViewPanel).startEditing();
			}
		}
	}

	/**
	 * Shows properties through approve, so it acts on the first selected trigger only.
	 */
	private class ShowPropertiesAction extends AbstractShowPropertiesAction implements MyAppsSelectedFileTask {
		ShowPropertiesAction() {
			putValue(LONG_DESCRIPTION, ResourceManager.getString(Res.MENU_FILE_PROPERTIES_LONG_DESCRIPTION));
		}

		public void actionPerformed(final ActionEvent ae) {
			approve();
		}
	}

	/**
	 * Enables the triggers of all selected files through setTaskEnabled with true.
	 */
	private class EnableTriggerAction extends AbstractAction {
		EnableTriggerAction() {
			super(ResourceManager.getString(Res.MENU_TOOLS_ENABLE_TRIGGER));
			putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_TOOLS_ENABLE_TRIGGER_MNEMONIC)));
		}

		public void actionPerformed(final ActionEvent ae) {
			final StudioFile[] files = getSelectedFiles();
			if (files != null && files.length > 0) {
				setTaskEnabled(files, true);
			}
		}
	}

	/**
	 * Disables the triggers of all selected files through setTaskEnabled with false.
	 */
	private class DisableTriggerAction extends AbstractAction {
		DisableTriggerAction() {
			super(ResourceManager.getString(Res.MENU_TOOLS_DISABLE_TRIGGER));
			putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_TOOLS_DISABLE_TRIGGER_MNEMONIC)));
		}

		public void actionPerformed(final ActionEvent ae) {
			final StudioFile[] files = getSelectedFiles();
			if (files != null && files.length > 0) {
				setTaskEnabled(files, false);
			}
		}
	}

	/**
	 * Turns off the XML log of all selected triggers. No action here turns it back on.
	 */
	private class DisableXMLLogAction extends AbstractAction {
		DisableXMLLogAction() {
			super(ResourceManager.getString(Res.MENU_TOOLS_DISABLE_XML_LOG));
			putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_TOOLS_DISABLE_XML_LOG_MNEMONIC)));
		}

		public void actionPerformed(final ActionEvent ae) {
			final StudioFile[] files = getSelectedFiles();
			if (files != null && files.length > 0) {
				setXMLLogEnabled(files, false);
			}
		}
	}

	/**
	 * Help action bound to F1. It opens the help topic "studio.mytrigger".
	 */
	private class MyTriggersHelpAction extends AbstractAction implements MyAppsHelp {
		MyTriggersHelpAction() {
			super(ResourceManager.getString(Res.HELP_TITLE));
			putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
		}

		public void actionPerformed(final ActionEvent ae) {
			studioManager.launch("Help", new HelpCommand("studio.mytrigger", false));
		}
	}

	/**
	 * Base class for the log level menu actions. Each subclass fixes one Level, and
	 * actionPerformed applies that level's string form to every selected trigger through
	 * setLogLevel.
	 */
	private abstract class SetLogLevelAction extends AbstractAction {
		private final Level level;

		SetLogLevelAction(final Level level, final String name, final char mnemonic) {
			super(name);
			this.level = level;
			// The mnemonic char is stored as its integer code, which is the form Swing expects for
			// MNEMONIC_KEY.
			putValue(MNEMONIC_KEY, new Integer(mnemonic));
		}

		public void actionPerformed(final ActionEvent ae) {
			final StudioFile[] files = getSelectedFiles();
			if (files != null && files.length > 0) {
				setLogLevel(files, level.toString());
			}
		}
	}

	/**
	 * Sets the NOTICE level on the selected triggers.
	 */
	private class SetNoticeLevelAction extends SetLogLevelAction {
		SetNoticeLevelAction() {
			super(LogLevel.NOTICE, ResourceManager.getString(Res.MENU_TOOLS_LOG_LEVEL_NOTICE), ResourceManager
					.getMnemonic(Res.MENU_TOOLS_LOG_LEVEL_NOTICE_MNEMONIC));
		}
	}

	/**
	 * Sets the INFO level on the selected triggers.
	 */
	private class SetInfoLevelAction extends SetLogLevelAction {
		SetInfoLevelAction() {
			super(LogLevel.INFO, ResourceManager.getString(Res.MENU_TOOLS_LOG_LEVEL_INFO), ResourceManager
					.getMnemonic(Res.MENU_TOOLS_LOG_LEVEL_INFO_MNEMONIC));
		}
	}

	/**
	 * Sets the FINFO level on the selected triggers.
	 */
	private class SetFinfoLevelAction extends SetLogLevelAction {
		SetFinfoLevelAction() {
			super(LogLevel.FINFO, ResourceManager.getString(Res.MENU_TOOLS_LOG_LEVEL_FINFO), ResourceManager
					.getMnemonic(Res.MENU_TOOLS_LOG_LEVEL_FINFO_MNEMONIC));
		}
	}

	/**
	 * Sets the FINEST level on the selected triggers.
	 */
	private class SetFinestLevelAction extends SetLogLevelAction {
		SetFinestLevelAction() {
			super(LogLevel.FINEST, ResourceManager.getString(Res.MENU_TOOLS_LOG_LEVEL_FINEST), ResourceManager
					.getMnemonic(Res.MENU_TOOLS_LOG_LEVEL_FINEST_MNEMONIC));
		}
	}

	/**
	 * Sets the DEBUG level on the selected triggers.
	 */
	private class SetDebugLevelAction extends SetLogLevelAction {
		SetDebugLevelAction() {
			super(LogLevel.DEBUG, ResourceManager.getString(Res.MENU_TOOLS_LOG_LEVEL_DEBUG), ResourceManager
					.getMnemonic(Res.MENU_TOOLS_LOG_LEVEL_DEBUG_MNEMONIC));
		}
	}

	/**
	 * Copies the task ids of the selected triggers to the clipboard as one comma-separated string
	 * and then enables the paste action.
	 */
	private class TriggerCopyAction extends AbstractAction implements MyAppsSelectedFileTask {
		private final ActionMap am;

		TriggerCopyAction(final ActionMap am) {
			super(ResourceManager.getString(Res.MENU_TOOLS_COPY_TRIGGER));
			Assert.notNull(am, "ActionMap");
			this.am = am;

			putValue(LONG_DESCRIPTION, ResourceManager.getString(Res.MENU_FILE_COPY_LONG_DESCRIPTION));
			putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_TOOLS_COPY_TRIGGER_MNEMONIC)));
			// The accelerator key comes from a resource mnemonic char combined with Ctrl.
			putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(ResourceManager.getMnemonic(Res.MENU_EDIT_COPY_ACCELERATOR),
					InputEvent.CTRL_MASK));
		}

		public void actionPerformed(final ActionEvent ae) {

			final StudioFile[] files = getSelectedFiles();

			// Joins the ids with commas and no spaces. For tasks with ids a, b and c the clipboard
			// gets "a,b,c". An empty selection array gives an empty string.
			final StringBuilder builder = new StringBuilder();
			for (int i = 0; i < files.length; i++) {
				if (i != 0) {
					builder.append(",");
				}
				Task task = ((MyTriggersFile) files[i]).getTask();
				String taskId = task.getTaskId();
				builder.append(taskId);
			}
			final StringSelection selection = new StringSelection(builder.toString());

			// Passes this window along with the selection, so the studio manager can tie the
			// clipboard content to its source.
			studioManager.toClipboard(selection, MyTriggers.this);

			// The paste action starts disabled, so it becomes usable only after at least one copy
			// in this window.
			final Action action = am.get(TRIGGER_PASTE_ACTION);
			action.setEnabled(true);

		}
	}

	/**
	 * Reads a comma-separated list of task ids back from the clipboard and pastes those triggers.
	 * It returns silently when the clipboard is empty, has no string flavor, holds null or cannot
	 * be read.
	 */
	private class TriggerPasteAction extends AbstractAction implements MyAppsSelectedFileTask {
		TriggerPasteAction() {
			super(ResourceManager.getString(Res.MENU_TOOLS_PASTE_TRIGGER));
			putValue(LONG_DESCRIPTION, ResourceManager.getString(Res.MENU_FILE_PASTE_LONG_DESCRIPTION));
			putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_TOOLS_PASTE_TRIGGER_MNEMONIC)));
			putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(ResourceManager.getMnemonic(Res.MENU_EDIT_PASTE_ACCELERATOR),
					InputEvent.CTRL_MASK));
			setEnabled(false);
		}

		public void actionPerformed(final ActionEvent ae) {
			final Transferable trans = studioManager.fromClipboard(MyTriggers.this);
			if (trans == null || !trans.isDataFlavorSupported(DataFlavor.stringFlavor)) {
				return;
			}
			String data = null;
			try {
				data = (String) trans.getTransferData(DataFlavor.stringFlavor);
				if (data == null) {
					return;
				}
			} catch (final Exception e) {
				return;
			}

			final List<String> taskIdList = new ArrayList<String>();
			// StringTokenizer skips empty tokens. For example, "a,,b" gives the ids a and b, and
			// an empty string gives an empty array, which is still passed to paste.
			final StringTokenizer token = new StringTokenizer(data, ",");
			while (token.hasMoreTokens()) {
				String taskId = token.nextToken();
				taskIdList.add(taskId);
			}
			paste(taskIdList.toArray(new String[] {}));
		}
	}

	/**
	 * Converts legacy trigger definitions into current tasks after the user confirms. It is only
	 * enabled for a root user when a legacy file is present.
	 */
	private class TriggerConvertorAction extends AbstractAction {

		TriggerConvertorAction() {
			putValue(NAME, ResourceManager.getString(Res.MENU_FILE_CONVERT));
			putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_CONVERT_MNEMONIC)));
		}

		public void actionPerformed(final ActionEvent e) {
			// The event source is cast to a menu item, so this action expects to be fired from a
			// JMenuItem. The item's parent is used as the owner of the dialog.
			final JMenuItem source = (JMenuItem) e.getSource();

			final Container parent = source.getParent();
			final XInputDialog dialog = new ConvertorDialog(parent);
			final Object o = dialog.showDialog();
			// A non-null result means the user confirmed, because ConvertorDialog.handleUserInput
			// returns true on submit.
			if (o != null) {
				final DataSpiderShell shell = studioManager.getStudioContext().getShell();
				ITriggerManager triggerManager = null;
				LegacyTriggerLoader scheduleTrigger = null;
				LegacyTriggerLoader fileTrigger = null;
				LegacyTriggerLoader httpTrigger = null;
				LegacyTriggerLoader wsTrigger = null;
				Task[] scheduleTasks = null;
				Task[] fileTasks = null;
				Task[] httpTasks = null;
				Task[] wsTasks = null;
				try {
					triggerManager = ((ITriggerManager) shell.getProxy(ITriggerManager.class));
					scheduleTrigger = ((IScheduleTriggerManager) shell.getProxy(IScheduleTriggerManager.class));
					fileTrigger = ((IFileTriggerManager) shell.getProxy(IFileTriggerManager.class));
					httpTrigger = ((IHttpTriggerManager) shell.getProxy(IHttpTriggerManager.class));
					wsTrigger = ((IWebServicesTriggerManager) shell.getProxy(IWebServicesTriggerManager.class));
					// Legacy tasks are loaded from the schedule, file, HTTP and web services
					// managers and saved in that order. Any exception stops the remaining loads
					// and saves, is printed, and is followed by the rescan below.
					scheduleTasks = scheduleTrigger.loadLegacyTask();
					fileTasks = fileTrigger.loadLegacyTask();
					httpTasks = httpTrigger.loadLegacyTask();
					wsTasks = wsTrigger.loadLegacyTask();

					save(dialog, triggerManager, scheduleTasks);
					save(dialog, triggerManager, fileTasks);
					save(dialog, triggerManager, httpTasks);
					save(dialog, triggerManager, wsTasks);

				} catch (final Exception ex) {
					ex.printStackTrace();
				}
				rescanCurrentDirectory();
			}
		}

		/**
		 * Adds each task through the manager and retries until addTask succeeds. After each
		 * failure it shows a NameDialog that explains the exception, puts the typed name on the
		 * task's trigger and tries again. For example, if a trigger named "daily" is rejected as
		 * already existing, the user enters "daily2" and the retry adds it under that name. The
		 * loop only ends when the add succeeds.
		 */
		private void save(final Component owner, final ITriggerManager manager, final Task[] tasks) {
			for (final Task task : tasks) {
				boolean roopFlag = true;
				while (roopFlag) {
					try {
						manager.addTask(task);
						roopFlag = false;
					} catch (Exception e) {
						final XInputDialog dialog = new NameDialog(owner, task, manager, e);
						String newTriggerName = dialog.showDialog().toString();
						task.getTrigger().setTriggerName(newTriggerName);
					}
				}
			}
		}

		/**
		 * Modal prompt for a new trigger name after a failed add. It shows the rejected trigger's
		 * name, owner and details and has only a submit button.
		 */
		private class NameDialog extends XInputDialog {

			private final JPanel centerPanel;
			private final JButton submitButton = new JButton(SwingResources.OK_BUTTON_TEXT);
			private TextFieldFieldEditor triggerNameFieldEditor;

			/**
			 * The center panel is built first because the layout adds it right away. One submit
			 * listener handles both button clicks and key presses.
			 */
			protected NameDialog(final Component owner, final Task task, final ITriggerManager manager, final Exception ex) {
				super(owner, ResourceManager.getString(Res.NAMING_DIALOG_TITLE));
				centerPanel = initGui(task, manager, ex);
				getContentPane().setLayout(new BorderLayout());
				getContentPane().add(centerPanel, BorderLayout.CENTER);
				getContentPane().add(createBottomPanel(), BorderLayout.SOUTH);
				final SubmitListener submitListener = new SubmitListener(this);
				submitButton.addActionListener(submitListener);
				submitButton.addKeyListener(submitListener);
			}

			/**
			 * Builds the form. The new-name field carries four validators: not empty, valid as a
			 * file name, no "@", and not equal to the trigger name of any other task with the same
			 * owner. Each value change re-evaluates the validators to enable or disable submit.
			 */
			private JPanel initGui(final Task task, final ITriggerManager manager, final Exception ex) {

				final Trigger trigger = task.getTrigger();

				final FormPanel panel = new FormPanel();

				final StringField triggerNameField = new StringField("TRIGGER_NAME");
				triggerNameField.addFieldValueValidator(FieldValueValidator.createNonEmptyStringValidator(ResourceManager
						.getString(Res.ERROR_DIALOG_MESSAGE_VALIDATE_NAME)));
				triggerNameField.addFieldValueValidator(FieldValueValidator.createFileNameValidator(ResourceManager
						.getString(Res.ERROR_DIALOG_MESSAGE_VALIDATE_FILENAME)));
				triggerNameField.addFieldValueValidator(new FieldValueValidator() {
					public Status validate(final Object newValue) {
						String newName = newValue.toString();
						if (newName.contains("@")) {
							return new Status(Status.ERROR, ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_VALIDATE_ATMARK));
						}
						return Status.STATUS_OK;
					}
				});
				triggerNameField.addFieldValueValidator(new FieldValueValidator() {
					public Status validate(final Object newValue) {
						String newName = newValue.toString();
						Task[] tasks = null;
						try {
							// Fetches all tasks from the server on each validation and keeps only
							// those of the same owner, so the same name under a different owner is
							// accepted.
							tasks = retrieveUserTasks(manager.getAllTasks(), task.getOwner());
						} catch (Exception e) {
							e.printStackTrace();
						}
						for (Task task : tasks) {
							if (task.getTrigger().getTriggerName().equals(newName)) {
								return new Status(Status.ERROR, ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_VALIDATE_SAME));
							}
						}
						return Status.STATUS_OK;
					}
				});
				triggerNameField.addFieldValueChangeListener(new FieldValueChangeListener() {
					public void fieldValueChanged(final FieldValueChangeEvent e) {
						final Field field = e.getSourceField();
						enableButton(field);
					}
				});
				triggerNameFieldEditor = new TextFieldFieldEditor(triggerNameField);
				// enableButton reads triggerNameFieldEditor, so it can only be called after the
				// editor is created just above. With the initial empty text, the non-empty rule
				// leaves submit disabled.
				enableButton(triggerNameField);

				panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
				panel.append(new JLabel(getTitleMessage(ex)));
				panel.append(ResourceManager.getString(Res.NAMING_DIALOG_MESSAGE_TRIGGER_NAME), new JLabel(trigger.getTriggerName()));
				panel.append(ResourceManager.getString(Res.NAMING_DIALOG_MESSAGE_TRIGGER_OWNER), new JLabel(task.getOwner()));
				panel.append(ResourceManager.getString(Res.NAMING_DIALOG_MESSAGE_TRIGGER_INFO), new JLabel(trigger.toString()));
				panel.append(new JSeparator());
				panel.append(ResourceManager.getString(Res.NAMING_DIALOG_MESSAGE_TRIGGER_NEWNAME), triggerNameFieldEditor);
				return panel;
			}

			/**
			 * Returns the tasks whose owner equals the given user. A HashSet collects them, so the
			 * input order is not kept.
			 */
			private Task[] retrieveUserTasks(final Task[] tasks, final String user) {
				Set<Task> userTask = new HashSet<Task>();
				for (Task task : tasks) {
					if (task.getOwner().equals(user)) {
						userTask.add(task);
					}
				}
				return userTask.toArray(new Task[] {});
			}

			/**
			 * Validates the editor's current text. Submit is enabled only when the result is the
			 * STATUS_OK instance itself, so any other status disables it.
			 */
			private void enableButton(final Field field) {
				final Status status = field.calculateStatus(triggerNameFieldEditor.getText());
				submitButton.setEnabled(status == Status.STATUS_OK);
			}

			/**
			 * Picks the headline for the failure that caused the dialog: a duplicate name, an
			 * invalid name, or a general message followed by the exception's localized text.
			 */
			private String getTitleMessage(final Exception ex) {
				String message;
				if (ex instanceof FileExistsException) {
					message = ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_VALIDATE_SAME);
				} else if (ex instanceof InvalidFileNameException) {
					message = ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_VALIDATE_INVALID);
				} else {
					message = ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_GENERAL) + ex.getLocalizedMessage();
				}
				return message;
			}

			/**
			 * Called by XInputDialog to toggle submit. The validation state can override it again
			 * on the next field change.
			 */
			protected void setSubmitComponentEnabled(final boolean b) {
				submitButton.setEnabled(b);
			}

			protected JPanel getCenterPanel() {
				return centerPanel;
			}

			private JPanel createBottomPanel() {
				final JPanel panel = new JPanel();
				panel.add(Box.createHorizontalGlue());
				panel.add(submitButton);
				return panel;
			}

			/**
			 * The typed text becomes the dialog result, which save sets as the trigger's new name.
			 */
			protected Object handleUserInput() {
				return triggerNameFieldEditor.getText();
			}
		}

		/**
		 * Confirmation dialog shown before conversion, with OK and Cancel buttons.
		 */
		private class ConvertorDialog extends XInputDialog {

			/**
			 * initGui runs as a field initializer, after the XInputDialog constructor and before
			 * the buttons below exist, so it must not touch them.
			 */
			private final JPanel centerPanel = initGui();
			private final JButton submitButton = new JButton(SwingResources.OK_BUTTON_TEXT);
			private final JButton cancelButton = new JButton(SwingResources.CANCEL_BUTTON_TEXT);

			protected ConvertorDialog(final Component owner) {
				super(owner, ResourceManager.getString(Res.CONVERT_DIALOG_TITLE));
				getContentPane().setLayout(new BorderLayout());
				getContentPane().add(centerPanel, BorderLayout.CENTER);
				getContentPane().add(createBottomPanel(), BorderLayout.SOUTH);
				final SubmitListener submitListener = new SubmitListener(this);
				submitButton.addActionListener(submitListener);
				submitButton.addKeyListener(submitListener);
				final CancelListener cancelListener = new CancelListener(this);
				cancelButton.addActionListener(cancelListener);
				cancelButton.addKeyListener(cancelListener);
			}

			private JPanel initGui() {
				final FormPanel panel = new FormPanel();
				panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
				// The first message line includes the production title from LocalSystem.
				panel.append(new JLabel(ResourceManager.getString(Res.CONVERT_DIALOG_MESSAGE_TITLE_1, LocalSystem.getProductionTitle())));
				panel.append(new JLabel(ResourceManager.getString(Res.CONVERT_DIALOG_MESSAGE_TITLE_2)));
				return panel;
			}

			protected void setSubmitComponentEnabled(final boolean b) {
				submitButton.setEnabled(b);
			}

			protected JPanel getCenterPanel() {
				return centerPanel;
			}

			private JPanel createBottomPanel() {
				final JPanel panel = new JPanel();
				panel.add(Box.createHorizontalGlue());
				panel.add(submitButton);
				panel.add(Box.createHorizontalStrut(5));
				panel.add(cancelButton);
				panel.add(Box.createHorizontalGlue());
				return panel;
			}

			/**
			 * Any submit returns true, which TriggerConvertorAction treats as the go-ahead to
			 * convert.
			 */
			protected Object handleUserInput() {
				return true;
			}
		}
	}


	/**
	 * The convertor is offered only to a root user, and only when at least one of the four legacy
	 * trigger XML files exists on the server. If the user lookup fails, the user counts as not
	 * root. If any file check throws, the result is false.
	 */
	private boolean isConvertorEnabled() {
		final DataSpiderShell shell = studioManager.getStudioContext().getShell();
		boolean judge = false;
		try {
			final UserManager userManager = (UserManager) shell.getProxy(UserManager.class);
			judge = userManager.getUser().isRoot();
		} catch (Exception e) {
		}
		// The user check must pass first, so no file lookups are made for non-root users.
		if (!judge) {
			return false;
		}
		FileManager fileManager = null;
		try {
			fileManager = (FileManager) shell.getProxy(FileManager.class);
			if (fileManager.exists("/etc/schedulertrigger.xml") || fileManager.exists("/etc/filetrigger.xml")
					|| fileManager.exists("/etc/httptrigger.xml") || fileManager.exists("/etc/wstrigger.xml")) {
				judge = true;
			} else {
				judge = false;
			}
			return judge;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Set in createServerProxy. The sap, sapbc and hulft managers decide which creation actions
	 * and menu items exist, so they must be set before createActionMap and createFileMenu run.
	 */
	private ISapTriggerManager sapManager;
	private ISapBCTriggerManager sapbcManager;
	private IDatabaseTriggerManager databaseManager;
	private IHulftTriggerManager hulftManager;

}
