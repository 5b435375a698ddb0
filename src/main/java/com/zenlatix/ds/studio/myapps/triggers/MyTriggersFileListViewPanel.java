/*
 * Supplies the middle pane of the trigger management window: a file list whose details view shows
 * each trigger in nine columns, built from COLUMN_NAMES and COLUMN_WIDTHS, which share the index
 * constants COLUMN_NAME through COLUMN_RESULT. The base panel gets its table model, cell renderer,
 * column names, widths and per-file icons through the overridden factory methods. The model reads
 * each row as a MyTriggersFile from fileListModel and sorts with the inherited sortColIndex and
 * ascending fields. The constructor fetches four trigger manager proxies from the shell once, and
 * each time the new-trigger submenu is built, three of them are asked through isAccept whether to
 * add their item. Popup menus are put together from actions looked up by string key in the
 * manager's action map.
 */
package com.zenlatix.ds.studio.myapps.triggers;

import com.zenlatix.ds.common.kernel.modules.LicenseManager;
import com.zenlatix.ds.common.script.ExecutionTypes;
import com.zenlatix.ds.common.script.ScriptRunnerResult;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.common.explorer.AbstractExplorerFileListViewPanel;
import com.zenlatix.ds.studio.common.explorer.FileListViewPanel;
import com.zenlatix.ds.studio.common.explorer.StudioFile;
import com.zenlatix.ds.studio.common.explorer.actions.RefreshFromPopupAction;
import com.zenlatix.ds.studio.myapps.MyAppsManager;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.Trigger;
import com.zenlatix.ds.trigger.databasetrigger.IDatabaseTriggerManager;
import com.zenlatix.ds.trigger.hulfttrigger.IHulftTriggerManager;
import com.zenlatix.ds.trigger.sapbctrigger.ISapBCTriggerManager;
import com.zenlatix.ds.trigger.saptrigger.ISapTriggerManager;

import java.awt.Color;
import java.awt.Component;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * トリガ管理ウインドウの詳細表示に対応したtableuが実装された真ん中のペインクラスです
 *
 */
class MyTriggersFileListViewPanel extends AbstractExplorerFileListViewPanel {

	/**
	 * Header labels, resolved once when the class loads; their order must match the COLUMN_* index
	 * constants below and COLUMN_WIDTHS, because all three are read by the same column index.
	 */
	private static final String[] COLUMN_NAMES = {
		ResourceManager.getString(Res.DETAILS_TABLE_COLUMN_NAME),
		ResourceManager.getString(Res.DETAILS_TABLE_COLUMN_TRIGGERTYPE),
		ResourceManager.getString(Res.DETAILS_TABLE_COLUMN_DESC),
		ResourceManager.getString(Res.DETAILS_TABLE_COLUMN_PROJECT),
		ResourceManager.getString(Res.DETAILS_TABLE_COLUMN_TYPE),
		ResourceManager.getString(Res.DETAILS_TABLE_COLUMN_STATUS),
		ResourceManager.getString(Res.DETAILS_TABLE_COLUMN_LOG),
		ResourceManager.getString(Res.DETAILS_TABLE_COLUMN_LAST_EXECUTED),
		ResourceManager.getString(Res.DETAILS_TABLE_COLUMN_RESULT)
	};

	/**
	 * Initial widths in the same order as COLUMN_NAMES, so index 0 (name) gets 150 and index 8
	 * (result) gets 50.
	 */
	private static final int[] COLUMN_WIDTHS = {
		150, 50, 100, 100, 50, 75, 75, 50, 50
	};

	/**
	 * Column indexes used by getColumnClass, getValueAt and compare; each must stay equal to the
	 * position of its label in COLUMN_NAMES.
	 */
	private static final int COLUMN_NAME = 0;
	private static final int COLUMN_TRIGGERTYPE = 1;
	private static final int COLUMN_DESC = 2;
	private static final int COLUMN_PROJECT = 3;
	private static final int COLUMN_TYPE = 4;
	private static final int COLUMN_STATUS = 5;
	private static final int COLUMN_LOG = 6;
	private static final int COLUMN_LAST_EXECUTED = 7;
	private static final int COLUMN_RESULT = 8;

	/**
	 * Built once per panel from the inherited manager and reused by every general popup menu.
	 */
	private RefreshFromPopupAction refreshFromPopupAction;

	/**
	 * Final proxies assigned only in the constructor, so a panel cannot exist unless all four
	 * lookups succeeded.
	 */
	private final ISapTriggerManager sapManager;
	private final ISapBCTriggerManager sapbcManager;
	private final IDatabaseTriggerManager databaseManager;
	private final IHulftTriggerManager hulftManager;

	MyTriggersFileListViewPanel(StudioContext context, MyAppsManager manager) {
		super(context, manager);
		refreshFromPopupAction = new RefreshFromPopupAction(super.manager);
		// Any checked failure from getProxy is wrapped in a RuntimeException, which aborts
		// construction rather than leaving a final field unassigned.
		try {
			final DataSpiderShell shell = context.getShell();
			sapManager = (ISapTriggerManager)shell.getProxy(ISapTriggerManager.class);
			sapbcManager = (ISapBCTriggerManager)shell.getProxy(ISapBCTriggerManager.class);
			databaseManager = (IDatabaseTriggerManager)shell.getProxy(IDatabaseTriggerManager.class);
			hulftManager = (IHulftTriggerManager)shell.getProxy(IHulftTriggerManager.class);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	@Override
	protected DetailsTableCellRenderer createDetailsTableCellRenderer() {
		return new MyTriggersDetailsTableCellRenderer();
	}

	@Override
	protected String[] getColumnNames() {
		return COLUMN_NAMES;
	}

	@Override
	protected int[] getColumnWidths() {
		return COLUMN_WIDTHS;
	}

	@Override
	protected DetailsTableModel createDetailsTableModel() {
		return new MyTriggersDetailsTableModel();
	}

	/**
	 * Maps the trigger type to its small icon from the studio resources; the cast assumes every
	 * listed file is a MyTriggersFile, and an unrecognised type gives null, so no icon is drawn.
	 */
	@Override
	protected Icon getIcon(StudioFile file) {
		int type = ((MyTriggersFile) file).getTriggerType();
		switch (type) {
		case Trigger.SCHEDULE_TRIGGER:
			return context.getStudioResources().getScheduleTriggerSmallIcon();
		case Trigger.FILE_TRIGGER:
			return context.getStudioResources().getFileTriggerSmallIcon();
		case Trigger.HTTP_TRIGGER:
			return context.getStudioResources().getHttpTriggerSmallIcon();
		case Trigger.WEBSERVICE_TRIGGER:
			return context.getStudioResources().getWebServicesTriggerSmallIcon();
		case Trigger.SAP_TRIGGER:
			return context.getStudioResources().getSapTriggerSmallIcon();
		case Trigger.SAPBC_TRIGGER:
			return context.getStudioResources().getSapBCTriggerSmallIcon();
		case Trigger.DATABASE_TRIGGER:
			return context.getStudioResources().getDatabaseTriggerSmallIcon();
		case Trigger.HULFT_TRIGGER:
			return context.getStudioResources().getHulftTriggerSmallIcon();
		default:
			return null;
		}
	}

	/**
	 * Menu for a click on empty list space: view switching, refresh and paste, then after a
	 * separator the new-trigger submenu, which is rebuilt on every popup.
	 */
	@Override
	protected void showGeneralPopupMenu(Component invoker, int x, int y) {
		final ActionMap am = manager.getManagerActionMap();
		JPopupMenu popupMenu = new JPopupMenu();
		popupMenu.add(createViewMenu());
		popupMenu.add(new JMenuItem(refreshFromPopupAction));
		popupMenu.add(new JMenuItem(am.get("triggerPasteAction")));
		popupMenu.addSeparator();
		popupMenu.add(createNewTriggersMenu());
		
		popupMenu.show(invoker, x, y);
	}

	/**
	 * Menu shown over a trigger entry: open, then delete and rename, then enable, disable and
	 * copy, then properties, each fetched by key from the manager's action map.
	 */
	@Override
	protected void showFilePopupMenu(Component invoker, int x, int y) {
		final ActionMap am = manager.getManagerActionMap();
		JPopupMenu popupMenu = new JPopupMenu();
		popupMenu.add(new JMenuItem(am.get("openFile")));
		popupMenu.addSeparator();
		popupMenu.add(new JMenuItem(am.get("delete")));
		popupMenu.add(new JMenuItem(am.get("rename")));
		popupMenu.addSeparator();
		popupMenu.add(new JMenuItem(am.get("enableTrigger")));
		popupMenu.add(new JMenuItem(am.get("disableTrigger")));
		popupMenu.add(new JMenuItem(am.get("triggerCopyAction")));
		popupMenu.addSeparator();
		popupMenu.add(new JMenuItem(am.get("showProperties")));
		popupMenu.show(invoker, x, y);
	}

	/**
	 * Submenu for switching between list and details layouts; its label and mnemonic come from the
	 * resource bundle.
	 */
	private JMenu createViewMenu() {
		final ActionMap am = manager.getManagerActionMap();
		JMenu viewMenu = new JMenu(
				ResourceManager.getString(Res.MENU_VIEW));
		viewMenu.setMnemonic(
				ResourceManager.getMnemonic(Res.MENU_VIEW_MNEMONIC));
		viewMenu.add(new JMenuItem(am.get("changeToListView")));
		viewMenu.add(new JMenuItem(am.get("changeToDetailsView")));
		return viewMenu;
	}

	/**
	 * Schedule, file, HTTP, web services and database entries are always added; the numeric
	 * prefixes are part of the action map keys and must match them exactly.
	 */
	private JMenu createNewTriggersMenu() {
		final ActionMap am = manager.getManagerActionMap();
		JMenu newTriggersMenu = new JMenu(
				ResourceManager.getString(Res.MENU_FILE_NEW_TRIGGERS));
		newTriggersMenu.setMnemonic(
				ResourceManager.getMnemonic(Res.MENU_FILE_NEW_TRIGGERS_MNEMONIC));
		newTriggersMenu.add(new JMenuItem(am.get("00_createNewScheduleTrigger")));
		newTriggersMenu.add(new JMenuItem(am.get("02_createNewFileTrigger")));
		newTriggersMenu.add(new JMenuItem(am.get("03_createNewHTTPTrigger")));
		newTriggersMenu.add(new JMenuItem(am.get("04_createNewWebServicesTrigger")));
		newTriggersMenu.add(new JMenuItem(am.get("07_createNewDatabaseTrigger")));
		
		// SAP, SAP BC and HULFT entries are added only when the matching manager's isAccept
		// returns true, so the submenu holds between five and eight items.
		if (sapManager.isAccept()) {
			newTriggersMenu.add(new JMenuItem(am.get("05_createNewSapTrigger")));
		}
		if (sapbcManager.isAccept()) {
			newTriggersMenu.add(new JMenuItem(am.get("06_createNewSapBCTrigger")));
		}
		if (hulftManager.isAccept()) {
			newTriggersMenu.add(new JMenuItem(am.get("08_createNewHulftTrigger")));
		}

		return newTriggersMenu;
	}

	/**
	 * Details table model; rows come from the inherited fileListModel, and sorting uses the
	 * inherited sortColIndex and ascending fields.
	 */
	class MyTriggersDetailsTableModel extends FileListViewPanel.DetailsTableModel {

		/**
		 * One formatter per model, built with the panel locale at construction, so a later locale
		 * change is not picked up by this model.
		 */
		private DateFormat df;

		MyTriggersDetailsTableModel() {
			df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", getLocale());
		}

		/**
		 * Reports MyTriggersFile for the name column and Date for last-executed so the table can
		 * choose renderers for them; any other column falls back to the base class's answer.
		 */
		@Override
		@SuppressWarnings("unchecked")
		public Class getColumnClass(int column) {

			switch (column) {
			case COLUMN_NAME:
				return MyTriggersFile.class;
			case COLUMN_LAST_EXECUTED:
				return Date.class;
			}

			return super.getColumnClass(column);
		}

		/**
		 * Builds each cell from the MyTriggersFile at that row; the name column returns the file
		 * object itself, not a string.
		 */
		@Override
		public Object getValueAt(int row, int col) {

			MyTriggersFile f = (MyTriggersFile) fileListModel.getElementAt(row);

			switch (col) {
			case COLUMN_NAME:
				return f;
			case COLUMN_TRIGGERTYPE:
				return getTriggerTypeString(f.getTriggerType());
			case COLUMN_DESC:
				return f.getDescription();
			case COLUMN_PROJECT:
				// Joins the project and script names, so project "sales" and script "load" give
				// "sales/load".
				return f.getProjectName() + "/" + f.getScriptName();
			case COLUMN_TYPE:
				return ExecutionTypes.toDisplayName(f.getDeployType());
			case COLUMN_STATUS:
				return getStatusString(f.getStatus());
			case COLUMN_LOG:
				return getLogString(f);
			case COLUMN_LAST_EXECUTED:
				// A value of zero is treated as never executed and yields a null cell instead of a
				// formatted epoch start.
				long lastExecuted = f.getLastExecuted();
				return (lastExecuted == 0L)
						? null : df.format(new Date(lastExecuted));
			// Returns the raw ScriptRunnerResult; MyTriggersDetailsTableCellRenderer turns it into
			// localized text and colour.
			case COLUMN_RESULT:
				return f.getResult();
			default:
				return null;
			}
		}

		/**
		 * Localized label for each known trigger type; any other type gives null.
		 */
		private String getTriggerTypeString(int type) {
			switch (type) {
			case Trigger.SCHEDULE_TRIGGER:
				return ResourceManager.getString(Res.TRIGGER_TYPE_SCHEDULE);
			case Trigger.FILE_TRIGGER:
				return ResourceManager.getString(Res.TRIGGER_TYPE_FILE);
			case Trigger.HTTP_TRIGGER:
				return ResourceManager.getString(Res.TRIGGER_TYPE_HTTP);
			case Trigger.WEBSERVICE_TRIGGER:
				return ResourceManager.getString(Res.TRIGGER_TYPE_WEBSERVICE);
			case Trigger.SAP_TRIGGER:
				return ResourceManager.getString(Res.TRIGGER_TYPE_SAP);
			case Trigger.SAPBC_TRIGGER:
				return ResourceManager.getString(Res.TRIGGER_TYPE_SAPBC);
			case Trigger.DATABASE_TRIGGER:
				return ResourceManager.getString(Res.TRIGGER_TYPE_DATABASE);
			case Trigger.HULFT_TRIGGER:
				return ResourceManager.getString(Res.TRIGGER_TYPE_HULFT);
			default:
				return null;
			}
		}

		/**
		 * Only idle, disabled and running have labels; any other status yields null.
		 */
		private String getStatusString(int status) {
			switch (status) {
			case Task.STATUS_IDLE:
				return ResourceManager.getString(Res.STATUS_IDLE);
			case Task.STATUS_DISABLED:
				return ResourceManager.getString(Res.STATUS_DISABLED);
			case Task.STATUS_RUNNING:
				return ResourceManager.getString(Res.STATUS_RUNNING);
			default:
				return null;
			}
		}

		/**
		 * 詳細一覧上表示するログレベルにの値設定ロジック
		 */
		private String getLogString(MyTriggersFile file) {
			// When XML logging is off, the cell shows the localized disabled text instead of the
			// stored log level.
			if (!file.isXMLLogEnabled()) {
				return ResourceManager.getString(Res.LOG_DISABLED);
			}
			return file.getLogLevel();
		}

		/**
		 * テーブルのソート判定ロジック
		 */
		@Override
		public int compare(Object o1, Object o2) {

			// The sort key depends on sortColIndex. Integer keys are compared by subtraction, so
			// status 2 against status 0 gives 2, and the sign is flipped at the end for descending
			// order.
			MyTriggersFile f1 = (MyTriggersFile) o1;
			MyTriggersFile f2 = (MyTriggersFile) o2;

			int result;

			// An unknown column returns 0 straight away, so the ascending flag is never applied to
			// it.
			switch (sortColIndex) {
			case COLUMN_NAME:
				result = f1.getName().compareTo(f2.getName());
				break;
			case COLUMN_TRIGGERTYPE:
				result = f1.getTriggerType() - f2.getTriggerType();
				break;
			case COLUMN_DESC:
				result = f1.getDescription().compareTo(f2.getDescription());
				break;
			// Ties on project name fall back to script name, which matches the project/script text
			// shown in the cell.
			case COLUMN_PROJECT:
				result = f1.getProjectName().compareTo(f2.getProjectName());
				if (result == 0) {
					result = f1.getScriptName().compareTo(f2.getScriptName());
				}
				break;
			case COLUMN_TYPE:
				result = f1.getTriggerType() - f2.getTriggerType();
				break;
			case COLUMN_STATUS:
				result = f1.getStatus() - f2.getStatus();
				break;
			case COLUMN_LOG:
				// Boolean ordering puts false before true, so in ascending order triggers with XML
				// logging off come first.
				Boolean log1 = new Boolean(f1.isXMLLogEnabled());
				Boolean log2 = new Boolean(f2.isXMLLogEnabled());
				result = log1.compareTo(log2);
				break;
			case COLUMN_LAST_EXECUTED:
				// The boxed Long comparison avoids the overflow that subtracting two long
				// timestamps into an int could cause; a never-run trigger (0) sorts before any
				// positive timestamp when ascending.
				result = Long.valueOf(f1.getLastExecuted()).compareTo(
						Long.valueOf(f2.getLastExecuted()));
				break;
			case COLUMN_RESULT:
				// Delegates to the ScriptRunnerResult overload below, which handles results that
				// are missing.
				result = compare(f1.getResult(), f2.getResult());
				break;
			default:
				return 0;
			}

			return ascending ? result : -result;
		}

		/**
		 * A null result sorts before any present one, and two nulls are equal; otherwise exit
		 * statuses are subtracted, so 0 against 1 gives -1.
		 */
		private int compare(ScriptRunnerResult r1, ScriptRunnerResult r2) {

			if (r1 == null && r2 != null) {
				return -1;
			}
			if (r1 != null && r2 == null) {
				return 1;
			}
			if (r1 == null && r2 == null) {
				return 0;
			}

			int exitStatus1 = r1.getExitStatus();
			int exitStatus2 = r2.getExitStatus();

			return (exitStatus1 - exitStatus2);
		}
	}

	/**
	 * Renderer for details cells: only ScriptRunnerResult values get their own text and colour,
	 * and every other value keeps the base rendering.
	 */
	private class MyTriggersDetailsTableCellRenderer extends DetailsTableCellRenderer {

		@Override
		public void setValue(Object value) {
			// The base setValue runs first so that the result text set below replaces its default
			// text.
			super.setValue(value);

			if (value instanceof ScriptRunnerResult) {
				ScriptRunnerResult result = (ScriptRunnerResult) value;

				// A failed result switches the foreground to red before the text is replaced.
				if (result != null && !result.isSucceeded()) {
					super.setForeground(Color.RED);
				}

				String resultString = getResultString(result);
				setText(resultString);
			}
		}

		/**
		 * Puts the exit status, turned into a string (for example "0"), into the localized
		 * succeeded or failed message; a null result gives null.
		 */
		private String getResultString(ScriptRunnerResult result) {

			if (result == null) {
				return null;
			}
			if (result.isSucceeded()) {
				String exitStatus = String.valueOf(result.getExitStatus());
				return ResourceManager.getString(Res.RESULT_SUCCEEDED,
						exitStatus);
			}
			String exitStatus = String.valueOf(result.getExitStatus());
			return ResourceManager.getString(Res.RESULT_FAILED, exitStatus);
		}
	}
	/**
	 * Asks the LicenseManager proxy to check the module name against the permitted package types.
	 * Any exception, from the proxy lookup or from the check, is reported as false, and a normal
	 * return as true.
	 */
	boolean checkLicense(String moduleComponentName, int[] permittedPackageType) {
		try {
			final DataSpiderShell shell = context.getShell();
			LicenseManager licenseManager = (LicenseManager)shell.getProxy(LicenseManager.class);
			licenseManager.checkLicense(moduleComponentName, permittedPackageType);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

}
