/*
 * Yes/no/cancel dialog asking whether to save changes, titled from the editor resources and
 * showing the caller's message in a padded label.
 */
package com.zenlatix.ds.studio.fo.editor;

import com.zenlatix.ds.gui.comp.dialog.XYesNoCancelDialog;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * 変更を保存するかどうかを確認するためのダイアログです．
 */
class ChangeSaveConfDialog extends XYesNoCancelDialog {
	
	ChangeSaveConfDialog(Component parentComponent, String aMsg) {
		super(parentComponent, ResourceManager.getString(Res.DIALOG_CHANGE_SAVE_CONF_TITLE));
		initGUI(aMsg);
	}
	
	/**
	 * pack runs after the label and border are added, so the window is sized to fit them.
	 */
	private void initGUI(String aMsg) {
		JPanel centerPanel = getCenterPanel();
		JLabel label = new JLabel(aMsg);
		centerPanel.add(label);
		centerPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		pack();
	}
}
