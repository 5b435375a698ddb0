package com.zenlatix.ds.studio.myapps.triggers.dialogs;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.fieldeditor.PasswordFieldFieldEditor;
import com.zenlatix.ds.gui.comp.fieldeditor.TextFieldFieldEditor;
import com.zenlatix.ds.gui.comp.form.FormPanel;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.field.Field;
import com.zenlatix.ds.gui.core.model.field.FieldValueValidator;
import com.zenlatix.ds.gui.core.model.field.StringField;
import com.zenlatix.ds.trigger.Trigger;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Insets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableModel;

/**
 * Utility class that provides TriggerCommonComponents
 * 
 */
public class TriggerCommonComponents {

	// triggerNameLabel text
	private String triggerNameLabel;
	// triggerNameField
	private StringField triggerNameField;
	// triggerNameEditor text
	private TextFieldFieldEditor triggerNameEditor;
	// userField
	private StringField userField;
	// passwordField
	private StringField passwordField;
	// table of table-type argument
	private JTable argTable;

// triggerName ------------------------------------

	/**
	 * create trigger name editor panel
	 * 
	 * @return trigger name panel
	 */
	public JPanel createTriggerNamePanel() {
		// Uses the localized default name.
		return createTriggerNamePanel(Res.getString(LocalKeys.TRIGGER_NAME_DEFAULT));
	}

	/**
	 * create trigger name editor panel
	 * 
	 * @param defaultName
	 *            default trigger name
	 * @return trigger name panel
	 */
	public JPanel createTriggerNamePanel(String defaultName) {

		// A null or blank default name is rejected before any field is created.
		Assert.notNullNorBlank(defaultName, "default trigger name");

		FormPanel panel = new FormPanel();

		this.triggerNameLabel = Res.getString(LocalKeys.TRIGGER_NAME_LABEL);

		// Each call replaces the stored field and editor, so the getters return those from the
		// latest panel.
		this.triggerNameField = new StringField("TRIGGER_NAME", defaultName);

		this.triggerNameEditor = new TextFieldFieldEditor(triggerNameField);

		// add components
		panel.appendWithLeftLabel(triggerNameLabel, triggerNameEditor);

		return panel;
	}

	/**
	 * get trigger name Label
	 * 
	 * @return label
	 */
	public String getTriggerNameLabel() {
		// Null until createTriggerNamePanel has run.
		return triggerNameLabel;
	}

	/**
	 * trigger name Field
	 * 
	 * @return trigger name field
	 */
	public Field getTriggerNameField() {
		return triggerNameField;
	}

	/**
	 * trigger name editor
	 * 
	 * @return trigger name editor
	 */
	public TextFieldFieldEditor getTriggerNameEditor() {
		return triggerNameEditor;
	}

// ------------------------------------ triggerName

// args(UP) ------------------------------------

	/**
	 * create user name field
	 * 
	 * @param value
	 *            user name
	 * @return userField
	 */
	public StringField createUserField(String value) {

		// The field is created once per instance; later calls return it and ignore the new value.
		if (this.userField != null) {
			return userField;
		}

		this.userField = new StringField("USER", value);

		userField.addFieldValueValidator(new FieldValueValidator() {
			public Status validate(Object newValue) {
				Status status;
				// Null or an empty string is an error; whitespace passes.
				if (newValue == null || newValue.equals("")) {
					String npe = Res.getString(LocalKeys.ARGUMENTS_USER_ERROR_MESSAGE);
					status = new Status(Status.ERROR, npe);
				} else {
					status = Status.STATUS_OK;
				}
				return status;
			}
		});
		return userField;
	}

	/**
	 * user name label
	 * 
	 * @return label
	 */
	public String getUserLabel() {
		return Res.getString(LocalKeys.ARGUMENTS_USER_LABEL);
	}

	/**
	 * create password field
	 * 
	 * @param value
	 *            password
	 * @return passwordField
	 */
	public StringField createPasswordField(String value) {

		// Like the user field, only the first call's value is used.
		if (this.passwordField != null) {
			return passwordField;
		}

		this.passwordField = new StringField("PASSWORD", value);

		passwordField.addFieldValueValidator(new FieldValueValidator() {
			public Status validate(Object newValue) {
				Status status;
				// Same rule as the user name: null or empty is an error.
				if (newValue == null || newValue.equals("")) {
					String npe = Res.getString(LocalKeys.ARGUMENTS_PASSWORD_ERROR_MESSAGE);
					status = new Status(Status.ERROR, npe);
				} else {
					status = Status.STATUS_OK;
				}
				return status;
			}
		});

		return passwordField;
	}

	/**
	 * password label
	 * 
	 * @return label
	 */
	public String getPasswordLabel() {
		return Res.getString(LocalKeys.ARGUMENTS_PASSWORD_LABEL);
	}

	/**
	 * create args panel
	 * 
	 * @param trigger
	 *            trigger
	 * @return args panel
	 */
	public JPanel createArgsComponents(Trigger trigger) {

		// panel
		FormPanel panel = new FormPanel();
		// user panel
		panel.append(createUP(trigger));
		// args panel
		panel.append(createArgs(trigger));

		return panel;
	}

	/**
	 * createUserPasswordPanel
	 * 
	 * @param trigger
	 *            trigger
	 * @return panel
	 */
	private JPanel createUP(Trigger trigger) {

		// userField
		StringField userField = createUserField(trigger.getUser());
		// userEditor
		TextFieldFieldEditor userEditor = new TextFieldFieldEditor(userField);

		// passwordField
		StringField passwordField = createPasswordField(trigger.getPassword());
		// passwordEditor
		PasswordFieldFieldEditor passwordEditor = new PasswordFieldFieldEditor(passwordField);

		// layout
		FormLayout layout = new FormLayout("left:pref, 3dlu, 60dlu, pref:grow, "
				+ "left:pref, 3dlu, 60dlu", "pref");

		DefaultFormBuilder builder = new DefaultFormBuilder(layout);
		CellConstraints cc = new CellConstraints();

		// append adds the label and editor through the builder; the returned component is then
		// placed in column 1, and the editor is placed again in column 3 so both occupy fixed
		// cells of the layout.
		builder.add(builder.append(getUserLabel(), userEditor), cc.xy(1, 1));
		builder.add(userEditor, cc.xy(3, 1));

		// Label and editor go in columns 5 and 7, on the same row as the user fields.
		builder.add(builder.append(getPasswordLabel(), passwordEditor), cc.xy(5, 1));
		builder.add(passwordEditor, cc.xy(7, 1));

		return builder.getPanel();
	}

	/**
	 * createArgs
	 * 
	 * @param trigger
	 *            trigger
	 * @return JComponent
	 */
	private JComponent createArgs(Trigger trigger) {

		// args
		Map<String, String> param = trigger.getArgs();

		DefaultTableModel tableModel = new DefaultTableModel(new String[] {
				Res.getString(Res.ARGUMENT_NAME), Res.getString(Res.ARGUMENT_VALUE) }, 0);

		// Keys starting with "trigger." are not shown, so the user cannot edit them and getArgs
		// does not return them.
		Iterator<String> i = param.keySet().iterator();
		while (i.hasNext()) {
			String key = i.next();
			if (key.startsWith("trigger.")) {
				continue;
			}
			tableModel.addRow(new String[] { key, param.get(key) });
		}
		argTable = new JTable(tableModel) {
			@Override
			public boolean isCellEditable(int row, int column) {
				// Names in column 0 are read only; only the values in column 1 can be edited.
				if (column == 0) {
					return false;
				} else {
					return true;
				}
			}
		};

		// Column reordering is turned off so getArgs can read the name from column 0 and the value
		// from column 1.
		argTable.getTableHeader().setReorderingAllowed(false);

		FormLayout layout = new FormLayout("243dlu", "50dlu");

		DefaultFormBuilder builder = new DefaultFormBuilder(layout);
		CellConstraints cc = new CellConstraints();

		builder.add(new JScrollPane(argTable), cc.xy(1, 1));
		return builder.getPanel();
	}

	/**
	 * get user
	 * 
	 * @return user
	 */
	public String getUser() {
		// Throws NullPointerException if createUserField has not run.
		return userField.getValue();
	}

	/**
	 * get password
	 * 
	 * @return password
	 */
	public String getPassword() {
		return passwordField.getValue();
	}

	/**
	 * get args
	 * 
	 * @return args map
	 */
	public Map getArgs() {
		// LinkedHashMap keeps table row order. Rows with the "trigger." prefix were left out when
		// the table was built, so they are not in this map.
		Map argMap = new LinkedHashMap();
		// argTable is set only by createArgsComponents and must exist before this is called.
		int length = argTable.getRowCount();
		for (int i = 0; i < length; i++) {
			argMap.put(argTable.getValueAt(i, 0), argTable.getValueAt(i, 1));
		}
		return argMap;
	}

// ------------------------------------ args(UP)

	/**
	 * create border
	 * 
	 * @param title
	 *            title
	 * @param top
	 *            top
	 * @param left
	 *            left
	 * @param bottom
	 *            bottom
	 * @param right
	 *            right
	 * @return border
	 */
	public Border createBorder(String title, int top, int left, int bottom, int right) {

		Border border = BorderFactory.createTitledBorder(new EtchedBorder(), title);
		Border margin = BorderFactory.createEmptyBorder(top, left, bottom, right);
		// The margin lies inside the titled etched border.
		return new CompoundBorder(border, margin);
	}

	/**
	 * create border
	 * 
	 * @param title
	 *            title
	 * @param insets
	 *            insets
	 * @return border
	 */
	public Border createBorder(String title, Insets insets) {
		return createBorder(title, insets.top, insets.left, insets.bottom, insets.right);
	}

	/**
	 * create border
	 * 
	 * @param title
	 *            title
	 * @return border
	 */
	public Border createBorder(String title) {
		// Default margin: 0 top, 10 left, 5 bottom, 10 right.
		return createBorder(title, 0, 10, 5, 10);
	}
}
