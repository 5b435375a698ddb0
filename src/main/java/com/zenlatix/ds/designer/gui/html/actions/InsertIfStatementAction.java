/*
 * Builds an if/elseif/else/end template directive and writes it into the target template area,
 * replacing any selection. The two conditions and two outputs are held as action values under the
 * KEY_ constants. initInformation resets them to placeholders and marks that a dialog is needed,
 * while setInformation fills both conditions from a recognised info array and skips the dialog.
 * doAction first copies the selection into output 1 in block mode. It then either shows
 * InsertIfStatementDialog, which edits a copy and writes it back, or goes straight to the
 * inherited doAction.
 */
package com.zenlatix.ds.designer.gui.html.actions;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.designer.gui.html.Mediator;
import com.zenlatix.ds.designer.gui.html.template.TemplateArea;
import com.zenlatix.ds.designer.resource.ResourceManager;
import com.zenlatix.ds.gui.comp.ScaledIcon;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.service.StudioService;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

/**
 * if文を挿入する
 */
public class InsertIfStatementAction extends HTMLBuilderTextAction {

	/** 名前 */
	public static final String insertActionName = Messages.getString("InsertIfStatementAction.InsertActionName");

	/** 名前 */
	public static final String blockActionName = Messages.getString("InsertIfStatementAction.BlockActionName");

	/* データキー */
	/** if条件式1 */
	static final String KEY_CONDITION1 = "keyCondition1";
	/** if条件式2 */
	static final String KEY_CONDITION2 = "keyCondition2";
	/** 出カ1 */
	static final String KEY_OUTPUT1 = "output1";
	/** 出力2 */
	static final String KEY_OUTPUT2 = "output2";

	/**
	 * True for the variant that wraps selected text: it picks the block name and the B mnemonic
	 * with no accelerator, makes the action enabled only while text is selected, and makes
	 * doAction copy the selection into output 1.
	 */
	private boolean block;
	
	/**
	 * Set by initInformation and cleared by setInformation when the info array has a recognised
	 * shape; doAction reads it to choose between showing the dialog and inserting directly.
	 */
	private boolean needToShowDialog;

	/**
	 * コンストラクタ
	 * @param textarea TextArea
	 */
	public InsertIfStatementAction(boolean block, TemplateArea textarea) {
		// The name is chosen from the parameter rather than the field, because the super call has
		// to come before the field is assigned.
		super(block ? blockActionName : insertActionName, textarea);
        this.block = block;
		if (!block) {
			putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_I));
			putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_I,
					InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
		} else {
			putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_B));
		}

		putValue(SMALL_ICON, ScaledIcon.createSmallIcon(ResourceManager
				.getImageIcon("ConditionModel.png")));

		// Called last so every key already has a value before getInsertString can read it, and so
		// the first doAction shows the dialog.
		initInformation();
	}

	/**
	 * The non-block action is always enabled. The block action is enabled only while
	 * getSelectedText is non-null, which is the case only when there is a selection.
	 */
	public boolean isEnabled() {
		JTextComponent tarea = getTargetTemplateArea();
		if (!block) {
			return true;
		}
		if (tarea.getSelectedText() != null) {
			return true;
		}
		return false;
	}
	
	@Override
	protected void doActionImpl() {
		JTextComponent tarea = getTargetTemplateArea();
		String addString = getInsertString();
		// With no selection, replaceSelection inserts the text at the caret instead.
		tarea.replaceSelection(addString);
	}

	/**
	 * 挿入対象文字列を返す
	 * @return 挿入対象文字列
	 */
	 String getInsertString() {
	 	// Output 1 goes in the #if branch and output 2 in the #elseif branch; the #else branch
	 	// body is always left empty. With both conditions set to "$script.x" and empty outputs,
	 	// this builds "#if( $script.x )\n\n#elseif( $script.x )\n\n#else\n\n#end".
	 	return "#if( " + getValue(KEY_CONDITION1) + " )\n" + getValue(KEY_OUTPUT1) + "\n"
    		+ "#elseif( " + getValue(KEY_CONDITION2) + " )\n" + getValue(KEY_OUTPUT2) + "\n"
    		+ "#else\n" + "\n" + "#end";
	 }

	/**
	 * Recognises three shapes and puts the same expression into both conditions. An array of 4
	 * starting with "component" uses infos[3] verbatim. An array of 2 starting with "script" or
	 * "property" prefixes infos[1], so ["property","age"] gives "$property.age". Any other shape
	 * changes neither the values nor the dialog flag. A null array fails the Assert.
	 */
	protected void setInformation(String[] infos) {
		Assert.notNull(infos, "conditionKey");
		if (infos.length == 4
				&& "component".equals(infos[0])) {
			String expression = (String) infos[3];
			putValue(KEY_CONDITION1, expression);
			putValue(KEY_CONDITION2, expression);

			needToShowDialog = false;
		} else if (infos.length == 2
				&& "script".equals(infos[0])) {
			String expression = "$script." + infos[1];
			putValue(KEY_CONDITION1, expression);
			putValue(KEY_CONDITION2, expression);

			needToShowDialog = false;
		} else if (infos.length == 2
				&& "property".equals(infos[0])) {
			String expression = "$property." + infos[1];
			putValue(KEY_CONDITION1, expression);
			putValue(KEY_CONDITION2, expression);

			needToShowDialog = false;
		}

	}

	/**
	 * Placeholder conditions and empty outputs; a dialog is required until setInformation supplies
	 * real conditions.
	 */
	public void initInformation() {
		putValue(KEY_CONDITION1, "[condition1]");
		putValue(KEY_CONDITION2, "[condition2]");
		putValue(KEY_OUTPUT1, "");
		putValue(KEY_OUTPUT2, "");
		needToShowDialog = true;
	}

	/**
	 * Copies the drag-and-drop string and the four template values, but not block or
	 * needToShowDialog. The dialog uses this to fill its preview copy and later to write the edits
	 * back.
	 */
	void setInformationFrom(InsertIfStatementAction action) {
		putValue("keyDnDString", action.getValue("keyDnDString"));
		putValue(KEY_CONDITION1, action.getValue(KEY_CONDITION1));
		putValue(KEY_CONDITION2, action.getValue(KEY_CONDITION2));
		putValue(KEY_OUTPUT1, action.getValue(KEY_OUTPUT1));
		putValue(KEY_OUTPUT2, action.getValue(KEY_OUTPUT2));
	}

	/**
	 * Output 1 is taken from the selection before the dialog opens, so the dialog's preview copy
	 * starts with the wrapped text. On cancel nothing is inserted, but output 1 keeps the
	 * selection.
	 */
	public void doAction() {
		if (block) {
			JTextComponent tarea = getTargetTemplateArea();
			if( tarea.getSelectedText() != null )
			{
				putValue(KEY_OUTPUT1, tarea.getSelectedText());
			}
		}
		if (needToShowDialog) {
			Mediator mdt = getTargetTemplateArea().getMediator();
			Services src = mdt.getServices();

			InsertIfStatementDialog dialog = new InsertIfStatementDialog(this,
					mdt);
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
