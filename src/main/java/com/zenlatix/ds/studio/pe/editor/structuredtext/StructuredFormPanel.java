/*
 * Lays out the editor form on a JGoodies FormLayout whose column and row specs come from the
 * message bundle, and puts each component in a fixed cell: the tree at row 2, the buttons at row
 * 4, and either the name label and field or the table at row 6.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;

public class StructuredFormPanel {
	private DefaultFormBuilder builder;
	private CellConstraints cc;

	public StructuredFormPanel() {
		FormLayout layout = new FormLayout(
				Messages.getString("StructuredFormPanel.0"),  //$NON-NLS-1$
				Messages.getString("StructuredFormPanel.1")); //$NON-NLS-1$

		builder = new DefaultFormBuilder(new JPanel(), layout);
		cc = new CellConstraints();
	}

	public void appendTreePane(Component c) {
		builder.add(c, cc.xywh(2, 2, 2, 1));
	}

	public void appendButtonPane(Component c) {
		builder.add(c, cc.xyw(2, 4, 2));
	}

	public void appendNameLabel(Component c) {
		builder.add(c, cc.xyw(2, 6, 1));
	}

	public void appendNameField(Component c) {
		builder.add(c, cc.xyw(3, 6, 1));
	}

	public void appendTablePane(Component c) {
		builder.add(c, cc.xyw(2, 6, 2));
	}

	public JPanel getPanel() {
		JPanel panel = builder.getPanel();
		// A zero minimum size lets enclosing containers shrink the panel fully.
		panel.setMinimumSize(new Dimension(0, 0));
		return panel;
	}
}
