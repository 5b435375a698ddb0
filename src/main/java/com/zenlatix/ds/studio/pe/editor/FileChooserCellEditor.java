package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.gui.comp.celleditor.ActionCellEditor;
import com.zenlatix.ds.gui.comp.fieldeditor.TextFieldFieldEditor;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.model.field.Field;

import javax.swing.BorderFactory;

/**
 * A cell editor that consists of a TextField and a button that invokes a
 * FileChooser.
 */
class FileChooserCellEditor extends ActionCellEditor {
	private final Services services;

	private final Field field;

	private final TextFieldFieldEditor editor;

	private final boolean serverLocal;

	private final String currentDir;

	private final String[] extensions;

	private final String description;

	/**
	 * Builds a text editor bound to the given field, so typing writes into that field. The browse
	 * button opens a file chooser filtered by extensions and description.
	 */
	FileChooserCellEditor(Services services, Field field, boolean serverLocal,
			String currentDir, String[] extensions, String description) {
		super(new TextFieldFieldEditor(field));

		this.services = services;
		this.field = field;
		this.editor = (TextFieldFieldEditor) this.getUserTextComponent();
		this.editor.setBorder(BorderFactory.createEmptyBorder());

		this.serverLocal = serverLocal;
		this.currentDir = currentDir;
		this.extensions = extensions;
		this.description = description;

		setAction(new FileChooserOpenAction(services, this, serverLocal,
				currentDir, extensions, description));
	}

	/**
	 * Returns the value of the field.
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
