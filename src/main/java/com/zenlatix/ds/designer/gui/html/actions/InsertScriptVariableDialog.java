/*
 * A one-page wizard dialog that lets the user pick a script variable and, on finish, stores the
 * chosen name in the owning InsertScriptVariableAction.
 */
package com.zenlatix.ds.designer.gui.html.actions;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.designer.gui.html.Mediator;
import com.zenlatix.ds.gui.comp.wizard.BasicPageList;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardDialogPane;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * スクリプト変数を挿入するダイアログ
 */
class InsertScriptVariableDialog extends BasicWizardDialogPane {
	private InsertScriptVariableAction action;

	private Mediator mediator;

	private SelectScriptVariablePage selectionPage;

	/**
	 * コンストラクタ
	 * @param action アクション
	 * @param mediator mediator
	 */
	InsertScriptVariableDialog(InsertScriptVariableAction action, Mediator mediator) {
		super(Messages.getString("InsertScriptVariableDialog.Title"));
		Assert.notNull(action, "action");
		Assert.notNull(mediator, "mediator");

		this.action = action;
		this.mediator = mediator;
		setIcon((Icon)action.getValue(Action.SMALL_ICON));
	}

	protected boolean init(BasicPageList pageList) {
        selectionPage = new SelectScriptVariablePage(mediator);
        pageList.append(selectionPage);
        
		return true;
	}

	protected boolean finish() {
		String selectedVariable = selectionPage.getSelectedVariableName();
		// A null or empty choice leaves the action's current name, which is "variable" after
		// initInformation, so finishing without a selection still inserts that name.
		if( selectedVariable != null && !"".equals(selectedVariable) )
		{
			action.putValue(InsertScriptVariableAction.KEY_VARIABLE_NAME, selectedVariable);
		}
		return true;
	}
}
