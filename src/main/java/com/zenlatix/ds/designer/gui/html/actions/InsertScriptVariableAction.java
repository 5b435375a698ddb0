/*
 * Inserts a "$script." variable reference at the caret or over the selection. The variable name is
 * stored under KEY_VARIABLE_NAME. initInformation sets it to a default and requires a dialog,
 * while setInformation can supply it directly and skip the dialog. doAction shows
 * InsertScriptVariableDialog only when needed, and proceeds to the inherited doAction unless the
 * dialog was cancelled.
 */
package com.zenlatix.ds.designer.gui.html.actions;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.designer.gui.html.Mediator;
import com.zenlatix.ds.designer.gui.html.template.TemplateArea;
import com.zenlatix.ds.designer.resource.ResourceManager;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.service.StudioService;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * スクリプト変数を挿入する
 */
public class InsertScriptVariableAction extends HTMLBuilderTextAction {

	/** 名前 */
	public static final String actionName = Messages.getString("InsertScriptVariableAction.ActionName");

	/* データキー */
	/** 変数名 */
	static final String KEY_VARIABLE_NAME = "keyVariableName";

	/**
	 * True after initInformation; cleared only when setInformation receives a two-element "script"
	 * array.
	 */
	private boolean needToShowDialog;

	/**
	 * コンストラクタ
	 * @param textarea TextArea
	 */
	public InsertScriptVariableAction(TemplateArea textarea) {
		super(actionName, textarea);

		putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_S));
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
		putValue(SMALL_ICON, ResourceManager.getImageIcon("Variable_small.png"));

		initInformation();
	}

	protected void doActionImpl() {
		// With the default name this inserts "$script.variable"; ["script","total"] from
		// setInformation gives "$script.total".
		String insertText = "$script." + getValue(KEY_VARIABLE_NAME);
		//	現在のカーソル位置に、変数を挿入
		getTargetTemplateArea().replaceSelection(insertText );
	}

	/**
	 * Any other array shape is ignored, leaving the current name and the dialog flag as they were.
	 */
	protected void setInformation(String[] infos) {
		Assert.notNull(infos, "infos");
		if (infos.length == 2 && "script".equals(infos[0])) {
			putValue(KEY_VARIABLE_NAME, infos[1]);
			needToShowDialog = false;
			return;
		}
	}

	public void initInformation() {
		putValue(KEY_VARIABLE_NAME, "variable");
		needToShowDialog = true;
	}

	/**
	 * A cancelled dialog inserts nothing; a completed one inserts whatever name finish left in the
	 * action.
	 */
	public void doAction() {
		if (needToShowDialog) {
			Mediator mdt = getTargetTemplateArea().getMediator();
			Services src = mdt.getServices();

			InsertScriptVariableDialog dialog = new InsertScriptVariableDialog(this, mdt);
			dialog.init(src);

			final StudioService studioService = (StudioService) src.find(StudioService.class);
			studioService.showModalInternalDialog(dialog);

			if (!dialog.isCancelled()) {
				super.doAction();
			}
		} else {
			super.doAction();
		}
	}

	public String getHelpContentID() {
		return "";
	}
}
