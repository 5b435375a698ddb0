/*
 * Wraps a check-box field editor in a horizontal row with trailing glue, keeping it left-aligned,
 * and stores an indent depth for layouts that read IndentableComponent.
 */
package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.gui.comp.fieldeditor.CheckBoxFieldEditor;
import com.zenlatix.ds.gui.comp.form.IndentableComponent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Editor component for check-box.
 * 
 *
 */
class CheckBoxEditor extends JPanel implements IndentableComponent {
	/**
	 * Stays 0 until setIndentDepth is called.
	 */
	private int indentDepth;

	CheckBoxEditor(CheckBoxFieldEditor editor) {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		add(editor);
		add(Box.createHorizontalGlue());
	}

	public void setIndentDepth(int depth) {
		this.indentDepth = depth;
	}

	public int getIndentDepth() {
		return indentDepth;
	}
}
