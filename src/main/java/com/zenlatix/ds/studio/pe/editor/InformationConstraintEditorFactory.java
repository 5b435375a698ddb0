package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.common.dp.constraint.InformationConstraint;
import com.zenlatix.ds.gui.comp.MessagePane;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.pe.FieldConstraintEditorFactory;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;

import javax.swing.JComponent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * A field editor factory for the InformationConstraint property constraint.
 */
public class InformationConstraintEditorFactory implements
		FieldConstraintEditorFactory {

	public JComponent createEditor(Services services,
			PropertyValueHolder valueHolder) throws Exception {
		InformationConstraint info = (InformationConstraint)valueHolder.getConstraint();
		// The MessagePane is built with TYPE_WORD_HELP as its first argument, plus the constraint's title and
		// message.
		MessagePane messagePane = new MessagePane(MessagePane.TYPE_WORD_HELP ,info.getTitle(), info.getMessage());
		return messagePane;
	}

	/**
	 * Returning null means the table gets neither a cell editor nor a custom renderer.
	 */
	public TableCellEditor createCellEditor(Services service,
			PropertyValueHolder valueHolder) throws Exception {
		return null;
	}

	public TableCellRenderer createCellRenderer(Services services,
			PropertyValueHolder valueHolder) throws Exception {
		return null;
	}

}
