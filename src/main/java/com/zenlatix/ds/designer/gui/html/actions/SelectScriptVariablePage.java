/*
 * Offers the input variables from the mapping information in a combo box and remembers the name
 * the user picks. The caller reads it back through getSelectedVariableName. The wizard buttons
 * stay fixed no matter which name is chosen.
 */
package com.zenlatix.ds.designer.gui.html.actions;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.designer.gui.html.Mediator;
import com.zenlatix.ds.designer.resource.ResourceManager;
import com.zenlatix.ds.gui.comp.fieldeditor.ComboBoxFieldEditor;
import com.zenlatix.ds.gui.comp.form.FormPanel;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardPage;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeEvent;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeListener;
import com.zenlatix.ds.gui.core.model.field.ListField;
import com.zenlatix.ds.mapper.model.IInputVariableCategory;
import com.zenlatix.ds.mapper.model.VariableCategoryIcon;
import com.zenlatix.ds.mapper.model.VariableIcon;

class SelectScriptVariablePage extends BasicWizardPage {

	private final Mediator mediator;
	private ListField variableList;
	/**
	 * Null until the list field reports a value change; it is set only by the listener below.
	 */
	private String selected;

	public SelectScriptVariablePage(Mediator mediator) {
		super(
				Messages.getString("SelectScriptVariablePage.Title"),
				Messages.getString("SelectScriptVariablePage.Description"), 
				ResourceManager.getImageIcon("Variable_large.png"));
		Assert.notNull(mediator, "mediator");
		this.mediator = mediator;
	}

	protected void initButtons() {
		setButtonsEnabled(false, false, true);
	}
	
	protected void initContentPane() {
		FormPanel panel = new FormPanel();
		
		variableList = new ListField("variables");
		variableList.setItems(createVariableList());
		variableList.setSelectedItem("");// デフォルト選択
		variableList.addFieldValueChangeListener(new FieldValueChangeListener() {
			public void fieldValueChanged(FieldValueChangeEvent e) {
				// Records the new value from each change event as the selected variable name.
				selected = (String)e.getNewValue();
			}
		});
		panel.append(Messages.getString("SelectScriptVariablePage.VariableComboBoxLabel"),
				new ComboBoxFieldEditor(variableList));
		addComponent(panel);
	}
	
	/**
	 * The mapping information must implement IInputVariableCategory. The names keep the order of
	 * getVariables, and an empty category yields an empty array.
	 */
	private String[] createVariableList() {
		 IInputVariableCategory inputCategory = (IInputVariableCategory)mediator.getMappingInformation();
		 VariableCategoryIcon category = inputCategory.getInputVariableCategory();
		 VariableIcon[] icons = category.getVariables();
		 String[] results = new String[icons.length];
		 for (int i = 0; i < icons.length ; i++) {
			 results[i] = icons[i].getName();
		 }
		return results;
	}

	/**
	 * Same button state as initButtons, so picking a variable does not change which buttons are
	 * enabled.
	 */
	protected void statusChanged() {
		setButtonsEnabled(false, false, true);
	}

	String getSelectedVariableName() {
		return selected;
	}
}
