/*
 * Base JTable for editing record and field definitions of structured text, where a subclass builds
 * its columns by calling the protected add methods. Each add method binds a new column to a model
 * index, sets its header and cell editor, and appends it to the view. The text type decides the
 * resize mode and which type editor is used, and the write flag switches the padding headers to
 * suppression wording. Per-row enabling goes through setColumnEnabled, which compares the
 * subclass's option column indexes against a chosen set and toggles the matching column editors.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public abstract class RecordFieldCommonTable extends JTable {

	protected final static int TABLE_TYPE_RECORD = 2;
	protected final static int TABLE_TYPE_FIELD = 3;
	
	/**
	 * Expected to be fixedLength or variableLength; the constructor accepts any value, but any
	 * other value makes addTypeColumn throw IllegalArgumentException.
	 */
	private final String textType;
	/**
	 * When false, the padding mode and padding columns show suppression labels instead of padding
	 * labels.
	 */
	private final boolean _writeOperation;
	
	/**
	 * Column-model indexes of the optional columns that setColumnEnabled(int[], int) switches on
	 * or off.
	 */
	protected abstract int[] getOptionTypeIndexes();
	protected abstract void fieldTypeChanged(StructuredFieldModel target, int optionFields);
	protected abstract void addColumn();
	protected abstract void addCommonColumn();
	protected abstract void setNibbleColumnEnabled(SignTypes signType, int row);
	protected abstract void changePaddingMode(String selectItem);
	
	public RecordFieldCommonTable(RecordFieldCommonTableModel tableModel, String textType, boolean writeOperation) {
		super(tableModel);
		this.textType = textType;
		this._writeOperation = writeOperation;
		// Replaces the column model that the JTable constructor built from the table model, so the
		// view starts empty and holds only the columns the add methods append, in call order.
		setColumnModel(new DefaultTableColumnModel());
		// Fixed-length tables keep their column widths and scroll horizontally; other types keep
		// JTable's default resize mode.
		if("fixedLength".equals(textType)) {
			setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		}
	}
	
	protected void addTypeColumn(int columnIndex) {
		TableColumn Column = new TableColumn(columnIndex);
		Column.setHeaderValue(StructuredTextConstants.FIELD_TYPE_DISPNAME);
		
		FieldTypeFieldEditor dce = null;
		// The editor's flag is true for fixed-length text and false for variable-length text.
		if ("fixedLength".equals(textType)) {
			dce = new FieldTypeFieldEditor(true);
		} else if ("variableLength".equals(textType)) {
			dce = new FieldTypeFieldEditor(false);
		} else {
			throw new IllegalArgumentException("not supproted field type : " + textType);
		}

		Column.setCellEditor(dce.getDefaultCellEditor());
		
		columnModel.addColumn(Column);		
	}

	protected void addTagValueColumn(int columnIndex) {
		TableColumn column = new TableColumn(columnIndex);
		TagValueFieldEditor tve = new TagValueFieldEditor();
		column.setCellEditor(tve.getDefaultCellEditor());
		column.setHeaderValue(StructuredTextConstants.TYPE_TAG_DISPNAME);
		columnModel.addColumn(column);
	}

	protected void addDateFormatColumn(int columnIndex) {
		TableColumn Column = new TableColumn(columnIndex);
		Column.setHeaderValue(StructuredTextConstants.TYPE_DATE_DISPNAME);
		DateFormatFieldEditor dffe = new DateFormatFieldEditor();
		Column.setCellEditor(dffe.getDefaultCellEditor());
		columnModel.addColumn(Column);
	}

	protected void addCharsetColumn(int columnIndex) {
		TableColumn Column = new TableColumn(columnIndex);
		Column.setHeaderValue(StructuredTextConstants.FIELD_CHARSET_DISPNAME);
		FieldCharsetFieldEditor fcfe = new FieldCharsetFieldEditor();
		Column.setCellEditor(fcfe.getDefaultCellEditor());
		columnModel.addColumn(Column);
	}

	protected void addLengthColumn(int columnIndex) {
		TableColumn Column = new TableColumn(columnIndex);
		Column.setHeaderValue(StructuredTextConstants.FIELD_LENGTH_DISPNAME);
		// A plain text field, so the length is entered as free text with no list of choices.
		DefaultCellEditor dce = new DefaultCellEditor(new JTextField());
		Column.setCellEditor(dce);
		columnModel.addColumn(Column);
	}

	protected void addStartPointColumn(int columnIndex) {
		TableColumn Column = new TableColumn(columnIndex);
		Column.setHeaderValue(StructuredTextConstants.FIELD_START_POINT);
		StartPointFieldEditor spfe = new StartPointFieldEditor();
		Column.setCellEditor(spfe.getDefaultCellEditor());
		columnModel.addColumn(Column);
	}

	protected void addJustificationColumn(int columnIndex) {
		TableColumn Column = new TableColumn(columnIndex);
		Column.setHeaderValue(StructuredTextConstants.FIELD_JUSTIFICATION_DISPNAME);
		JustificationFieldEditor jfe = new JustificationFieldEditor();
		Column.setCellEditor(jfe.getDefaultCellEditor());
		columnModel.addColumn(Column);
	}
	
	protected void addPaddingModeColumn(int columnIndex) {
		TableColumn Column = new TableColumn(columnIndex);
		String headerString = StructuredTextConstants.FIELD_PADDING_MODE_DISPNAME;
		// Read-only tables label this column with the suppression mode text instead.
		if(!_writeOperation) {
			headerString = Messages.getString("fixedlength.field.suppress.mode"); //$NON-NLS-1$
		}
		Column.setHeaderValue(headerString);
		PaddingModeFieldEditor pmfe = new PaddingModeFieldEditor();
		Column.setCellEditor(pmfe.getDefaultCellEditor());
		columnModel.addColumn(Column);
	}
	
	protected void addPaddingColumn(int columnIndex) {
		TableColumn Column = new TableColumn(columnIndex);
		String headerString = StructuredTextConstants.FIELD_PADDING_DISPNAME;
		if(!_writeOperation) {
			headerString = Messages.getString("fixedlength.field.suppress.label"); //$NON-NLS-1$
		}
		Column.setHeaderValue(headerString);
		PaddingListFieldEditor plfe = new PaddingListFieldEditor();
		Column.setCellEditor(plfe.getDefaultCellEditor());
		columnModel.addColumn(Column);
	}

	protected void addScaleColumn(int columnIndex) {
		TableColumn Column = new TableColumn(columnIndex);
		Column.setHeaderValue(StructuredTextConstants.SCALE_DISPNAME);
		DefaultCellEditor dce = new DefaultCellEditor(new JTextField());
		Column.setCellEditor(dce);
		columnModel.addColumn(Column);
	}

	protected void addZoneNibbleColumn(int columnIndex) {
		TableColumn Column = new TableColumn(columnIndex);
		Column.setHeaderValue(StructuredTextConstants.ZONE_NIBBLE_DISPNAME);
		ZoneNibbleFieldEditor znfe = new ZoneNibbleFieldEditor();
		Column.setCellEditor(znfe.getDefaultCellEditor());
		columnModel.addColumn(Column);
	}

	protected void addSignTypeColumn(int columnIndex) {
		TableColumn Column = new TableColumn(columnIndex);
		Column.setHeaderValue(StructuredTextConstants.SIGN_TYPE_DISPNAME);
		SignTypeFieldEditor stfe = new SignTypeFieldEditor();
		Column.setCellEditor(stfe.getDefaultCellEditor());
		columnModel.addColumn(Column);
	}

	protected void addPlusNibbleColumn(int columnIndex) {
		TableColumn Column = new TableColumn(columnIndex);
		Column.setHeaderValue(StructuredTextConstants.PLUS_ZONE_NIBBLE_DISPNAME);
		PlusNibbleFieldEditor pnfe = new PlusNibbleFieldEditor();
		Column.setCellEditor(pnfe.getDefaultCellEditor());
		columnModel.addColumn(Column);
	}

	protected void addMinusNibbleColumn(int columnIndex) {
		TableColumn Column = new TableColumn(columnIndex);
		Column.setHeaderValue(StructuredTextConstants.MINUS_ZONE_NIBBLE_DISPNAME);
		MinusNibbleFieldEditor mnfe = new MinusNibbleFieldEditor();
		Column.setCellEditor(mnfe.getDefaultCellEditor());
		columnModel.addColumn(Column);
	}
	
	protected String getType() {
		return this.textType;
	}

	protected void setColumnEnabled(int[] enableIndexes, int row) {
		// Each option column is enabled only if its index appears in enableIndexes; indexes in
		// enableIndexes that are not option columns are ignored. Example: options {5, 6, 7} with
		// enableIndexes {6} turn column 6 on and columns 5 and 7 off.
		int[] types = getOptionTypeIndexes();
		for(int type : types) {
			boolean isEnabled = false;
			for(int select : enableIndexes) {
				if(type == select) {
					isEnabled = true;
					break;
				}
			}
			setColumnEnabled(isEnabled, type, row);
		}
	}
	
	protected void setColumnEnabled(boolean enabled, int index, int row) {
		// index is a position in the view's column model, not a model index; an index outside its
		// range makes getColumn throw.
		TableColumn column = getColumnModel().getColumn(index);
		// One editor serves a whole column, so toggling it affects editing in every row, not only
		// the given row.
		TableCellEditor editor = column.getCellEditor();
		if(editor == null) return;
		// Field editors handle enabling themselves; any other editor is treated as a
		// DefaultCellEditor and its component is enabled or disabled directly.
		if(editor instanceof StructuredTextFieldEditor.FieldCellEditor) {
			((StructuredTextFieldEditor.FieldCellEditor)editor).setEnabled(enabled);
		} else {
			((DefaultCellEditor)editor).getComponent().setEnabled(enabled);
		}
	}
}
