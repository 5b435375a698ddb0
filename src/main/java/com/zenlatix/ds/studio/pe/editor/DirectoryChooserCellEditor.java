package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.gui.comp.celleditor.ActionCellEditor;
import com.zenlatix.ds.gui.comp.fieldeditor.TextFieldFieldEditor;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.model.field.Field;

import javax.swing.BorderFactory;

/**
 * A cell editor that consists of a TextField and a button that invokes a
 * DirectoryChooser.
 */
class DirectoryChooserCellEditor extends ActionCellEditor {

	private final Services services;

	private final TextFieldFieldEditor editor;

	private final boolean serverLocal;

	private final String currentDir;

	private final Field field;

	/**
	 * Builds the text editor and wires the browse button to a directory chooser that starts at
	 * currentDir; serverLocal is passed through to the chooser unchanged.
	 */
	DirectoryChooserCellEditor(Services services, Field field, boolean serverLocal, String currentDir) {
		super(new TextFieldFieldEditor(field));

		this.services = services;
		this.field = field;
		// The editor passed to super is read back here so that its border can be changed.
		this.editor = (TextFieldFieldEditor) this.getUserTextComponent();
		this.editor.setBorder(BorderFactory.createEmptyBorder());

		this.serverLocal = serverLocal;
		this.currentDir = currentDir;

		setAction(new DirectoryChooserOpenAction(services, this, serverLocal, currentDir));
	}

	/**
	 * Returns the value of the directory
	 * 
	 * @see javax.swing.CellEditor#getCellEditorValue()
	 */
	public Object getCellEditorValue() {
		return field.getValueAsString();
	}

	/**
	 * @see javax.swing.CellEditor#stopCellEditing()
	 */
	public boolean stopCellEditing() {
		// Forces to update a String value of the specified field when the cell
		// editing is stopped.
		editor.forceToUpdate();

		return super.stopCellEditing();
	}

}
