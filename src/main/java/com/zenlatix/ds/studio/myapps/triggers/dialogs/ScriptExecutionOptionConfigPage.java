/*
 * Wizard page that collects a task's script execution options: whether a non-default execution
 * type is used, which type, whether type switching is on, and whether XML logging is on and at
 * which level. The constructor stores the task and then builds every widget in initGUI, so the
 * getters can be used once construction ends. When a task is given, its stored settings prefill
 * the controls. The type checkbox enables or disables the sub-panel that holds the type combo and
 * the switch checkbox, and the log checkbox does the same for the level combo.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs;

import com.zenlatix.ds.common.script.ExecutionTypes;
import com.zenlatix.ds.common.script.ext.ScriptRunnerExtensionalOption;
import com.zenlatix.ds.gui.comp.SwingUtil;
import com.zenlatix.ds.gui.comp.form.FormPanel;
import com.zenlatix.ds.gui.comp.form.FormUtil;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardPage;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.trigger.Task;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JSeparator;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Script execution option config page.
 *
 */
public class ScriptExecutionOptionConfigPage extends BasicWizardPage {

	// task
	private final Task task;
	// services
	private final Services services;

	// panel
	private FormPanel mainPanel;

	// checkbox
	private JCheckBox typeCheckBox;

	// combo box
	private JComboBox typeComboBox;

	// check box
	private JCheckBox typeSwitchCheckBox;

	// check box
	private JCheckBox logCheckBox;

	// combo box
	private JComboBox logLevelComboBox;

	/**
	 * Creates the page.
	 * 
	 * @param services
	 * @param task
	 * @param imageDescripter
	 * @throws Exception
	 */
	public ScriptExecutionOptionConfigPage(final Services services, final Task task,
			final Icon imageDescripter) throws Exception {
		super(Res.getString(Res.EXECOPTIONPAGE_TITLE), Res.getString(Res.EXECOPTIONPAGE_DESC),
				imageDescripter);
		this.services = services;
		// The task must be assigned before initGUI runs, because initGUI reads it to prefill the
		// controls.
		this.task = task;
		// init gui
		initGUI();
	}

	/**
	 * init buttons
	 */
	protected void initButtons() {
		setButtonsEnabled(true, false, true);
	}

	/**
	 * init
	 */
	protected void initContentPane() {
		this.addComponent(mainPanel);
	}

	/**
	 * type
	 * 
	 * @return type
	 */
	public String getType() {
		String executionType = "default";
		// With the type checkbox unchecked, the combo is ignored and "default" is returned, the
		// same value that initGUI reads as "no type chosen".
		if (!typeCheckBox.isSelected()) {
			return "default";
		}

		// The combo holds display names and is editable, so the item may be text the user typed;
		// toType maps it back, the reverse of toDisplayName used in initGUI.
		return ExecutionTypes.toType((String) typeComboBox.getSelectedItem());
	}

	/**
	 * type switch enabled?
	 * 
	 * @return enabled
	 */
	public boolean isTypeSwitchEnabled() {
		// The switch checkbox is read even while its sub-panel is disabled, so an earlier tick is
		// still reported after the type checkbox is cleared.
		return typeSwitchCheckBox.isSelected();
	}

	/**
	 * xml log enabled?
	 * 
	 * @return xmlEnabled
	 */
	public boolean isXmlLogEnabled() {
		return logCheckBox.isSelected();
	}

	/**
	 * log level
	 * 
	 * @return xmlLogLevel
	 */
	public String getLogLevel() {
		// The level is returned whether or not XML logging is enabled.
		return (String) logLevelComboBox.getSelectedItem();
	}

	/**
	 * initialize GUI
	 * 
	 */
	private void initGUI() {
		mainPanel = new FormPanel();
		// panel
		FormPanel typePanel = new FormPanel();
		// checkbox
		typeCheckBox = new JCheckBox();
		FormUtil.setTextWithMnemonic(typeCheckBox, Res.getString(LocalKeys.EXECOPTIONPAGE_SELECT_TYPE));
		typePanel.append(typeCheckBox);

		// panel
		final FormPanel typeSubPanel = new FormPanel();
		// combo box
		typeComboBox = new JComboBox<Object>(ExecutionTypes.getSelectableDisplayNames());
		// Because the combo is editable, setSelectedItem accepts any display name, even one not in
		// the selectable list.
		typeComboBox.setEditable(true);
		typeSubPanel.append(Res.getString(LocalKeys.EXECOPTIONPAGE_TYPE), typeComboBox);

		// checkbox
		typeSwitchCheckBox = new JCheckBox();
		FormUtil.setTextWithMnemonic(typeSwitchCheckBox,
				Res.getString(LocalKeys.EXECOPTIONPAGE_ENABLE_TYPE_SWITCH));
		typeSubPanel.append(typeSwitchCheckBox);
		// disable
		SwingUtil.setEnabled(typeSubPanel, false);

		typePanel.append(typeSubPanel, 2);

		// checkbox ChangeListener
		typeCheckBox.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// A ChangeListener fires on every button model change, such as rollover or press,
				// not only on selection, so the enabled state is simply reapplied from isSelected
				// each time.
				boolean typeSelectionEnabled = typeCheckBox.isSelected();
				// enabled switch
				SwingUtil.setEnabled(typeSubPanel, typeSelectionEnabled);
			}
		});

		// panel
		FormPanel logPanel = new FormPanel();

		// checkbox
		logCheckBox = new JCheckBox();
		FormUtil.setTextWithMnemonic(logCheckBox,
				Res.getString(LocalKeys.EXECOPTIONPAGE_ENABLE_XMLLOG));
		// checkbox selected
		logCheckBox.setSelected(true);
		logPanel.append(logCheckBox);

		// combobox
		logLevelComboBox = new JComboBox<String>(new String[] {
				ScriptRunnerExtensionalOption.LOG_NOTICE, ScriptRunnerExtensionalOption.LOG_INFO,
				ScriptRunnerExtensionalOption.LOG_FINFO, ScriptRunnerExtensionalOption.LOG_FINEST,
				ScriptRunnerExtensionalOption.LOG_DEBUG });
		logLevelComboBox.setSelectedItem(ScriptRunnerExtensionalOption.LOG_INFO);
		logPanel.append(logLevelComboBox, 2);

		// checkbox ChangeListener
		logCheckBox.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				boolean xmlLogEnabled = logCheckBox.isSelected();
				// enabled switch
				SwingUtil.setEnabled(logLevelComboBox, xmlLogEnabled);
			}
		});

		// main panel
		mainPanel.append(typePanel);
		mainPanel.append(new JSeparator());
		mainPanel.append(logPanel);

		// task exists
		if (task != null) {
			String type = task.getType();
			// A "default" type leaves the checkbox unchecked, so the sub-panel stays disabled.
			if ("default".equals(type)) {
				typeCheckBox.setSelected(false);
			} else {
				// Selecting the checkbox fires the listener above, which enables the sub-panel.
				typeCheckBox.setSelected(true);
				typeComboBox.setSelectedItem(ExecutionTypes.toDisplayName(type));
			}
			typeSwitchCheckBox.setSelected(task.isTypeSwitchEnabled());

			// The listener runs here too, so unchecking the log checkbox disables the level combo.
			logCheckBox.setSelected(task.isXMLLogEnabled());
			// The level combo is not editable, so a level that is not one of the five listed items
			// leaves INFO selected.
			logLevelComboBox.setSelectedItem(task.getLogLevel());
		}
	}
}
