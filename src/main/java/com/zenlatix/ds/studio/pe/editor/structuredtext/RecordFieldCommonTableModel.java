/*
 * Base table model for record and field tables that reports every cell as editable; subclasses
 * supply the data.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import javax.swing.table.AbstractTableModel;

public abstract class RecordFieldCommonTableModel extends AbstractTableModel {

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return true;
	}

}
