/*
 * Shows a StringField or a BooleanField as a check box. For a StringField the state comes from
 * Boolean.valueOf on the text, clicks write back "true" or "false", and field value and status
 * listeners keep the box current and report non-OK statuses in an error dialog. The BooleanField
 * constructor instead writes each selection change through an item listener and registers no field
 * listeners.
 */
package com.zenlatix.ds.gui.comp.fieldeditor;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.form.IndentableComponent;
import com.zenlatix.ds.gui.core.Disposable;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.StatusChangeEvent;
import com.zenlatix.ds.gui.core.StatusChangeListener;
import com.zenlatix.ds.gui.core.model.field.BooleanField;
import com.zenlatix.ds.gui.core.model.field.Field;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeEvent;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeListener;
import com.zenlatix.ds.gui.core.model.field.StringField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

/**
 * チェックボックス編集エリアの表示。
 * 
 */
public class CheckBoxFieldEditor extends JCheckBox implements Disposable, IndentableComponent
{
	/**
	 * Typed as Field so one listener path serves both subtypes; toBooleanValue and the action
	 * listener branch on the runtime type.
	 */
	private final Field field;
	
	private final FieldValueChangeListener fieldValueChangeListener = new FieldValueChangeListenerImpl();
	private final StatusChangeListener statusChangeListener = new StatusChangeListenerImpl();

	private int indentDepth;

	public CheckBoxFieldEditor(StringField field)
	{
		Assert.notNull(field, "Field");
		this.field = field;
		
		// Boolean.valueOf checks the box for "true" in any letter case; null, "yes" or "1" leave
		// it unchecked.
		setSelected(toBooleanValue(field));
		
		// The initial state is set before the listeners exist, so it is not written back to the
		// field.
		setupUserInputListener();
		setupModelChangeListener();		
	}
	
	public CheckBoxFieldEditor(BooleanField field)
	{
		Assert.notNull(field, "Field");
		this.field = field;
		
		setSelected(field.getValue());
		
		// Item events fire on every selection change, programmatic setSelected calls included, so
		// each one writes the field.
		addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				field.setValue(isSelected());
			}
		});
	}
	
	public void setIndentDepth(int depth)
	{
		this.indentDepth = depth;
	}

	public int getIndentDepth()
	{
		return this.indentDepth;
	}

	/**
	 * Keeps the label when the shortcut occurs in it, ignoring case, otherwise appends it in upper
	 * case: "Save" with "a" stays "Save", with "x" becomes "Save(X)". A null or empty shortcut
	 * leaves the label as given; no mnemonic key is set here.
	 */
	public void setMnemonicString(String label, String shortcut) {
		String replacedLabel = label;
		
		if (shortcut != null && !shortcut.equals("")) {
			int idx = (label == null) ? -1 : label.toLowerCase().indexOf(shortcut.toLowerCase());
			
			if (idx < 0) {
				replacedLabel = label + "(" + shortcut.toUpperCase() + ")";
			}
		}
		
		setText(replacedLabel);
	}

	private void setupUserInputListener() 
	{
		this.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent event) 
			{
				try {
					if (field instanceof StringField) {
						StringField stringField = (StringField) field;
						stringField.setValue(Boolean.toString(isSelected())); 
					}
					else if (field instanceof BooleanField) {
						BooleanField booleanField = (BooleanField) field;
						booleanField.setValue(isSelected());
					}
					else {
						throw new IllegalStateException("Unsupported field type.: " + field);
					}
				}
				catch (Exception ex) {
					// A failure is only printed, so the box keeps its new state while the field
					// may still hold the old value.
					ex.printStackTrace();
				}
			}
		});
	}

	private void setupModelChangeListener() 
	{
		field.addFieldValueChangeListener(fieldValueChangeListener);
		
		field.addStatusChangeListener(statusChangeListener);
	}

	public void dispose() 
	{
		// Both the value listener and the status listener are removed here.
		field.removeFieldValueChangeListener(fieldValueChangeListener);
		field.removeStatusChangeListener(statusChangeListener);
	}
	
	/**
	 * Throws IllegalStateException for any field type other than the two supported ones.
	 */
	private static boolean toBooleanValue(Field field) 
	{
		if (field instanceof StringField) {
			StringField stringField = (StringField) field;
			return Boolean.valueOf(stringField.getValue());
		}
		else if (field instanceof BooleanField) {
			BooleanField booleanField = (BooleanField) field;
			return booleanField.getValue();
		}
		else {
			throw new IllegalStateException("Unsupported field type.: " + field);
		}
	}
	
	///// ↓↓↓↓↓ 内部クラス ↓↓↓↓↓ /////

	private class FieldValueChangeListenerImpl implements FieldValueChangeListener
	{
		public void fieldValueChanged(FieldValueChangeEvent event)
		{
			// Reads the field again instead of using the event's new value, so String values go
			// through the same Boolean.valueOf rule.
			setSelected(toBooleanValue(field));
		}
	}
	
	private class StatusChangeListenerImpl implements StatusChangeListener
	{
		public void statusChanged(StatusChangeEvent event) 
		{
			Status stat = event.getStatus();

			// Any status other than the STATUS_OK instance opens a modal error dialog with its
			// message.
			if (stat != Status.STATUS_OK) {
				JOptionPane.showMessageDialog(
						CheckBoxFieldEditor.this, 
						stat.getMessage(),
						Messages.getString("CheckBoxFieldEditor.Error.Property.Title"), //$NON-NLS-1$
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}
}
