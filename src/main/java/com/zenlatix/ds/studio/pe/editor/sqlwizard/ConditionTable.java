/*
 * Shows the SQL wizard's WHERE conditions as a three-column Swing table: a read-only column name,
 * an editable value, and an AND/OR joiner to the next row. The inner table model wraps a Condition
 * array that conditionChanged swaps in whenever the wizard model reports a change, and cell edits
 * are written straight into those Condition objects. The joiner column stores a Boolean, with a
 * label renderer and a combo-box editor converting between true/false and the AND/OR strings.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * SQLWizard の条件テーブル
 */
@SuppressWarnings("serial")
class ConditionTable extends JTable implements ConditionModelListener {

	/**
	 * Model column indexes; createColumnModel adds the view columns in this same order, and since
	 * reordering is disabled they also serve as view indexes in isCellEditable.
	 */
	private static final int INDEX_CONDITION = 0x00;
	private static final int INDEX_VALUE	 = 0x01;
	private static final int INDEX_AND_OR	 = 0x02;

	private static final String[] columnNames =	{
		Res.getString(LocalKeys.CONDITION_COLUMN_FIRST),
		Res.getString(LocalKeys.CONDITION_COLUMN_SECOND),
		Res.getString(LocalKeys.CONDITION_COLUMN_THIRD)
	};

	private static final String AND = "AND";
	private static final String OR  = "OR";

	ConditionTable() {
		this.setModel(new ConditionTableModel());
		this.setColumnModel(createColumnModel());
		this.getTableHeader().setReorderingAllowed(false);
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
	
	public boolean isCellEditable(int row, int col) {
		if(col == INDEX_CONDITION)
			return false;

		// The joiner on the final row links to nothing, so it stays locked; for example with three
		// conditions only rows 0 and 1 offer the AND/OR combo.
		if(col == INDEX_AND_OR && row == getRowCount()-1) {
			return false;
		}
		return true;
	}

	ConditionTableModel getConditionTableModel() {
		return (ConditionTableModel)getModel();
	}

	private TableColumnModel createColumnModel() {
		TableColumn conditionColumn = new TableColumn(INDEX_CONDITION);
		conditionColumn.setHeaderValue(columnNames[INDEX_CONDITION]);
		conditionColumn.setCellRenderer(new ConditionColumnCellRenderer());

		TableColumn valueColumn = new TableColumn(INDEX_VALUE);
		valueColumn.setHeaderValue(columnNames[INDEX_VALUE]);

		TableColumn column = new TableColumn(INDEX_AND_OR);
		column.setHeaderValue(columnNames[INDEX_AND_OR]);
		column.setCellRenderer(new AndOrColumnCellRenderer());
		column.setCellEditor(new AndOrColumnCellEditor());

		// Equal min and max pin the joiner column at 50 pixels while the other two share the
		// remaining width.
		column.setMaxWidth(50);
		column.setMinWidth(50);

		TableColumnModel model = new DefaultTableColumnModel();
		model.addColumn(conditionColumn);
		model.addColumn(valueColumn);
		model.addColumn(column);

		return model;
	}

	/**
	 * Pulls the full condition array from the event's model and hands it to the table model, which
	 * redraws every row at once rather than firing per-row events.
	 */
	public void conditionChanged(SQLWizardModelEvent event) {
		SQLWizardModel model = event.getModel();
		Condition[] conditions = model.getConditions();
		getConditionTableModel().setConditions(conditions);
	}

	class ConditionTableModel extends AbstractTableModel {
		private Condition[] conditions;

		public int getColumnCount() { return columnNames.length; }

		public int getRowCount() {
			if(conditions == null)
				return 0;
			return conditions.length;
		}

		/**
		 * A null entry in the array yields null for every column rather than an exception.
		 */
		public Object getValueAt(int row, int col) {
			Condition condition = conditions[row];
			if(condition == null)
				return null;

			switch(col) {
				case INDEX_CONDITION:
					return condition.getColumnName();
				case INDEX_VALUE:
					return condition.getValue();
				case INDEX_AND_OR:
					return Boolean.valueOf(condition.isAnd());
				default:
					throw new IllegalArgumentException("unknown col index: " + col);
			}
		}

		public void setValueAt(Object value, int row, int col) {
			switch(col) {
				case INDEX_VALUE:
					// Edits mutate the Condition stored in the array given to setConditions; the
					// table keeps no separate copy of the values.
					conditions[row].setValue((String)value);
					break;
				case INDEX_AND_OR:
					boolean and = ((Boolean)value).booleanValue();
					conditions[row].setAnd(and);
					break;
				case INDEX_CONDITION:
				default:
					// ignore.
			}
		}

		void setConditions(Condition[] conditions) {
			// Keeps the array reference itself; a null array is allowed and makes getRowCount
			// report zero rows.
			this.conditions = conditions;
			fireTableDataChanged();
		}
	}

	private class ConditionColumnCellRenderer implements TableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
			// Builds a fresh label per call and ignores selection, painting the system control
			// colour so column names read as fixed headings.
			JLabel label = new JLabel();
			label.setBorder(new EmptyBorder(0,5,0,5));
			label.setText((String)value);
			label.setOpaque(true);
			label.setBackground(SystemColor.control);
			return label;
		}
	}

	private class AndOrColumnCellRenderer implements TableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
			// the last row has no following condition to join
			if(row == (getRowCount()-1)) {
				return null;
			}

			boolean and = ((Boolean)value).booleanValue();
			JLabel label = new JLabel();
			label.setOpaque(true);
			label.setBorder(new EmptyBorder(0,5,0,5));
			// true maps to AND and false to OR; the colours follow the table's selection state so
			// the label matches the rest of its row.
			label.setText(and ? AND : OR);
			label.setForeground(isSelected ? getSelectionForeground() : getForeground());
			label.setBackground(isSelected ? getSelectionBackground() : getBackground());
			return label;
		}
	}

	private static final String[] items = { AND, OR };

	private class AndOrColumnCellEditor extends DefaultCellEditor {

		AndOrColumnCellEditor() {
			super(new JComboBox(items));
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			// The model holds a Boolean; the combo lists labels, so select the matching label.
			Object item = Boolean.TRUE.equals(value) ? AND : OR;
			return super.getTableCellEditorComponent(table, item, isSelected, row, column);
		}

		/**
		 * Turns the chosen label back into the Boolean that setValueAt expects; for example
		 * picking OR returns FALSE, which reaches Condition.setAnd(false).
		 */
		public Object getCellEditorValue() {
			String item = (String)super.getCellEditorValue();
			return item.equals(AND) ? Boolean.TRUE : Boolean.FALSE;
		}
	}
}
