package com.zenlatix.ds.studio.myapps.triggers.dialogs;

import com.zenlatix.ds.common.fw.Assert;

import java.awt.event.ActionEvent;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

/**
 * Text Action that inserts a trigger variable reference (${name}) at the caret position of the
 * focused text component.
 */
public class TriggerVariableInsertAction extends TextAction {

	// variable name
	private final String variableName;

	/**
	 * ctr.
	 * 
	 * @param variableLabel
	 *            label
	 * @param variableName
	 *            variable name
	 */
	public TriggerVariableInsertAction(String variableLabel, String variableName) {
		// The label is the action name.
		super(variableLabel);

		Assert.notNullNorBlank(variableLabel, "VariableLabel");
		Assert.notNullNorBlank(variableName, "VariableName");

		this.variableName = variableName;
	}

	/**
	 * action performed
	 * 
	 * @param e
	 *            e
	 */
	public void actionPerformed(ActionEvent e) {
		JTextComponent textComponent = getTextComponent(e);
		// A null text component (none focused) throws here.
		int pos = textComponent.getCaretPosition();
		try {
			// Inserts, for example, "${name}" for variable name "name"; a BadLocationException is
			// ignored, so nothing is inserted.
			textComponent.getDocument().insertString(pos, "${" + variableName + "}", null);
		} catch (BadLocationException ex) {
		}
	}
}
