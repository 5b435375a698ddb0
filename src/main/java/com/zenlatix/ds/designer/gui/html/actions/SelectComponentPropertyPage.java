/*
 * A wizard page with a combo box listing every "componentName.propertyName" pair from the input
 * component category of the mediator's mapping information. The listener records the chosen item
 * in selected, which the owner reads through getSelectedVariableName. The button state is fixed,
 * with only the third flag enabled, so it does not depend on a choice having been made.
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
import com.zenlatix.ds.mapper.model.ComponentCategoryIcon;
import com.zenlatix.ds.mapper.model.ComponentInputIcon;
import com.zenlatix.ds.mapper.model.ComponentPropertyIcon;
import com.zenlatix.ds.mapper.model.IInputComponentCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * コンポーネントのプロパティを選択する
 */
class SelectComponentPropertyPage extends BasicWizardPage {
	private final Mediator mediator;
	/**
	 * Created in initContentPane, so it is null until the page content has been built.
	 */
	private ListField variableList;
	/**
	 * Null until the user changes the combo box; the listener is the only place it is set.
	 */
	private String selected;

	/**
	 * コンストラクタ
	 * @param mediator mediator
	 */
	public SelectComponentPropertyPage(Mediator mediator) {
		super(Messages.getString("SelectComponentPropertyPage.Title"), Messages.getString("SelectComponentPropertyPage.Description"),
				ResourceManager.getImageIcon("Variable_large.png"));
		Assert.notNull(mediator, "mediator");

		this.mediator = mediator;
	}

	protected void initButtons() {
		// Button state is the same on init and on every status change, so the page can be
		// completed without a selection.
		setButtonsEnabled(false, false, true);
	}

	protected void initContentPane() {
		FormPanel form = new FormPanel();
		

		//	コンポーネントのプロパティをリストアップするコンボボックスを生成する。
		variableList = new ListField("variables");
		variableList.setItems(createVariableList());
		// Starts on an empty selection rather than the first item, so no property is chosen until
		// the user picks one.
		variableList.setSelectedItem("");
		variableList.addFieldValueChangeListener(new FieldValueChangeListener(){
			public void fieldValueChanged(FieldValueChangeEvent event) {
				selected = (String)event.getNewValue();
			}
		});
		form.append(Messages.getString("SelectComponentPropertyPage.PropertyComboBoxLabel"), new ComboBoxFieldEditor( variableList ) );
		addComponent(form);
	}

	/**
	 * Lists each property of each input component in order, joined with a dot. For example,
	 * component "form1" with properties "name" and "id" gives "form1.name" and "form1.id". The
	 * cast requires the mapping information to implement IInputComponentCategory.
	 */
	private String[] createVariableList() {
		ComponentCategoryIcon inputs = ((IInputComponentCategory) mediator.getMappingInformation()).getInputComponentCategory();
		List<String> list = new ArrayList<String>();
		for (ComponentInputIcon input : inputs.getComponents()) {
			for(ComponentPropertyIcon property : input.getComponentProperties())
			{
				list.add(input.getName() + "." + property.getName());
			}
		}

		return list.toArray(new String[0]);
	}

	protected void statusChanged() {
		setButtonsEnabled(false, false, true);
	}

	String getSelectedVariableName() {
		return selected;
	}
}
