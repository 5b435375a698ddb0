/*
 * Asks the user what happens after the current step: finish, add a for statement or add an if
 * statement. It records the matching action name for the caller, who reads it through
 * getNextActionName. The wizard buttons are set the same way whatever is chosen.
 */
package com.zenlatix.ds.designer.gui.html.actions;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.designer.gui.html.Mediator;
import com.zenlatix.ds.designer.model.ScriptModel;
import com.zenlatix.ds.designer.resource.ResourceManager;
import com.zenlatix.ds.designer.service.ContextService;
import com.zenlatix.ds.gui.comp.form.FormPanel;
import com.zenlatix.ds.gui.comp.form.FormUtil;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardPage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

class SelectNextActionPage extends BasicWizardPage {
	private final Mediator mediator;
	
	private JRadioButton nothing;
	private JRadioButton addForStatement;
	private JRadioButton addIfStatement;

	
	/**
	 * Stays null until a radio button is clicked, because preselecting the finish option fires no
	 * action event. After a click it holds "" for finish, or one of the two insert action names.
	 */
	private String nextActionName;

	public SelectNextActionPage(Mediator mediator) {
		super(
				Messages.getString("SelectNextActionPage.Title"), 
				Messages.getString("SelectNextActionPage.Description"), 
				ResourceManager.getImageIcon("Variable_large.png"));
		Assert.notNull(mediator, "mediator");
		this.mediator = mediator;
		
	}

	protected void initButtons() {
		statusChanged();
	}

	protected void initContentPane() {
		FormPanel panel = new FormPanel();
		
		nothing = new JRadioButton();
		FormUtil.setTextWithMnemonic(nothing, Messages.getString("SelectNextActionPage.NextAction.FinishLabel"));
		panel.append(nothing);
		nothing.setSelected(true);

		addForStatement = new JRadioButton();
		FormUtil.setTextWithMnemonic(addForStatement, Messages.getString("SelectNextActionPage.NextAction.ForStatementLabel"));
		panel.append(addForStatement);

		addIfStatement = new JRadioButton();
		FormUtil.setTextWithMnemonic(addIfStatement, Messages.getString("SelectNextActionPage.NextAction.IfStatementLabel"));
		panel.append(addIfStatement);
		
		ButtonGroup type = new ButtonGroup();
		type.add(nothing);
		type.add(addForStatement);
		type.add(addIfStatement);
		
		NextActionChangeListener changeListener = new NextActionChangeListener();
		nothing.addActionListener(changeListener);
		addForStatement.addActionListener(changeListener);
		addIfStatement.addActionListener(changeListener);
		
		addComponent(panel);
	}

	/**
	 * Finds the ContextService among the mediator's services and asks the script being edited for
	 * its data-outputtable component names, passing an empty string.
	 */
	private String[] createDataOutputableComponentNames() {
		ContextService service = (ContextService)mediator.getServices().find(ContextService.class);
		ScriptModel script = service.getEditingScript(); 
		return script.getDataOutputtableComponentNames("");
	}
	
	/**
	 * Button state does not depend on the selected option.
	 */
	protected void statusChanged() {
		setButtonsEnabled(true, false, true);
	}
	
	String getNextActionName() {
		return nextActionName;
	}

	private class NextActionChangeListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// The if-chain mirrors the button group, so exactly one branch assigns the name on
			// each click.
			if (nothing.isSelected()) {
				nextActionName = "";
				
			} else if (addForStatement.isSelected()) {
				nextActionName = InsertForStatementAction.insertActionName;
				
			} else if (addIfStatement.isSelected()) {
				nextActionName = InsertIfStatementAction.insertActionName;
				
			}
		}
	}
}
