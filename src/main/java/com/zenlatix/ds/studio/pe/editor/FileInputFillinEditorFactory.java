/*
 * Builds editors for a FileInputFillin constraint and picks a directory variant or a file variant
 * from its file selection mode. createEditor returns a standalone field editor bound to the
 * holder's field. createCellEditor returns a table cell editor built on a cloned field rather than
 * the holder's own field. This factory supplies no renderer.
 */
package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.common.dp.constraint.FileInputFillin;
import com.zenlatix.ds.gui.comp.celleditor.ActionCellEditor;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.pe.FieldConstraintEditorFactory;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;

import javax.swing.JComponent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * A factory class for a field editor for FileInputFillin.
 */
public class FileInputFillinEditorFactory implements
		FieldConstraintEditorFactory {

	public JComponent createEditor(Services services,
			PropertyValueHolder valueHolder) throws Exception {
		FileInputFillin fileInputFillin = (FileInputFillin) valueHolder
				.getConstraint();

		switch (fileInputFillin.getFileSelectionMode()) {
		case FileInputFillin.DIRECTORIES_ONLY:
			// The directory variant gets null in the slot where the file variant gets the
			// constraint's current directory.
			DataSpiderDirectoryFieldEditor directoryFieldEditor = new DataSpiderDirectoryFieldEditor(
					valueHolder.asField(), fileInputFillin.isLocalFile(),
					null, fileInputFillin.getBrowseButtonShortcut());
			return directoryFieldEditor;
		// Every mode other than DIRECTORIES_ONLY gets the file editor, along with the constraint's
		// extensions, description and browse shortcut.
		default:
			DataSpiderFileFieldEditor fileFieldEditor = new DataSpiderFileFieldEditor(
					valueHolder.asField(), fileInputFillin.isLocalFile(),
					fileInputFillin.getCurrentDirectory(),
					fileInputFillin.getFileExtensions(),
					fileInputFillin.getFileDescription(), fileInputFillin
							.getBrowseButtonShortcut());
			fileFieldEditor.setEditable(fileInputFillin.isEditable());

			return fileFieldEditor;
		}
	}

	public TableCellEditor createCellEditor(Services services,
			PropertyValueHolder valueHolder) throws Exception {
		ActionCellEditor cellEditor = null;

		FileInputFillin fileInputFillin = (FileInputFillin) valueHolder
				.getConstraint();
		// The mode split matches createEditor, but here both cell editors receive the constraint's
		// current directory and neither gets a shortcut.
		switch (fileInputFillin.getFileSelectionMode()) {
		case FileInputFillin.DIRECTORIES_ONLY:
			cellEditor = new DirectoryChooserCellEditor(services, valueHolder
					.cloneField(), fileInputFillin.isLocalFile(),
					fileInputFillin.getCurrentDirectory());
			break;
		default:
			cellEditor = new FileChooserCellEditor(services, valueHolder
					.cloneField(), fileInputFillin.isLocalFile(),
					fileInputFillin.getCurrentDirectory(), fileInputFillin
							.getFileExtensions(), fileInputFillin
							.getFileDescription());
		}
		// Editability is set once after the switch so that both variants share it. cellEditor
		// cannot be null here because every branch assigns it.
		cellEditor.getTextComponent().setEditable(fileInputFillin.isEditable());

		return cellEditor;
	}

	/**
	 * Returns null because this factory supplies no custom renderer for the constraint.
	 */
	public TableCellRenderer createCellRenderer(Services services,
			PropertyValueHolder valueHolder) throws Exception {
		return null;
	}

}
