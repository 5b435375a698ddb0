/*
 * A wizard page with one option for exported triggers: whether to store a chosen trigger status in
 * the shared ExportInfo. createWizardContent builds a check box next to a combo box of ENABLE and
 * DISABLE items, with a description below. It attaches the listeners, then clears the box and
 * disables the combo. An action on either control calls setTriggerStatusOption, which stores the
 * combo's option when the box is checked and TriggerStatusOption.NONE otherwise.
 * ExportItemSelectionPage adds this page to the wizard or removes it according to its trigger
 * check box.
 */
package com.zenlatix.ds.studio.cp.server;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.ie.ExportInfo;
import com.zenlatix.ds.ie.ImportExportInfo;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.swing.MultilineLabel;
import com.jidesoft.wizard.AbstractWizardPage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

class ExportOptionPage extends AbstractWizardPage {
	
	private final ImportExportWizardController controller;
	private final ExportInfo info;
	
	/**
	 * Assigned in createWizardContent and null before it runs.
	 */
	private JCheckBox triggerStatusCheckBox;
	private JComboBox triggerStatusComboBox;
	
	ExportOptionPage(ImportExportWizardController controller, ExportInfo info) {
		super(ResourceManager.getString(Res.EXPORT_OPTION_TITLE), ResourceManager.getString(Res.EXPORT_OPTION_DESC),
			ResourceManager.getImage(Res.ICON_EXPORT_LARGE));
		Assert.notNull(controller, "ImportExportWizardController");
		Assert.notNull(info, "ExportInfo");
		this.controller = controller;
		this.info = info;
	}

	public JComponent createWizardContent() {

		triggerStatusCheckBox = new JCheckBox(ResourceManager.getString(Res.TRIGGER_STATUS_EXPORT_CHECKBOX));
		triggerStatusCheckBox.setMnemonic(ResourceManager.getMnemonic(Res.TRIGGER_STATUS_EXPORT_CHECKBOX_MNEMONIC));
		
		// Built from an array, so the combo starts with ENABLE selected. Each item supplies its
		// ExportInfo option through getOption.
		triggerStatusComboBox = new JComboBox(new Object[] {TriggerStatusComboBoxItem.ENABLE, TriggerStatusComboBoxItem.DISABLE});

		JPanel triggerStatusOptionPanel = new JPanel();
		triggerStatusOptionPanel.setLayout(new BoxLayout(triggerStatusOptionPanel, BoxLayout.X_AXIS));
		triggerStatusOptionPanel.add(triggerStatusCheckBox);
		triggerStatusOptionPanel.add(Box.createHorizontalStrut(10));
		triggerStatusOptionPanel.add(triggerStatusComboBox);
		triggerStatusOptionPanel.add(Box.createHorizontalGlue());
		// Caps the row's height at its preferred height so the vertical BoxLayout around it cannot
		// stretch it.
		triggerStatusOptionPanel.setMaximumSize(new Dimension(triggerStatusOptionPanel.getMaximumSize().width, triggerStatusOptionPanel.getPreferredSize().height));

		MultilineLabel triggerStatusDescLabel = new MultilineLabel(ResourceManager.getString(Res.TRIGGER_STATUS_EXPORT_DESC));
		JPanel triggerStatusDescPanel = new JPanel();
		triggerStatusDescPanel.setLayout(new BorderLayout());
		// Indents the description 10 pixels from the left edge.
		triggerStatusDescPanel.add(Box.createHorizontalStrut(10), BorderLayout.WEST);
		triggerStatusDescPanel.add(triggerStatusDescLabel, BorderLayout.CENTER);
		
		JPanel triggerOptionPanel = new JPanel();
		triggerOptionPanel.setLayout(new BoxLayout(triggerOptionPanel, BoxLayout.Y_AXIS));
		triggerOptionPanel.add(triggerStatusOptionPanel);
		triggerOptionPanel.add(Box.createVerticalStrut(5));
		triggerOptionPanel.add(triggerStatusDescPanel);

		JPanel panel = new JPanel();
		panel.setBorder(getContentThinBorder());
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(triggerOptionPanel);
		// Vertical glue takes up the leftover height so the option rows stay at the top.
		panel.add(Box.createVerticalGlue());

		addListeners();
		// A programmatic setSelected fires no action event, so init does not write the trigger
		// status option. ExportInfo keeps its existing value until the user acts.
		init();
		
		return panel;
	}

	public void setupWizardButtons() {
		fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "BACK");
		fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
		fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
		controller.setDefaultButtonByName("NEXT");
	}
	
	private void addListeners() { 
		triggerStatusCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// The combo is usable only while the box is checked. The option is stored right
				// afterwards so ExportInfo follows the box.
				triggerStatusComboBox.setEnabled(triggerStatusCheckBox.isSelected());
				setTriggerStatusOption();
			}
		});
		
		triggerStatusComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// JComboBox fires an action when its selection changes. Any change is stored at
				// once, and setTriggerStatusOption ignores it while the box is unchecked.
				setTriggerStatusOption();
			}
		});
	}
	
	private void init() {
		triggerStatusCheckBox.setSelected(false);
		triggerStatusComboBox.setEnabled(false);
	}
	
	/**
	 * For example, with the box checked and DISABLE selected, ExportInfo receives DISABLE's
	 * option. With the box unchecked it receives NONE, whatever the combo shows.
	 */
	private void setTriggerStatusOption() {
		if (triggerStatusCheckBox.isSelected()) {
			TriggerStatusComboBoxItem item = (TriggerStatusComboBoxItem) triggerStatusComboBox.getSelectedItem();
			info.setTriggerStatusOption(item.getOption());
		}
		else {
			info.setTriggerStatusOption(ImportExportInfo.TriggerStatusOption.NONE);
		}
	}
}
