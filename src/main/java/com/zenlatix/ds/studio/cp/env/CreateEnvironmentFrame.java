/*
 * A dialog that asks for an environment variable's name and value in two text fields. When the
 * base dialog collects the input, it turns them into a new EnvironmentVariable. The constructor
 * lays out the form before it returns, so the fields already exist when a subclass such as
 * EditEnvironmentFream fills them in.
 */
package com.zenlatix.ds.studio.cp.env;

import com.zenlatix.ds.common.env.EnvironmentVariable;
import com.zenlatix.ds.gui.comp.dialog.XSimpleInputDialog;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

@SuppressWarnings("serial")
class CreateEnvironmentFrame extends XSimpleInputDialog {

	/**
	 * These are protected so a subclass can prefill or lock the fields after the constructor has
	 * built them.
	 */
	protected JTextField nameField;
	protected JTextField valueField;

	CreateEnvironmentFrame(Component owner, String title) {
		super(owner, title);
		initGUI();
	}

	/**
	 * Reads both fields at the moment it is called; initGUI creates them, so this depends on the
	 * constructor having finished.
	 */
	@Override
	protected Object handleUserInput() {
		EnvironmentVariable env = new EnvironmentVariable(nameField.getText());
		env.setValue(valueField.getText());
		return env;
	}
	
	/**
	 * Columns 1, 3 and 5 are 5dlu gaps, column 2 holds the labels and column 4 holds the
	 * 160dlu-wide fields. Rows 2 and 4 carry the name and value lines.
	 */
	private static final String col = "5dlu, 45dlu, 5dlu, 160dlu, 5dlu";
	private static final String row = "5dlu, pref, 5dlu, pref, 5dlu";
	

	private void initGUI() {
		JLabel lblName = new JLabel(ResourceManager
				.getString(Res.TABLE_COLUMN_NAME));
		JLabel lblValue = new JLabel(ResourceManager
				.getString(Res.TABLE_COLUMN_VALUE));
		nameField = new JTextField();
		valueField = new JTextField();

		CellConstraints cc = new CellConstraints();
		FormLayout layout = new FormLayout(col, row);
		PanelBuilder builder = new PanelBuilder(layout);
		builder.add(lblName, cc.xy(2,2));
		builder.add(lblValue, cc.xy(2,4));
		builder.add(nameField, cc.xy(4,2));
		builder.add(valueField, cc.xy(4,4));
		JPanel panel = builder.getPanel();
		// Caps the height at the preferred height so the form does not stretch vertically when the
		// dialog grows.
		panel.setMaximumSize(new Dimension(panel.getMaximumSize().width, panel.getPreferredSize().height));
		getContentPane().add(panel);
	}

}
