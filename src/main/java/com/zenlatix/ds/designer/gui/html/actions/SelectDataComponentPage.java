/*
 * A wizard page with a combo box of names from the script currently being edited. The
 * data-outputtable variable names come first, followed by the data-outputtable component names.
 * The listener stores the choice and recomputes the button state, so the page can only proceed
 * once a non-empty name is selected. The owner reads the result through getSelectedDataName.
 */
package com.zenlatix.ds.designer.gui.html.actions;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.designer.gui.html.Mediator;
import com.zenlatix.ds.designer.model.ScriptModel;
import com.zenlatix.ds.designer.service.ContextService;
import com.zenlatix.ds.gui.comp.fieldeditor.ComboBoxFieldEditor;
import com.zenlatix.ds.gui.comp.form.FormPanel;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardPage;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeEvent;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeListener;
import com.zenlatix.ds.gui.core.model.field.ListField;
import com.jidesoft.icons.IconsFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * データコンポーネントを選択する
 */
class SelectDataComponentPage extends BasicWizardPage {
	private final Mediator mediator;
	private ListField componentList;
	/**
	 * Null until the user picks an item; the empty item counts as no choice.
	 */
	private String selected;

	/**
	 * コンストラクタ
	 * @param mediator mediator
	 */
	public SelectDataComponentPage(Mediator mediator) {
		super(Messages.getString("SelectDataComponentPage.Title"), Messages.getString("SelectDataComponentPage.Description"),
				IconsFactory.getImageIcon(InsertDataComponentAction.class, "InsertDataComponent.png"));
		Assert.notNull(mediator, "mediator");

		this.mediator = mediator;
	}

	protected void initButtons() {
		// Runs before any choice, so the page opens with all three button flags off.
		statusChanged();
	}

	protected void initContentPane() {
		FormPanel form = new FormPanel();
		

		//	コンポーネントをリストアップするコンボボックスを生成する。
		componentList = new ListField("components");
		componentList.setItems(createDataOutputableNames());
		// The initial empty selection leaves selected null, so statusChanged keeps the buttons
		// disabled.
		componentList.setSelectedItem("");
		componentList.addFieldValueChangeListener(new FieldValueChangeListener(){
			public void fieldValueChanged(FieldValueChangeEvent event) {
				selected = (String)event.getNewValue();
				// Recomputed on every change so that picking the empty item again disables the
				// buttons.
				statusChanged();
			}
		});
		form.append(Messages.getString("SelectDataComponentPage.DataComboBoxLabel"), new ComboBoxFieldEditor( componentList ) );
		addComponent(form);
	}

	/**
	 * Fetches the editing script through ContextService and passes "" to both name queries.
	 * Variables are added before components, so a name returned by both queries appears twice.
	 */
	private String[] createDataOutputableNames() {
		ContextService ctxs = (ContextService)mediator.getServices().find(ContextService.class);

		List<String> list = new ArrayList<String>();
		ScriptModel script = ctxs.getEditingScript();

		for (String name : script.getDataOutputtableVariableNames("")) {
			list.add(name);
		}

		for (String name : script.getDataOutputtableComponentNames("")) {
			list.add(name);
		}

		return list.toArray(new String[0]);
	}

	/**
	 * The second and third button flags are enabled only for a non-null, non-empty name; otherwise
	 * all three are off.
	 */
	protected void statusChanged() {
		if (selected != null && !"".equals(selected)) {
			setButtonsEnabled(false, true, true);
		} else {
			setButtonsEnabled(false, false, false);
		}
	}

	String getSelectedDataName() {
		return selected;
	}
}
