/*
 * A one-page wizard dialog that edits the if-directive settings of an InsertIfStatementAction. The
 * edits go to a separate non-block preview action built in init. finish copies them back, so a
 * cancelled dialog leaves the original action's values untouched.
 */
package com.zenlatix.ds.designer.gui.html.actions;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.designer.gui.html.Mediator;
import com.zenlatix.ds.gui.comp.wizard.BasicPageList;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardDialogPane;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * if文を挿入するダイアログ
 */
class InsertIfStatementDialog extends BasicWizardDialogPane {

	private InsertIfStatementAction action;
	private Mediator mediator;

    private SelectIfStatementVariablePage selectionDataPage;

	private InsertIfStatementAction previewAction;

	/**
	 * コンストラクタ
	 * @param action アクション
	 * @param mediator mediator
	 */
	InsertIfStatementDialog(InsertIfStatementAction action, Mediator mediator) {
		super(Messages.getString("InsertIfStatementDialog.Title"));
		Assert.notNull(action, "action");
		Assert.notNull(mediator, "mediator");

		this.action = action;
		this.mediator = mediator;
		setIcon((Icon)action.getValue(Action.SMALL_ICON));
	}

	/**
	 * The preview action starts as a copy of the real action's values and is the object the
	 * selection page edits.
	 */
	protected boolean init(BasicPageList pageList) {
		previewAction = new InsertIfStatementAction(false, action.getTargetTemplateArea());
		previewAction.setInformationFrom(action);

        selectionDataPage = new SelectIfStatementVariablePage(mediator, previewAction);
        pageList.append(selectionDataPage);
        
		return true;
	}

	protected boolean finish() {
		// Writes the edited values back only on finish; this return value does not block
		// completion.
		action.setInformationFrom(previewAction);
		return true;
	}
}
