/*
 * Lists the sessions a SessionManager reports, one row per session with its ID, user, idle
 * seconds, description and host. The table holds the manager and calls getAvailableSessions when
 * it is built and on each reload, while the inner model only formats the current array. Reload
 * keeps the selected session selected by matching session IDs. The table has no sorting and no
 * custom header rendering.
 */
package com.zenlatix.ds.studio.cp.tm;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.SessionInfo;
import com.zenlatix.ds.common.kernel.modules.SessionManager;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class SessionTable extends JTable {

	private static final int INDEX_COL_SESSION_ID = 0;
	private static final int INDEX_COL_USER = 1;
	private static final int INDEX_COL_IDLE = 2;
	private static final int INDEX_COL_DESC = 3;
	private static final int INDEX_COL_IP = 4;

	private static final String[] columns = new String[] {
		ResourceManager.getString(Res.TABLE_COL_SESSION_ID),
		ResourceManager.getString(Res.TABLE_COL_USER),
		ResourceManager.getString(Res.TABLE_COL_IDLE),
		ResourceManager.getString(Res.TABLE_COL_DESC),
		ResourceManager.getString(Res.TABLE_COL_IP)
	};

	private final SessionManager sessionManager;
	private final SessionTableModel model;

	/**
	 * Throws if the first getAvailableSessions call throws, so the caller must handle construction
	 * failure.
	 */
	SessionTable(SessionManager sessionManager) throws Exception {
		Assert.notNull(sessionManager, "SessionManager");
		this.sessionManager = sessionManager;
		model = new SessionTableModel(sessionManager.getAvailableSessions());
		setModel(model);
		setColumnModel(createColumnModel());
		getTableHeader().setReorderingAllowed(false);
		getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * Remembers the selected session, clears the selection, swaps in the new array, then reselects
	 * the row with the same session ID; a session that is no longer listed leaves nothing
	 * selected. Exceptions from the manager go to the caller.
	 */
	void reload() throws Exception {
		int row = getSelectedRow();
		SessionInfo selected = null;
		if (row != -1) {
			selected = getSessionInfoAt(row);
			clearSelection();
		}
		model.reload(sessionManager.getAvailableSessions());
		if (selected != null) {
			int index = model.rowIndexOf(selected);
			if (index != -1) {
				setRowSelectionInterval(index, index);
			}
		}
	}

	SessionInfo getSessionInfoAt(final int row) {
		return model.getSessionInfoAt(row);
	}

	/**
	 * Each column's model index equals its INDEX_COL constant, which getValueAt switches on.
	 */
	private TableColumnModel createColumnModel() {
		TableColumn idCol = new TableColumn(INDEX_COL_SESSION_ID);
		idCol.setHeaderValue(columns[INDEX_COL_SESSION_ID]);
		TableColumn userCol = new TableColumn(INDEX_COL_USER);
		userCol.setHeaderValue(columns[INDEX_COL_USER]);
		TableColumn idleCol = new TableColumn(INDEX_COL_IDLE);
		idleCol.setHeaderValue(columns[INDEX_COL_IDLE]);
		TableColumn descCol = new TableColumn(INDEX_COL_DESC);
		descCol.setHeaderValue(columns[INDEX_COL_DESC]);
		TableColumn ipCol = new TableColumn(INDEX_COL_IP);
		ipCol.setHeaderValue(columns[INDEX_COL_IP]);

		DefaultTableColumnModel colModel = new DefaultTableColumnModel();
		colModel.addColumn(idCol);
		colModel.addColumn(userCol);
		colModel.addColumn(idleCol);
		colModel.addColumn(descCol);
		colModel.addColumn(ipCol);
		return colModel;
	}

	private class SessionTableModel extends AbstractTableModel {

		private SessionInfo[] sessionInfos;

		private SessionTableModel(SessionInfo[] sessionInfos) {
			this.sessionInfos = sessionInfos;
		}

		public int getColumnCount() {
			return columns.length;
		}

		public int getRowCount() {
			// A null array from the manager counts as zero rows.
			if (sessionInfos == null) {
				return 0;
			} else {
				return sessionInfos.length;
			}
		}

		public Object getValueAt(final int row, final int col) {
			SessionInfo info = sessionInfos[row];
			switch (col) {
			case INDEX_COL_SESSION_ID:
				return info.getSessionID();
			case INDEX_COL_USER:
				return info.getUserName();
			case INDEX_COL_IDLE:
				// The idle time is computed each time the cell value is read, so it grows between
				// reloads as the table repaints.
				return createIdleSecString(info.getLastUsed());
			case INDEX_COL_DESC:
				return info.getDescription();
			case INDEX_COL_IP:
				return info.getHost();
			default:
				throw new IllegalArgumentException("unknown col index: " + col);
			}
		}

		public void setValueAt(Object value, int row, int col) {

		}

		private void reload(SessionInfo[] sessionInfos) {
			this.sessionInfos = sessionInfos;
			fireTableDataChanged();
		}

		private SessionInfo getSessionInfoAt(int row) {
			return sessionInfos[row];
		}

		/**
		 * Matches on session ID so the selected session is found in a newly fetched array; returns
		 * -1 for null input or no match.
		 */
		private int rowIndexOf(SessionInfo sessionInfo) {
			if (sessionInfo == null) {
				return -1;
			}

			String sessionID = sessionInfo.getSessionID();
			for (int i = 0; i < sessionInfos.length; i++) {
				if (sessionInfos[i].getSessionID().equals(sessionID)) {
					return i;
				}
			}
			return -1;
		}

		/**
		 * Whole seconds since lastUsed, truncated: a last use 90,500 ms ago gives "90".
		 */
		private String createIdleSecString(long lastUsed) {
			final long idleLong = (System.currentTimeMillis() - lastUsed) / 1000;
			return String.valueOf(idleLong);
		}

	}

}
