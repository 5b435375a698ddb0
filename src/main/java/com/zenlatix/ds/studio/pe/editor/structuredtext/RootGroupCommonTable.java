/*
 * Base JTable for root and group tables that starts with an empty column model and lets subclasses
 * append name, required and occurrence columns, each bound to a model index. Columns stretch to
 * fill the table, while the required and occurrence columns are pinned to fixed widths and edited
 * through combo boxes.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.gui.core.Disposable;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

abstract class RootGroupCommonTable extends JTable implements Disposable {

	RootGroupCommonTable(RootGroupCommonTableModel tableModel) {
		super(tableModel);
		// Drops the columns the JTable constructor created from the model, so only columns added
		// by the add methods are shown.
		setColumnModel(new DefaultTableColumnModel());
		setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
	}

	protected void addNameColumn(String name, int columnIndex) {
		TableColumn nameColumn = new TableColumn(columnIndex);
		nameColumn.setHeaderValue(name);
		nameColumn.setMinWidth(120);
		columnModel.addColumn(nameColumn);
	}

	protected void addRequiredColumn(int columnIndex) {
		TableColumn requiredColumn = new TableColumn(columnIndex);
		requiredColumn.setHeaderValue(Messages.getString("RootGroupCommonTable.0")); //$NON-NLS-1$
		// Equal minimum and maximum widths hold this column at 50 pixels while the other columns
		// resize.
		requiredColumn.setMinWidth(50);
		requiredColumn.setMaxWidth(50);

		// The editor offers the strings true and false, not Boolean values.
		JComboBox requiredField = new JComboBox();
		requiredField.addItem("true"); //$NON-NLS-1$
		requiredField.addItem("false"); //$NON-NLS-1$

		DefaultCellEditor reqEditor = new DefaultCellEditor(requiredField);
		requiredColumn.setCellEditor(reqEditor);
		columnModel.addColumn(requiredColumn);
	}

	// Append the occurrence column.

	protected void addOccurrenceColumn(int columnIndex) {
		TableColumn occurrenceColumn = new TableColumn(columnIndex);
		occurrenceColumn.setHeaderValue(Messages.getString("RootGroupCommonTable.3")); //$NON-NLS-1$
		occurrenceColumn.setMinWidth(100);
		occurrenceColumn.setMaxWidth(100);

		JComboBox unlimitedField = new JComboBox();
		// Editable, so a user can type a count as well as pick the single preset unlimited entry.
		unlimitedField.setEditable(true);
		unlimitedField.addItem(Occurrence.UNLIMITED.getDispName());

		DefaultCellEditor unlimitedEditor = new DefaultCellEditor(unlimitedField);
		occurrenceColumn.setCellEditor(unlimitedEditor);
		columnModel.addColumn(occurrenceColumn);
	}
}
