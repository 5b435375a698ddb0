/*
 * First step of the SELECT wizard: a table diagram sits above a table of selected columns, with Up
 * and Down buttons to reorder them. The panel listens to the shared wizard model and enables Next,
 * SQL and the reorder buttons based on how many columns are selected. On construction it asks the
 * model to restore selected columns, conditions and order-by entries. Going forward builds a
 * SelectDetailConfigWizardPanel from the current diagram, divider position and tab index, and that
 * panel writes these values back here through the package setters.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

class SelectBasicConfigWizardPanel extends SQLWizardPanel implements SelectedColumnModelListener {
	private TableDiagramPanel diagramPanel;
	private SelectedColumnTable selectedColumnTable;

	private JButton upButton;
	private JButton downButton;

	/**
	 * View state carried between steps: the detail panel sets these, and getNextWizardPanel passes
	 * them back to a new detail panel.
	 */
	private int dividerLocation = 0;
	private int tabIndex = 0;

	//+---------------------------------------------------------------------+
	//|                                                                     |
	//|                          Constructor                                |
	//|                                                                     |
	//+---------------------------------------------------------------------+

	SelectBasicConfigWizardPanel(SQLWizard wizard) {
		super(wizard, null);

		// Next and SQL start disabled; selectedColumnChanged enables them once the model reports
		// at least one column.
		setNextButtonEnabled(false);
		setSQLButtonEnabled(false);

		// The listener is registered before the restore calls, so any change events those calls
		// fire reach selectedColumnChanged.
		wizard.getModel().addSelectedColumnModelListener(this);
		wizard.getModel().addSelectedColumnFromRestoreList();
		wizard.getModel().addConditionsFromRestoreList();
		wizard.getModel().addOrderByFromRestoreList();
	}

	//+---------------------------------------------------------------------+
	//|                                                                     |
	//|                   Abstract Classes Implementation                   |
	//|                                                                     |
	//+---------------------------------------------------------------------+

	@Override
	String getTitle() { return Res.getString(LocalKeys.SELECT_BASIC_TITLE); }

	@Override
	String getMessageLabelString() { return Res.getString(LocalKeys.SELECT_BASIC_MESSAGE_LABEL); }


	@Override
	String getMessageAreaString() { return Res.getString(LocalKeys.SELECT_BASIC_MESSAGE_AREA); }


	@Override
	boolean hasNextWizardPanel() { return true; }


	@Override
	SQLWizardPanel getNextWizardPanel() {
		TableDiagramScrollPane diagram = diagramPanel.getDiagram(false);
		// A new detail panel is built on every forward move, seeded with the stored divider
		// position and tab index so it reopens the way the user left it.
		SQLWizardPanel nextWizardPanel = new SelectDetailConfigWizardPanel(getWizard(), this, diagram, dividerLocation, tabIndex);

		return nextWizardPanel;
	}


	@Override
	void configureMiddlePanel() {
		diagramPanel = new TableDiagramPanel(wizard.getModel());
		JPanel selectedColumnPanel = createSelectedColumnPanel();

		// Create a JSplitPane as the parent of all the child GUI component
		JSplitPane splitPane = new JSplitPane();
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		// Vertical split with the divider 240 pixels from the top: the diagram above, the selected
		// columns below.
		splitPane.setDividerLocation(240);
		splitPane.setTopComponent(diagramPanel);
		splitPane.setBottomComponent(selectedColumnPanel);

		JPanel middlePanel = getMiddlePanel();
		middlePanel.setLayout(new BorderLayout());
		middlePanel.add(createNavigationMessagePanel(), BorderLayout.NORTH);
		middlePanel.add(splitPane, BorderLayout.CENTER);
	}


	@Override
	boolean usesDefaultBottomPanel() { return false; }

	//+---------------------------------------------------------------------+
	//|                                                                     |
	//|              SelectedColumnModelListener Implementation             |
	//|                                                                     |
	//+---------------------------------------------------------------------+
	public void selectedColumnChanged(SQLWizardModelEvent event) {
		SQLWizardModel model = event.getModel();
		int count = model.getSelectedColumns().length;
		if (count > 0) {
			setNextButtonEnabled(true);
			setSQLButtonEnabled(true);
			// Reordering needs at least two columns; e.g. with one column Next and SQL are on but
			// Up and Down stay off.
			upButton.setEnabled(count > 1);
			downButton.setEnabled(count > 1);

		} else {
			setNextButtonEnabled(false);
			setSQLButtonEnabled(false);
			upButton.setEnabled(false);
			downButton.setEnabled(false);
		}
	}

	//+---------------------------------------------------------------------+
	//|                                                                     |
	//|                         Package Methods                             |
	//|                                                                     |
	//+---------------------------------------------------------------------+
	void setDiagram(TableDiagramScrollPane diagram) {
		// must call repaint argument to make the diagram repainted.
		diagramPanel.setDiagram(diagram, true);
	}


	/**
	 * Only stored here; getNextWizardPanel reads it.
	 */
	void setDividerLocation(int dividerLocation) { this.dividerLocation = dividerLocation; }


	/**
	 * Only stored here; getNextWizardPanel passes it on so the detail step reselects the same tab.
	 */
	void setTabIndex(int index) { tabIndex = index; }


	void restoreTableJoinRelationships() { diagramPanel.getDiagram().restoreTableJoinRelationships(); }

	//+---------------------------------------------------------------------+
	//|                                                                     |
	//|                         Private Methods                             |
	//|                                                                     |
	//+---------------------------------------------------------------------+
	private JPanel createNavigationMessagePanel() {
		JTextArea textArea = SQLWizardUtil.createMessageTextArea(Res.getString(LocalKeys.SELECT_BACIS_NAVIGATION));

		JPanel panel = new JPanel();
		// A one-cell grid stretches the text area to the panel width, which lets its word wrapping
		// take effect.
		panel.setLayout(new GridLayout(1, 1));
		panel.setBorder(new EmptyBorder(10, 0, 10, 0));
		panel.add(textArea);

		return panel;
	}


	private JPanel createSelectedColumnPanel() {
		selectedColumnTable = createSelectedColumnTable();
		JScrollPane scrollPane = new JScrollPane(selectedColumnTable);

		upButton = new JButton(new UpAction());
		downButton = new JButton(new DownAction());
		JPanel controlPanel = new JPanel();
		controlPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.X_AXIS));
		// Leading glue pushes the Up and Down buttons to the right edge.
		controlPanel.add(Box.createHorizontalGlue());
		controlPanel.add(upButton);
		controlPanel.add(Box.createHorizontalStrut(5));
		controlPanel.add(downButton);

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(scrollPane, BorderLayout.CENTER);
		panel.add(controlPanel, BorderLayout.SOUTH);

		return panel;
	}


	private SelectedColumnTable createSelectedColumnTable() {
		SelectedColumnTable table = new SelectedColumnTable();
		// The table is also a model listener, so its rows follow the same change events as this
		// panel.
		wizard.getModel().addSelectedColumnModelListener(table);

		return table;
	}

	//+---------------------------------------------------------------------+
	//|                                                                     |
	//|                              Actions                                |
	//|                                                                     |
	//+---------------------------------------------------------------------+
	private class UpAction extends AbstractAction {
		UpAction() {
			putValue(Action.NAME, Res.getString(LocalKeys.BUTTON_UP));
		}


		public void actionPerformed(ActionEvent event) {
			// Any open cell edit is committed first, so the typed value is stored before rows
			// change position.
			SQLWizardUtil.stopEditing(selectedColumnTable);

			int[] selectedColumns = selectedColumnTable.getSelectedRows();
			if (selectedColumns.length == 0) return;
			// getSelectedRows is in ascending order, so the first entry is the topmost; if it is
			// already row 0, nothing moves.
			if (selectedColumns[0] <= 0) return;

			int[] toList = new int[selectedColumns.length];
			// Rows move top first, each up by one; e.g. selection {2,3} moves 2 to 1, then 3 to 2,
			// giving toList {1,2}.
			for (int i = 0; i < selectedColumns.length; i++) {
				int row = selectedColumns[i];
				if (row == -1) continue;

				int from = row;
				int to = row-1 < 0 ? 0 : row-1;
				wizard.getModel().moveSelectedColumn(from, to);
				toList[i] = to;
			}

			// Each moved row is selected again at its new index, added to the current selection.
			for (int index : toList) {
				selectedColumnTable.addRowSelectionInterval(index, index);
			}
		}


		@Override
		public boolean isEnabled() {
			int count = wizard.getModel().getSelectedColumns().length;
			return count > 1;
		}
	}

	private class DownAction extends AbstractAction {
		DownAction() {
			putValue(Action.NAME, Res.getString(LocalKeys.BUTTON_DOWN));
		}


		public void actionPerformed(ActionEvent event) {
			SQLWizardUtil.stopEditing(selectedColumnTable);

			int rowCount = selectedColumnTable.getRowCount();
			int[] selectedColumns = selectedColumnTable.getSelectedRows();
			if (selectedColumns.length == 0) return;
			// The last selected entry is the bottommost; if it is already the final row, nothing
			// moves.
			if (selectedColumns[selectedColumns.length-1] == rowCount-1) return;

			int[] toList = new int[selectedColumns.length];
			// Rows move bottom first, the mirror of UpAction; e.g. with 4 rows and selection
			// {1,2}, 2 moves to 3, then 1 to 2, giving toList {2,3}.
			for (int i = selectedColumns.length-1; i >= 0; i--) {
				int row = selectedColumns[i];
				if (row == -1) continue;

				int from = row;
				int to = row+1 == rowCount ? rowCount-1 : row+1;
				wizard.getModel().moveSelectedColumn(from, to);
				toList[i] = to;
			}

			for (int index : toList) {
				selectedColumnTable.addRowSelectionInterval(index, index);
			}
		}


		@Override
		public boolean isEnabled() {
			int count = wizard.getModel().getSelectedColumns().length;
			// Same rule as UpAction: only enabled with two or more selected columns.
			return count > 1;
		}
	}
}
