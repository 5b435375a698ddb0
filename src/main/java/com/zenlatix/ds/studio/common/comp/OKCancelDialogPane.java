/*
 * Base for JIDE dialog panes that have no banner and a bottom row of OK and Cancel buttons, whose
 * actions subclasses supply through the two abstract factory methods. createButtonPanel installs
 * those actions, makes OK the Enter default and makes Cancel the default cancel action.
 */
package com.zenlatix.ds.studio.common.comp;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialogPane;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;

public abstract class OKCancelDialogPane extends StandardDialogPane {
	
	private JButton okButton     = new JButton();
	private JButton cancelButton = new JButton();

	@Override
	public JComponent createBannerPanel() {
		// Returning null leaves the pane without a banner area.
		return null;
	}

	@Override
	public ButtonPanel createButtonPanel() {
		final ButtonPanel buttonPanel = new ButtonPanel();
		okButton.setName("OK");
		cancelButton.setName("CANCEL");
		buttonPanel.addButton(okButton,     ButtonPanel.AFFIRMATIVE_BUTTON);
		buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);
		
		// The default actions below are read back from the buttons, so they are the same objects
		// the factory methods returned.
		okButton.setAction(createOKAction());
		cancelButton.setAction(createCancelAction());
		
		getRootPane().setDefaultButton(okButton); // Enter triggers okButton
		setDefaultAction(okButton.getAction());
		setDefaultCancelAction(cancelButton.getAction());
		
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		buttonPanel.setSizeContraint(1);
		return buttonPanel;
	}
	
	protected abstract Action createOKAction();
	
	protected abstract Action createCancelAction();

}
