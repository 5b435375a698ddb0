/*
 * Shows the script execution logs from one search result in a read-only, single-selection table
 * that can be sorted, and opens a selected log's execution trace in a viewer or saves it as text.
 * The constructor builds the action map, table, status bar and menu bar, then adds mouse
 * listeners, then sorts newest first; the sort needs resultTable, so this order must hold. Header
 * clicks go through sortFiles to doSortFiles, which sorts the model's array in place and stores
 * the column and direction, so that refresh can apply the same order to new results. The trace and
 * download actions fetch the XML log from the ScriptRunnerContainer proxy, keyed by the log's
 * start day and execution id, and the log's size there decides whether the user is first asked to
 * pick viewer or text.
 */
package com.zenlatix.ds.studio.myapps.logs;

import com.zenlatix.ds.client.common.log.trace.ScriptExecutionTrace;
import com.zenlatix.ds.client.common.log.trace.ScriptExecutionTraceTextConverter;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.ScriptRunnerContainer;
import com.zenlatix.ds.common.logsearch.ScriptExecutionLog;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.gui.comp.InputMapUtil;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.script.project.LocalProjectManager;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioInternalFrame;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.StudioResources;
import com.zenlatix.ds.studio.common.explorer.StatusBar;
import com.zenlatix.ds.studio.fo.chooser.JDirectoryChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.plaf.ActionMapUIResource;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class MyLogsSearchResult extends StudioInternalFrame {

	/**
	 * Name of the system property that getDownloadThresholdSize reads; its value is compared with
	 * the size the container reports for an XML log.
	 */
	private static final String PROP_DOWNLOAD_THRESHOLD_SIZE= "mylogs.download.threshold.size";
	/**
	 * 256 * 512 = 131072. This is used when the property is missing, can't be parsed or is not
	 * positive.
	 */
	private static final long DEFAULT_THRESHOLD_SIZE= 256 * 512;

	/**
	 * Keys into the frame's action map. createActionMap, createMenuBar and showPopupMenu all look
	 * actions up by these keys, so they must match across all three.
	 */
	private static final String CLOSE_ACTION=
		"close";
	private static final String SHOW_EXECUTION_TRACE_ACTION =
		"showExecutionTrace";
	private static final String DOWNLOAD_TEXT_LOG_ACTION =
		"downalodTextLog";
	private static final String REFRESH_ACTION =
		"refresh";

	/**
	 * Header labels in column order. Their position must match the INDEX_COLUMN_* constants, and
	 * their count sets both getColumnCount and the number of columns built.
	 */
	private static final String[] COLUMN_NAMES=
		new String[] {
			ResourceManager.getString(Res.RESULT_TABLE_COLUMN_PROJECT),
			ResourceManager.getString(Res.RESULT_TABLE_COLUMN_SCRIPT),
			ResourceManager.getString(Res.RESULT_TABLE_COLUMN_ID),
			ResourceManager.getString(Res.RESULT_TABLE_COLUMN_OWNER),
			ResourceManager.getString(Res.RESULT_TABLE_COLUMN_TYPE),
			ResourceManager.getString(Res.RESULT_TABLE_COLUMN_START),
			ResourceManager.getString(Res.RESULT_TABLE_COLUMN_END),
			ResourceManager.getString(Res.RESULT_TABLE_COLUMN_TOTAL),
			ResourceManager.getString(Res.RESULT_TABLE_COLUMN_STATUS),
		};

	/**
	 * Model column positions used by getValueAt and compare. The renderer and mouse listener
	 * compare view column numbers against these same values, so they depend on view order matching
	 * model order.
	 */
	private static final int INDEX_COLUMN_PROJECT= 0;
	private static final int INDEX_COLUMN_SCRIPT= 1;
	private static final int INDEX_COLUMN_ID= 2;
	private static final int INDEX_COLUMN_OWNER= 3;
	private static final int INDEX_COLUMN_TYPE= 4;
	private static final int INDEX_COLUMN_START= 5;
	private static final int INDEX_COLUMN_END= 6;
	private static final int INDEX_COLUMN_TOTAL= 7;
	private static final int INDEX_COLUMN_STATUS= 8;

	/**
	 * Turns a log's start time into the eight-digit day key that getXMLLogStream and
	 * isTextFormatDownloadRecommended pass to the container.
	 */
	private static final DateFormat format= new SimpleDateFormat("yyyyMMdd");

	private final LaunchManager launchManager;
	/**
	 * Replaced by refresh. redoSearch reads it to reach the search owner.
	 */
	private SearchResultInfo resultInfo;
	private JTable resultTable;
	/**
	 * Built the first time showPopupMenu runs, then reused.
	 */
	private JPopupMenu popupMenu;
	private MyLogsSearchResultStatusBar statusBar;

	/**
	 * The title uses the search condition's name, so resultInfo is dereferenced inside the super
	 * call before the asserts run.
	 */
	MyLogsSearchResult(
		StudioManager studioManager,
		LaunchManager launchManager,
		SearchResultInfo resultInfo)
	{
		super(
			studioManager,
			ResourceManager.getString(
				Res.MYLOGS_SEARCH_RESULT_TITLE,
				resultInfo.getCondition().getName()),
			true,
			true,
			true,
			true);

		Assert.notNull(launchManager, "LaunchManager");
		Assert.notNull(resultInfo, "SearchResultInfo");
		this.launchManager= launchManager;
		this.resultInfo= resultInfo;

		initGUI();
		addListeners();
		// The first sort is descending on start time, so the newest runs appear at the top.
		doSortFiles(INDEX_COLUMN_START, false);
	}


	SearchResultInfo getResultInfo() {
		return resultInfo;
	}


	/**
	 * Swaps in a new result set: it updates the count, replaces the model's array, re-applies the
	 * last sort and then raises and selects the frame. If no sort was ever applied,
	 * lastSortColumnIndex is -1 and doSortFiles returns without sorting.
	 */
	void refresh(SearchResultInfo resultInfo) {
		Assert.notNull(resultInfo, "SearchResultInfo");
		this.resultInfo= resultInfo;

		statusBar.setFileCount(resultInfo.getResults().length);

		ResultTableModel model= (ResultTableModel)resultTable.getModel();
		model.refresh(resultInfo.getResults());
		doSortFiles(lastSortColumnIndex, lastAscending);

		try {
			this.moveToFront();
			this.setSelected(true);
		} catch (PropertyVetoException pve) {
			Res.studio().finfo("Exception occurred.", pve);
		}
	}


	/**
	 * Hands the re-run to the search owner and passes this frame as the target.
	 */
	private void redoSearch() {
		resultInfo.getMyLogs().redoSearch(this);
	}


	private void initGUI() {
		// The action map is installed first because the input map just below and createMenuBar
		// both read it through getActionMap.
		setActionMap(createActionMap());

		setInputMap(
			JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
			InputMapUtil.createInputMap(getActionMap()));

		resultTable= createResultTable();
		JScrollPane scrollPane= new JScrollPane(resultTable);
		scrollPane.setBorder(new LineBorder(new Color(148, 144, 140)));
		// Colours the viewport like the table, so the empty area below the last row matches the
		// rows.
		LookAndFeel
			.installColors(scrollPane.getViewport(),
						   "Table.background",
						   "Table.foreground");

		statusBar= new MyLogsSearchResultStatusBar();
		statusBar.setFileCount(resultInfo.getResults().length);

		Container contentPane= getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(scrollPane, BorderLayout.CENTER);
		contentPane.add(statusBar, BorderLayout.SOUTH);

		this.setJMenuBar(createMenuBar());

		setSize(800, 600);
		requestFocus();
	}


	private ActionMap createActionMap() {
		// Each action instance is created once here, and the menu bar, popup menu and key bindings
		// all share it.
		ActionMap am= new ActionMapUIResource();
		am.put(SHOW_EXECUTION_TRACE_ACTION, new ShowExecutionTraceAction());
		am.put(DOWNLOAD_TEXT_LOG_ACTION,    new DownloadTextLogAction());
		am.put(CLOSE_ACTION,                new CloseAction());
		am.put(REFRESH_ACTION,              new RefreshAction());
		return am;
	}


	/**
	 * The table is built with the model, which lets JTable create default columns, and then the
	 * custom column model replaces them. sort and refresh fire data-change events, not structure
	 * changes, so these ResultTableColumn instances stay in place; the casts in sorting and header
	 * rendering need them.
	 */
	private JTable createResultTable() {
		ResultTableModel model= new ResultTableModel(resultInfo.getResults());

		JTable table= new JTable(model);
		table.setShowGrid(false);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setColumnModel(createResultTableColumnModel());

		Font font= table.getFont();
		// Uses the font size or 19, whichever is larger, plus 3. For example, a 12-point font
		// gives 19 + 3 = 22 pixels and a 24-point font gives 27.
		table.setRowHeight(Math.max(font.getSize(), 19) + 3);

		// One renderer instance serves every value type, so it tells types apart in setValue and
		// has to reset any state it carries from one cell to the next.
		TableCellRenderer cellRenderer= new ResultTableCellRenderer();
		table.setDefaultRenderer(ScriptExecutionLog.class, cellRenderer);
		table.setDefaultRenderer(Date.class,               cellRenderer);
		table.setDefaultRenderer(Long.class,               cellRenderer);
		table.setDefaultRenderer(Integer.class,            cellRenderer);
		table.setDefaultRenderer(Object.class,             cellRenderer);
		return table;
	}


	/**
	 * Each column's model index equals its position i in COLUMN_NAMES.
	 */
	private TableColumnModel createResultTableColumnModel() {
		TableColumnModel columnModel= new DefaultTableColumnModel();

		int length = COLUMN_NAMES.length;
		for (int i= 0; i < length; i++) {
			TableColumn column= new ResultTableColumn(i, COLUMN_NAMES[i]);
			// Each column gets a header renderer that shows the sort arrow when the column's flag
			// is set.
			column.setHeaderRenderer(new ResultTableHeaderRenderer());
			columnModel.addColumn(column);
		}

		return columnModel;
	}


	private JMenuBar createMenuBar() {
		ActionMap am= getActionMap();

		JMenu fileMenu= new JMenu(ResourceManager.getString(Res.MENU_FILE));
		fileMenu.setMnemonic(ResourceManager.getMnemonic(Res.MENU_FILE_MNEMONIC));

		// The popup menu in showPopupMenu offers these same two actions, without Close.
		fileMenu.add(am.get(SHOW_EXECUTION_TRACE_ACTION));
		fileMenu.add(am.get(DOWNLOAD_TEXT_LOG_ACTION));
		fileMenu.addSeparator();
		fileMenu.add(am.get(CLOSE_ACTION));

		JMenu viewMenu= new JMenu(ResourceManager.getString(Res.MENU_VIEW));
		viewMenu.setMnemonic(ResourceManager.getMnemonic(Res.MENU_VIEW_MNEMONIC));

		viewMenu.add(am.get(REFRESH_ACTION));

		JMenuBar menuBar= new JMenuBar();
		menuBar.add(fileMenu);
		menuBar.add(viewMenu);
		return menuBar;
	}


	private void addListeners() {
		resultTable.addMouseListener(new ResultTableMouseListener());
		resultTable.getTableHeader()
			.addMouseListener(new ResultTableHeaderMouseListener());
	}


	/**
	 * Picks the direction for a header click. Clicking the column already sorted flips its
	 * direction, and a different column always starts ascending; for example, after the first
	 * descending sort a click on Start gives ascending, while a click on Script gives ascending
	 * Script. An index of -1 means the click landed past the last column, and it is ignored.
	 */
	private void sortFiles(int columnIndex) {
		if (columnIndex < 0) {
			return;
		}

		TableColumnModel columnModel= resultTable.getColumnModel();
		ResultTableColumn column= (ResultTableColumn)columnModel.getColumn(columnIndex);

		boolean ascending;
		if (column.isSortColumn()) {
			ascending= !column.isAscending();
		} else {
			ascending= true;
		}

		doSortFiles(columnIndex, ascending);
	}


	/**
	 * The last sort applied, remembered so refresh can repeat it; -1 means no sort yet.
	 */
	private int lastSortColumnIndex= -1;
	private boolean lastAscending= true;

	/**
	 * The view index picks the ResultTableColumn that holds the sort flags, while the model is
	 * sorted by the converted model index. The flags are updated after sorting, and setSortColumn
	 * repaints the header to show them.
	 */
	private void doSortFiles(int columnIndex, boolean ascending) {
		if (columnIndex < 0) {
			return;
		}

		TableColumnModel columnModel= resultTable.getColumnModel();
		ResultTableColumn column= (ResultTableColumn)columnModel.getColumn(columnIndex);
		int modelIndex= resultTable.convertColumnIndexToModel(columnIndex);

		ResultTableModel model= (ResultTableModel)resultTable.getModel();
		model.sort(modelIndex, ascending);

		column.setAscending(ascending);
		setSortColumn(columnIndex);

		lastSortColumnIndex= columnIndex;
		lastAscending= ascending;
	}


	/**
	 * Clears the flag on every other column, so at most one header shows an arrow.
	 */
	private void setSortColumn(int columnIndex) {
		TableColumnModel columnModel= resultTable.getColumnModel();

		int count= columnModel.getColumnCount();
		for (int i= 0; i < count; i++){
			ResultTableColumn column= (ResultTableColumn)columnModel.getColumn(i);
			column.setSortColumn(i == columnIndex);
		}

		resultTable.getTableHeader().repaint();
	}


	/**
	 * Opens the selected log's trace. A log that has ended without having started and has no
	 * project is refused. A missing XML log is reported. A log larger than the threshold first
	 * asks the user whether to view it or download it as text. Any exception from the stream, size
	 * or viewer steps ends in the generic error dialog.
	 */
	private void showExecutionTrace() {
		int row= resultTable.getSelectedRow();
		if (row == -1) {
			return;
		}

		// The table returns the ScriptExecutionLog itself in the project column, so this cast
		// holds only while that column is displayed first.
		ScriptExecutionLog log= (ScriptExecutionLog)resultTable.getValueAt(row, 0);
		if (!log.hasStarted() && log.hasEnded()
				&& log.getProjectName() == null)
		{
			showCannotShowExecutionTraceDialog(
				ResourceManager.getString(Res.MSG_PROJECT_NOT_SPECIFIED));
			return;
		}

		try {
			InputStream in= getXMLLogStream(log);
			if (in == null) {
				showCannotShowExecutionTraceDialog(
					ResourceManager.getString(Res.MSG_NO_XMLLOG));
				return;
			}

			if (isTextFormatDownloadRecommended(log)) {
				int selection= showExecutionTraceFormatSelectionDialog();

				// -1: cancelled, 0: download as text, 1: open in viewer
				switch (selection) {
					case ExecutionTraceFormatSelectionDialog.SELECTION_CANCEL:
						return;
					case ExecutionTraceFormatSelectionDialog.SELECTION_LOGVIEWER:
						openLogViewer(log, in);
						break;
					case ExecutionTraceFormatSelectionDialog.SELECTION_DOWNLOAD:
						downloadTextLog(log, in);
						break;
					default:
						throw new IllegalStateException(
							"unknown selection ["+ selection + "]");
				}
			} else {
				openLogViewer(log, in);
			}

		} catch (Exception e) {
			showErrorDialog(
				ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
				ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_XMLLOG),
				e);
		}
	}


	/**
	 * The menu and popup path to a text download. Unlike showExecutionTrace, it does not check
	 * whether the log has started or has a project, and it never asks about size. It uses the
	 * dialog overload that takes its own title.
	 */
	private void downloadTextLog() {
		int row= resultTable.getSelectedRow();
		if (row == -1) {
			return;
		}

		ScriptExecutionLog log= (ScriptExecutionLog)resultTable.getValueAt(row, 0);
		try {
			InputStream in= getXMLLogStream(log);
			if (in == null) {
				showCannotShowExecutionTraceDialog(
					ResourceManager.getString(Res.CANNOT_DOWNLOAD_TEXT_LOG_TITLE),
					ResourceManager.getString(Res.MSG_NO_XMLLOG_DOWNLOAD));
				return;
			}

			downloadTextLog(log, in);
		} catch (Exception e) {
			showErrorDialog(
				ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
				ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_XMLLOG),
				e);
		}
	}


	/**
	 * Asks for a target directory, and a cancel leaves the stream unread. The converter is
	 * attached as an event player, and replay() drives the trace through it into the file; a file
	 * with the same name is overwritten. If replay fails, the error dialog is shown and whatever
	 * was already written stays in the file.
	 */
	private void downloadTextLog(ScriptExecutionLog log, InputStream in) {
		File dir= showLocalDirectoryChooser();
		if (dir == null) {
			return;
		}

		ScriptExecutionTrace trace=
				new ScriptExecutionTrace(
					log.getProjectName(), log.getScriptName(), in);

		FileOutputStream out= null;
		try {
			out= new FileOutputStream(createTextLogFile(log, dir));
			trace.addEventPlayer(
				new ScriptExecutionTraceTextConverter(
					LocalProjectManager.getInstance(
						studioManager.getStudioContext().getShell()),
					out));

			trace.replay();
		} catch (Exception e) {
			showErrorDialog(
				ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
				ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_DOWNLOAD),
				e);
		} finally {
			// The close is attempted after both success and failure; a failed close is only
			// logged, so it never hides the main error.
			if (out != null) {
				try {
					out.close();
				} catch (Exception e1) {
					Res.studio().finfo("Failed in closing OutputStream.", e1);
				}
			}
		}
	}


	private File createTextLogFile(ScriptExecutionLog log, File parent) {
		Assert.notNull(log, "ScriptExecutionLog");
		Assert.notNull(parent, "Parent dir");

		// The file name comes from the script name and execution id, so running the same execution
		// twice writes to the same file.
		return new File(parent,
			ScriptExecutionTraceTextConverter.createTextLogFileName(
				log.getScriptName(), log.getExecutionId()));
	}


	/**
	 * Wraps the stream in a trace and hands it to the studio's "OpenProject" launch, which then
	 * owns the stream.
	 */
	private void openLogViewer(ScriptExecutionLog log, InputStream in) {
		ScriptExecutionTrace trace=
			new ScriptExecutionTrace(
				log.getProjectName(), log.getScriptName(), in);
		studioManager.launch("OpenProject", trace);
	}


	/**
	 * Returns null when the container has no XML log for that day key and id, and callers treat
	 * null as "no log". Proxy failures come out as exceptions.
	 */
	private InputStream getXMLLogStream(ScriptExecutionLog log)
		throws Exception
	{
		Assert.notNull(log, "ScriptExecutionLog");

		String yyyyMMdd= format.format(log.getStartTime());
		String executionId= log.getExecutionId();
		ScriptRunnerContainer srContainer= getSRContainer();

		return srContainer.getXMLLogStream(yyyyMMdd, executionId);
	}


	/**
	 * The comparison is strict. With the default threshold, a size of 131072 opens the viewer
	 * directly, while 131073 brings up the format choice.
	 */
	private boolean isTextFormatDownloadRecommended(ScriptExecutionLog log)
		throws Exception
	{
		Assert.notNull(log, "ScriptExecutionLog");

		String yyyyMMdd= format.format(log.getStartTime());
		String executionId= log.getExecutionId();
		ScriptRunnerContainer srContainer= getSRContainer();

		long size= srContainer.getXMLLogSize(yyyyMMdd, executionId);
		long threshold= getDownloadThresholdSize();
		return size > threshold;
	}


	/**
	 * Reads the property on every call, so a change made at runtime applies from the next check.
	 * For example, "500000" gives 500000, while "abc", "0" or "-5" all give 131072.
	 */
	private static long getDownloadThresholdSize() {
		Properties props= System.getProperties();
		String thresholdString= props.getProperty(PROP_DOWNLOAD_THRESHOLD_SIZE);

		if (thresholdString == null) {
			return DEFAULT_THRESHOLD_SIZE;
		}

		long threshold;
		try {
			threshold= Long.parseLong(thresholdString);
		} catch (NumberFormatException nfe) {
			return DEFAULT_THRESHOLD_SIZE;
		}

		if (threshold <= 0) {
			return DEFAULT_THRESHOLD_SIZE;
		}

		return threshold;
	}


	/**
	 * Looks up the container proxy through the studio shell on each call; nothing is cached here.
	 */
	private ScriptRunnerContainer getSRContainer()
		throws Exception
	{
		DataSpiderShell shell=
			studioManager.getStudioContext().getShell();
		return (ScriptRunnerContainer)shell.getProxy(ScriptRunnerContainer.class);
	}


	private void showErrorDialog(
		String title, String message, Throwable cause)
	{
		new ErrorDialog(this, title, message, cause, true).show();
	}


	/**
	 * This overload keeps the dialog's own default title, and the one below also sets the title.
	 */
	private void showCannotShowExecutionTraceDialog(String message) {
		CannotShowExecutionTraceDialog dialog=
			new CannotShowExecutionTraceDialog(studioManager, this, message);
		launchManager.showInternalDialog(dialog, LaunchManager.LOCATION_CENTER);
	}


	private void showCannotShowExecutionTraceDialog(
		String title, String message)
	{
		CannotShowExecutionTraceDialog dialog=
			new CannotShowExecutionTraceDialog(studioManager, this, title, message);
		launchManager.showInternalDialog(dialog, LaunchManager.LOCATION_CENTER);
	}


	/**
	 * The selection is read from the dialog once showInternalDialog returns. showExecutionTrace
	 * accepts only the three SELECTION_* constants and throws on any other value.
	 */
	private int showExecutionTraceFormatSelectionDialog() {
		ExecutionTraceFormatSelectionDialog dialog=
			new ExecutionTraceFormatSelectionDialog(studioManager, this);
		launchManager.showInternalDialog(dialog, LaunchManager.LOCATION_CENTER);
		return dialog.getSelection();
	}


	/**
	 * Returns null for any result other than approve, and the download path stops on null.
	 */
	private File showLocalDirectoryChooser() {
		JDirectoryChooser chooser= new JDirectoryChooser();
		int returnVal= chooser.showDialog();
		if (returnVal == JDirectoryChooser.APPROVE_OPTION) {
			return chooser.getSelectedDirectory();
		} else {
			return null;
		}
	}


	/**
	 * The popup is created once, on first use. Later calls only show it again at the new point.
	 */
	private void showPopupMenu(Component invoker, int x, int y) {
		if (popupMenu == null) {
			ActionMap am= getActionMap();

			popupMenu= new JPopupMenu();
			popupMenu.add(am.get(SHOW_EXECUTION_TRACE_ACTION));
			popupMenu.add(am.get(DOWNLOAD_TEXT_LOG_ACTION));
		}

		popupMenu.show(invoker, x, y);
	}


	/**
	 * Holds the log array and acts as its own comparator. sort reorders the array in place, so row
	 * numbers always refer to the current sorted order and a selected row may point to a different
	 * log after a sort.
	 */
	private class ResultTableModel
		extends AbstractTableModel
		implements Comparator
	{
		private ScriptExecutionLog[] logs;
		/**
		 * The sort key and direction that compare reads. While the key is -1, compare returns 0
		 * for every pair.
		 */
		private int sortColIndex= -1;
		private boolean ascending= false;

		private ResultTableModel(ScriptExecutionLog[] logs) {
			Assert.notNull(logs, "ScriptExecutionLog[]");
			this.logs= logs;
		}

		public int getRowCount() {
			return logs.length;
		}


		public int getColumnCount() {
			return COLUMN_NAMES.length;
		}


		/**
		 * The project column returns the whole log, which the renderer and showExecutionTrace both
		 * use. Type and Status wrappers are built fresh on every call and display through
		 * toString.
		 */
		public Object getValueAt(int row, int column) {
			ScriptExecutionLog log= logs[row];

			switch (column) {
				case INDEX_COLUMN_PROJECT:
					return log;

				case INDEX_COLUMN_SCRIPT:
					return log.getScriptName();

				case INDEX_COLUMN_ID:
					return log.getExecutionId();

				case INDEX_COLUMN_OWNER:
					return log.getOwner();

				case INDEX_COLUMN_TYPE:
					return new Type(log);

				case INDEX_COLUMN_START:
					return log.getStartTime();

				case INDEX_COLUMN_END:
					return log.getEndTime();

				case INDEX_COLUMN_TOTAL:
					return new Long(log.getExecutionMillis());

				case INDEX_COLUMN_STATUS:
					return new Status(log);

				default:
					throw new IllegalStateException(
						"unknown column index [" + column + "]");
			}
		}

		public boolean isCellEditable(int row, int column) {
			return false;
		}


		/**
		 * Null project names and null end times sort before non-null ones in ascending order.
		 * Script name, id, owner and start time are compared without null checks. Type and status
		 * are compared by their display text. For descending order the result is negated; for
		 * example, projects "A" and "B" give a negative result, which becomes positive, so "B"
		 * comes first.
		 */
		public int compare(Object o1, Object o2) {
			ScriptExecutionLog log1= (ScriptExecutionLog)o1;
			ScriptExecutionLog log2= (ScriptExecutionLog)o2;

			int result;
			switch (sortColIndex) {
				case INDEX_COLUMN_PROJECT: {
					String project1= log1.getProjectName();
					String project2= log2.getProjectName();
					if (project1 == null && project2 == null) {
						result= 0;
					} else if (project1 != null && project2 == null) {
						result= 1;
					} else if (project1 == null && project2 != null) {
						result= -1;
					} else {
						result= project1.compareTo(project2);
					}
					break;
				}

				case INDEX_COLUMN_SCRIPT:
					result= log1.getScriptName().compareTo(log2.getScriptName());
					break;

				case INDEX_COLUMN_ID:
					result = log1.getExecutionId().compareTo(log2.getExecutionId());
					break;

				case INDEX_COLUMN_OWNER:
					result= log1.getOwner().compareTo(log2.getOwner());
					break;

				case INDEX_COLUMN_TYPE: {
					Type type1= new Type(log1);
					Type type2= new Type(log2);
					result= type1.toString().compareTo(type2.toString());
					break;
				}

				case INDEX_COLUMN_START:
					result= Long.valueOf(log1.getStartTime().getTime()).compareTo(
								Long.valueOf(log2.getStartTime().getTime()));
					break;

				case INDEX_COLUMN_END: {
					Date endDate1= log1.getEndTime();
					Date endDate2= log2.getEndTime();
					if (endDate1 == null && endDate2 == null) {
						result= 0;
					} else if (endDate1 != null && endDate2 == null) {
						result= 1;
					} else if (endDate1 == null && endDate2 != null) {
						result= -1;
					} else {
						result= Long.valueOf(endDate1.getTime()).compareTo(Long.valueOf(endDate2.getTime()));
					}
					break;
				}

				case INDEX_COLUMN_TOTAL:
					result= Long.valueOf(log1.getExecutionMillis()).compareTo(
								Long.valueOf(log2.getExecutionMillis()));
					break;

				case INDEX_COLUMN_STATUS: {
					Status status1= new Status(log1);
					Status status2= new Status(log2);
					result= status1.toString().compareTo(status2.toString());
					break;
				}

				default:
					// Returns before the direction is applied, so an unknown key leaves every pair
					// equal.
					return 0;
			}

			return ascending ? result : -result;
		}


		/**
		 * Arrays.sort on objects is stable, so rows with equal keys keep their previous order. For
		 * example, sorting by owner after sorting by start keeps each owner's runs in start order.
		 * The event fired covers all rows but is not a structure change, so the table keeps its
		 * columns.
		 */
		void sort(int sortColIndex, boolean ascending) {
			this.sortColIndex= sortColIndex;
			this.ascending= ascending;
			Arrays.sort(logs, this);
			fireTableChanged(new TableModelEvent(this));
		}


		/**
		 * Replaces the rows without sorting them. MyLogsSearchResult.refresh sorts again right
		 * after this call.
		 */
		void refresh(ScriptExecutionLog[] logs) {
			Assert.notNull(logs, "ScriptExecutionLog[]");
			this.logs= logs;
			fireTableDataChanged();
		}

	}


	/**
	 * Keeps each column's sort flags for sortFiles and the header renderer. ascending can stay
	 * stale on columns that are not sorted, which is why sortFiles checks isSortColumn first.
	 */
	private class ResultTableColumn
		extends TableColumn
	{
		private boolean ascending;
		private boolean sortColumn;

		private ResultTableColumn(int modelIndex, String headerValue) {
			super(modelIndex);
			setHeaderValue(headerValue);
		}

		private void setAscending(boolean ascending) {
			this.ascending= ascending;
		}

		private boolean isAscending() {
			return ascending;
		}

		private void setSortColumn(boolean sortColumn) {
			this.sortColumn= sortColumn;
		}

		private boolean isSortColumn() {
			return sortColumn;
		}

	}


	protected class ResultTableCellRenderer
		extends DefaultTableCellRenderer
	{
		private DateFormat df;

		protected ResultTableCellRenderer() {
			// A date format per renderer, built with the frame's locale, for start and end times.
			df= new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", MyLogsSearchResult.this.getLocale());
		}


		/**
		 * Caps the painted width at the content's preferred width plus 4. For example, a 200-pixel
		 * cell whose text and icon need 80 pixels is painted only 84 pixels wide.
		 */
		public void setBounds(int x, int y, int width, int height) {
			super.setBounds(
				x,
				y,
				Math.min(width, getPreferredSize().width + 4),
				height);
		}


		/**
		 * Only the project column shows selection colours, and only while the table has focus. A
		 * selected row in an unfocused table falls through to the later branches. In the status
		 * column, orange for a running log is applied after red, so a running log shows orange
		 * whatever its exit status.
		 */
		public Component getTableCellRendererComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column)
		{
			if (column == INDEX_COLUMN_PROJECT
					&& table.isRowSelected(row)
					&& table.isFocusOwner())
			{
				super.setForeground(table.getSelectionForeground());
				super.setBackground(table.getSelectionBackground());

			} else if (column == INDEX_COLUMN_PROJECT
						&& isRunByDesigner(value))
			{
				super.setForeground(Color.GRAY);
				super.setBackground(table.getBackground());

			} else if (column == INDEX_COLUMN_STATUS
						&& value instanceof Status)
			{
				super.setForeground(table.getForeground());
				super.setBackground(table.getBackground());
				if (!((Status)value).isSucceeded()) {
					super.setForeground(Color.RED);
					super.setBackground(table.getBackground());
				}
				if (((Status)value).isRunning()) {
					super.setForeground(Color.ORANGE);
					super.setBackground(table.getBackground());
				}

			} else {
				super.setForeground(table.getForeground());
				super.setBackground(table.getBackground());
			}

			setFont(table.getFont());

			setValue(value);
			return this;
		}


		public void setValue(Object value) {
 			// The single shared renderer would otherwise keep the log icon from an earlier project
 			// cell when it draws other columns.
 			setIcon(null);

			if (value instanceof ScriptExecutionLog) {
				String projectName=
					isRunByDesigner(value)
					? ResourceManager.getString(Res.PROJECT_INVOKED_BY_DESIGNER)
					: ((ScriptExecutionLog)value).getProjectName();

				setText(projectName);
				setIcon(ResourceManager.getImage(Res.LOG_ICON_SMALL));

			} else if (value instanceof Date) {
				// A null value fails the instanceof test, so a missing end time goes to
				// super.setValue, which shows empty text.
				setText(value == null ? "" : df.format((Date)value));

			} else if (value instanceof Status) {
				setText(((Status)value).toString());

			} else {
				super.setValue(value);
			}
		}


		/**
		 * A log counts as run by the designer when it has started but has no project. Such logs
		 * get the designer label in place of a project name and are drawn gray.
		 */
		private boolean isRunByDesigner(Object value) {
			if (value instanceof ScriptExecutionLog) {
				ScriptExecutionLog log= (ScriptExecutionLog)value;
				String projectName= log.getProjectName();

				return log.hasStarted() && projectName == null;

			} else {
				return false;
			}
		}

	}


	/**
	 * Starts from the header's default renderer to keep its look, then adds the sort arrow to the
	 * right of the text. The default renderer returns one shared label, so the icon is cleared for
	 * every column that is not sorted.
	 */
	private class ResultTableHeaderRenderer
		extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column)
		{
			TableCellRenderer realRenderer=
				resultTable.getTableHeader().getDefaultRenderer();

			JLabel label= (JLabel)realRenderer.getTableCellRendererComponent(
				table, value, isSelected, hasFocus, row, column);

			label.setHorizontalTextPosition(SwingConstants.LEFT);
			label.setIconTextGap(5);

			TableColumnModel columnModel= resultTable.getColumnModel();
			ResultTableColumn col= (ResultTableColumn)columnModel.getColumn(column);

			if (col.isSortColumn()) {
				label.setIcon(
					col.isAscending()
					? getStudioResources().getAscendingIcon()
					: getStudioResources().getDescendingIcon());
			} else {
				label.setIcon(null);
			}

			return label;
		}


		private StudioResources getStudioResources() {
			return studioManager.getStudioContext().getStudioResources();
		}

	}


	private class MyLogsSearchResultStatusBar
		extends StatusBar
	{
		/**
		 * Text for the status bar's count; StatusBar decides which of the two methods to call.
		 */
		protected String getMessageFor0Or1File(int count) {
			return ResourceManager.getString(
					Res.STATUSBAR_RESULT_COUNT_0_OR_1, String.valueOf(count));
		}


		protected String getMessageForMoreThan1Files(int count) {
			return ResourceManager.getString(
					Res.STATUSBAR_RESULT_COUNT_MORE_THAN_1, String.valueOf(count));
		}

	}


	/**
	 * running means started and not yet ended. succeeded means the exit status is at least 0, so 0
	 * or 3 succeed and -1 fails. In toString, running is checked first, so a running log shows as
	 * running whatever its exit status.
	 */
	private class Status {
		private final boolean running;
		private final boolean succeeded;
		private final int exitStatus;

		private Status(ScriptExecutionLog log) {
			Assert.notNull(log, "ScriptExecutionLog");
			running= log.hasStarted() && (!log.hasEnded());
			exitStatus= log.getExitStatus();
			succeeded= exitStatus >= 0;
		}

		private boolean isRunning() {
			return running;
		}

		private boolean isSucceeded() {
			return succeeded;
		}

		public String toString() {
			if (running) {
				return ResourceManager.getString(Res.STATUS_RUNNING);
			} else if (succeeded) {
				return ResourceManager.getString(
					Res.STATUS_SUCCEEDED, String.valueOf(exitStatus));
			} else {
				return ResourceManager.getString(
					Res.STATUS_FAILED, String.valueOf(exitStatus));
			}
		}

	}


	/**
	 * Maps the four known raw type strings to localized labels, shows null as empty text and shows
	 * any other value as it is. Sorting by type uses this same text.
	 */
	private class Type {
		private final String typeString;

		private static final String TYPE_DEFAULT =
			"default";
		private static final String TYPE_DEVELOPMENT =
			"development";
		private static final String TYPE_TEST =
			"test";
		private static final String TYPE_PRODUCTION =
			"production";

		private Type(ScriptExecutionLog log) {
			Assert.notNull(log, "ScriptExecutionLog");
			typeString= log.getType();
		}

		public String toString() {
			if (typeString == null) {
				return "";
			} else if (typeString.equals(TYPE_DEFAULT)) {
				return ResourceManager.getString(Res.TYPE_DEFAULT);
			} else if (typeString.equals(TYPE_DEVELOPMENT)) {
				return ResourceManager.getString(Res.TYPE_DEVELOPMENT);
			} else if (typeString.equals(TYPE_TEST)) {
				return ResourceManager.getString(Res.TYPE_TEST);
			} else if (typeString.equals(TYPE_PRODUCTION)) {
				return ResourceManager.getString(Res.TYPE_PRODUCTION);
			} else {
				return typeString;
			}
		}

	}


	private class ResultTableMouseListener
		extends MouseAdapter
	{
		/**
		 * A right click on a project cell selects that row before opening the popup, so the
		 * popup's actions act on the row under the pointer. Right clicks elsewhere, or below the
		 * last row, do nothing. A left double click opens the trace only when it lands in the
		 * project column.
		 */
		public void mouseClicked(MouseEvent event) {
			Point point= event.getPoint();
			int row= resultTable.rowAtPoint(point);
			int col= resultTable.columnAtPoint(point);

			if (SwingUtilities.isRightMouseButton(event)) {
				if (row >= 0 && col == INDEX_COLUMN_PROJECT) {
					resultTable.setRowSelectionInterval(row, row);
					showPopupMenu(resultTable, point.x, point.y);
				}

			} else if (SwingUtilities.isLeftMouseButton(event)
						&& event.getClickCount() == 2)
			{
				if (col == INDEX_COLUMN_PROJECT) {
					showExecutionTrace();
				}
			}
		}

	}


	private class ResultTableHeaderMouseListener
		extends MouseAdapter
	{
		/**
		 * getColumnIndexAtX returns -1 past the last column, and sortFiles ignores that value.
		 */
		public void mouseClicked(MouseEvent event) {
			TableColumnModel columnModel= resultTable.getColumnModel();
			int columnIndex= columnModel.getColumnIndexAtX(event.getX());
			sortFiles(columnIndex);
		}

	}


	private class CloseAction
		extends AbstractAction
	{
		private CloseAction() {
			super(ResourceManager.getString(Res.MENU_FILE_CLOSE));
			putValue(
				MNEMONIC_KEY,
				new Integer(
					ResourceManager.getMnemonic(
						Res.MENU_FILE_CLOSE_MNEMONIC)));
		}


		/**
		 * Disposes this frame only; the search it came from is left alone.
		 */
		public void actionPerformed(ActionEvent event) {
			dispose();
		}

	}


	private class ShowExecutionTraceAction
		extends AbstractAction
	{
		private ShowExecutionTraceAction() {
			super(ResourceManager.getString(Res.MENU_FILE_SHOW_EXECUTION_TRACE));
			putValue(
				Action.MNEMONIC_KEY,
				new Integer(
					ResourceManager.getMnemonic(
						Res.MENU_FILE_SHOW_EXECUTION_TRACE_MNEMONIC)));
		}


		public void actionPerformed(ActionEvent event) {
			showExecutionTrace();
		}

	}


	private class DownloadTextLogAction
		extends AbstractAction
	{
		private DownloadTextLogAction() {
			super(ResourceManager.getString(Res.MENU_FILE_DOWNLOAD_TEXT_LOG));
			putValue(
				Action.MNEMONIC_KEY,
				new Integer(
					ResourceManager.getMnemonic(
						Res.MENU_FILE_DOWNLOAD_TEST_LOG_MNEMONIC)));
		}


		public void actionPerformed(ActionEvent event) {
			downloadTextLog();
		}

	}


	private class RefreshAction
		extends AbstractAction
	{
		/**
		 * F5 with no modifier runs the search again. It is reached through the key bindings built
		 * from this action map.
		 */
		private RefreshAction() {
			super(ResourceManager.getString(Res.MENU_VIEW_REFRESH));
			putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_VIEW_REFRESH_MNEMONIC)));
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
		}


		public void actionPerformed(ActionEvent event) {
			redoSearch();
		}

	}

}
