package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.common.dp.connection.Column;
import com.zenlatix.ds.common.dp.constraint.FieldConstraint;
import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.PropertyConstraint;
import com.zenlatix.ds.common.dp.constraint.TableConstraint;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.Serviceable;
import com.zenlatix.ds.gui.comp.TablePane;
import com.zenlatix.ds.gui.comp.fieldeditor.TextEditableComponent;
import com.zenlatix.ds.gui.comp.textcompaction.TextComponentActionProvider;
import com.zenlatix.ds.gui.core.Disposable;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.pe.ConstraintUtil;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;
import com.zenlatix.ds.studio.pe.PropertyValueListener;

import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * An editor for table in a ConfigElement.
 */
class TableConfigElementFieldEditor extends TablePane implements Serviceable, Disposable, TextEditableComponent {
	
	/*
	 * Fields
	 */
	private final PropertyValueHolder valueHolder;
	/**
	 * One listener instance is kept so dispose() can remove exactly the one added in the
	 * constructor.
	 */
	private final PropertyValueListener valueListener = new PropertyValueListenerImpl();
	private Services services;
	private DefaultTableModel model;
	private TextComponentActionProvider actionProvider;
	private JPopupMenu popupMenu;
	
	/**
	 * Constructor
	 * 
	 * @param	valueHolder			a PropertyValueHolder.
	 * @param	buttonsEnabled		enables the row adding/removing actions.
	 * @param	autoResize			enables the auto resizing feature.
	 * @param	bottomLayout		enables the bottom layout.
	 * @throws	Exception			When error occurred.
	 */	
	public TableConfigElementFieldEditor(PropertyValueHolder	valueHolder,
								  		 boolean				buttonsEnabled,
								  		 boolean				autoResize,
								  		 boolean				bottomLayout) throws Exception {
		// The cast runs before the null check below, so a null holder fails here with a
		// NullPointerException, and a holder without a TableConstraint fails with
		// ClassCastException.
		super(((TableConstraint) valueHolder.getConstraint()).getLabel(), buttonsEnabled, autoResize, bottomLayout);
		Assert.notNull(valueHolder, "PropertyValueHolder");
				
		this.valueHolder = valueHolder;
		// The model must exist before the listener is added, because a value update rebuilds the
		// whole table.
		refreshResourceTable();		
		
		this.valueHolder.addValueListener(valueListener);
	}
	
	/*
	 * Methods
	 */
	
	/*
	 * (non-Javadoc)
	 * @see com.zenlatix.ds.gui.comp.fieldeditor.TextEditableComponent#setEditorActionProvider(com.zenlatix.ds.gui.comp.textcompaction.TextComponentActionProvider)
	 */
	public void setEditorActionProvider(TextComponentActionProvider actionProvider) {
		// Only stored; it is handed to each cell editor wrapper created after this call.
		this.actionProvider = actionProvider;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.zenlatix.ds.gui.comp.fieldeditor.TextEditableComponent#setEditorPopupMenu(javax.swing.JPopupMenu)
	 */
	public void setEditorPopupMenu(JPopupMenu popup) {
		this.popupMenu = popup;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.zenlatix.ds.gui.comp.TablePane#getCellEditor(int, int)
	 */
	public TableCellEditor getCellEditor(int rowIndex, int columnIndex) {
		
		// -1 means no column; only real columns get a constraint-driven editor.
		if (columnIndex != -1) {
			try {
				// getting FieldConstraint from Column.
				FieldConstraint constraint = getConstraint(columnIndex);
				
				// getting current value of the cell for the editor.
				String value = getColumnValue(rowIndex, columnIndex);
				
				// A new wrapper is built on every call, so each edit starts from the cell's
				// current server value.
				TableCellEditor editor = new TableCellEditorWrapper(this.services, constraint, value, 
															 this.actionProvider, this.popupMenu);
				return editor;
			}
			catch (Exception e) {
				// If the wrapper cannot be built, the table falls back to its default editor
				// instead of failing the edit.
				Res.studio().warn("[WARN] Cannot initialize TableCellEditor.", e);
				return super.getCellEditor(rowIndex, columnIndex);
			}
		}
		return super.getCellEditor(rowIndex, columnIndex);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.zenlatix.ds.gui.comp.TablePane#getCellRenderer(int, int)
	 */
	public TableCellRenderer getCellRenderer(int rowIndex, int columnIndex) {
		if (columnIndex != -1) {
			try {
				// getting FieldConstraint from Column.
				FieldConstraint constraint = getConstraint(columnIndex);
				
				// getting current value of the cell for the renderer.
				String value = getColumnValue(rowIndex, columnIndex);
				
				// The same wrapper class serves as renderer, so cells are drawn by the
				// constraint's own renderer.
				return new TableCellEditorWrapper(this.services, constraint, value,
												  this.actionProvider, this.popupMenu);
			}
			catch (Exception e) {
				Res.studio().warn("[WARN] Cannot initialize TableCellRenderer.", e);
				return super.getCellRenderer(rowIndex, columnIndex);
			}
		}
		return super.getCellRenderer(rowIndex, columnIndex);
	}
	
	
	/*
	 * Utility
	 */
	
	/**
	 * Returns FieldConstraint associated with the given column.
	 * 
	 * @param	columnIndex	
	 * @return	a FieldConstraint.
	 * @throws	Exception	When error occurred.
	 */
	private FieldConstraint getConstraint(int columnIndex) throws Exception {
		Column[] columns = this.valueHolder.getColumns();
		// The column index must lie within getColumns(); otherwise an
		// ArrayIndexOutOfBoundsException is thrown.
		FieldConstraint constraint = columns[columnIndex].getConstraint();
		return constraint;
	}
	
	/**
	 * Returns server value of the cell at the given row & column.
	 * 
	 * @param	rowIndex
	 * @param	columnIndex
	 * @return	server value of the cell.
	 * @throws	Exception	When error occurred.
	 */
	private String getColumnValue(int rowIndex, int columnIndex) throws Exception {
		return this.valueHolder.getTableValues()[rowIndex][columnIndex];
	}
	
	/**
	 * The array length follows the column constraints, not columnCount, which is used only by the
	 * fallback.
	 */
	protected String[] getNewRowData(int columnCount) {
		try {
			Column[] columns = this.valueHolder.getColumns();
			String[] newRowData = new String[columns.length]; 
			for (int i = 0, length = columns.length; i < length; i++) {
				PropertyConstraint constraint = columns[i].getConstraint();
				
				// set initial display value to the new cell.
				String initialValue = constraint.getInitialValue();
				// An empty initial value counts as none, so selective columns then fall back to
				// their first item.
				if ((initialValue != null) && !initialValue.equals("")) {
					newRowData[i] = ConstraintUtil.toDisplayString(constraint, initialValue);
				}
				// set first item, if there is no initial value.
				else if (constraint.isSelective()) {
					Item[] items = constraint.getItems();
					// A selective column with no items leaves the cell null.
					if (items != null && items.length > 0) {
						newRowData[i] = ConstraintUtil.toDisplayString(constraint, items[0].getValue());
					}
				}
			}
			return newRowData;
		}
		catch (Exception e) {
			Res.studio().warn("Failed to set default values to new row.", e);
			// Any failure while reading constraints falls back to the superclass row data.
			return super.getNewRowData(columnCount);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.zenlatix.ds.gui.core.Serviceable#init(com.zenlatix.ds.gui.core.Services)
	 */
	public void init(Services services) throws Exception {
		Assert.notNull(services, "Services");
		
		this.services = services;
	}	
	
	/**
	 * Updates server model.
	 */
	private void updateServerModel() {
		try {
			int rowCount = model.getRowCount();
			int columnCount = model.getColumnCount();
			String[][] values = new String[rowCount][columnCount];
			for (int y = 0; y < rowCount; y++) {
				for (int x = 0; x < columnCount; x++) {					
					// Cells are cast to String; the model is only filled with display strings from
					// refreshResourceTable and getNewRowData.
					String value = (String) model.getValueAt(y, x);
					FieldConstraint constraint = getConstraint(x);
					
					//save the raw value.
					values[y][x] = ConstraintUtil.toValue(constraint, value);
				}
			}
			// This fires the holder's value listener, which rebuilds the table model from the
			// stored values.
			this.valueHolder.setTableValues(values);
		}
		catch (Exception ex) {
			Res.studio().error("Failed to update ServerModel", ex);
		}
	}
	
	/**
	 * Refreshes resource table.
	 * 
	 * @throws	Exception
	 */
	private void refreshResourceTable() throws Exception {
		// A new model is built each time, so the old model's listener is dropped along with it.
		this.model = new DefaultTableModel();		
		String[] columnNames = ConstraintUtil.toColumnNames(this.valueHolder.getColumns());
		
		for (int i = 0, length = columnNames.length; i < length; i++) {
			model.addColumn(columnNames[i]);
		}
		
		// sets table values to the TableModel.
		String[][] values = this.valueHolder.getTableValues();
		// A null value array leaves the table with column headers but no rows.
		if (values != null) {
			for (int y = 0, length = values.length; y < length; y++){
				Vector rowData = new Vector();
				for (int x = 0, x_length = values[y].length; x < x_length; x++) {
					String value = values[y][x];
					FieldConstraint constraint = getConstraint(x);
					rowData.add(ConstraintUtil.toDisplayString(constraint, value));
				}
				model.insertRow(y, rowData);
			}
		}

		// Sets model to the table.
		this.setModel(this.model);
		
		// Resize table columns to the preferred width.
		this.adjustColumnPreferredWidths();
		
		// Adds TableModelListener to the model to be able to set data to the server when 
		// cell data changes.
		model.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				updateServerModel();
			}
		});
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.zenlatix.ds.gui.core.Disposable#dispose()
	 */
	public void dispose() {
		// The listener must be removed, or the holder keeps this editor alive and keeps refreshing
		// it.
		this.valueHolder.removeValueListener(this.valueListener);
	}
	
	/**
	 * Value Listener
	 */
	private class PropertyValueListenerImpl implements PropertyValueListener {
		public void valueUpdating(Object oldValue, Object newValue) { }
		
		public void valueUpdated(Object oldValue, Object newValue) {
			try {
				refreshResourceTable();
			}
			catch (Exception ex) {
				Res.studio().error("Failed to refresh table.", ex);
			}
		}
	}
}
