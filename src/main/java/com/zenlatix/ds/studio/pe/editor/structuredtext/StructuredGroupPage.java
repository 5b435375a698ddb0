/*
 * Builds a wizard page that edits one structured group: its name, an occurrence count, whether it
 * may be skipped and whether its occurrence is unlimited. initContentPane lays out the form and
 * then copies the group's current values into the widgets. The public getters read the widgets
 * back, so callers take the results from the page rather than from the model. The name editor's
 * validation status drives the page buttons through statusChanged, and the unlimited checkbox
 * enables or disables the occurrence spinner.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.fieldeditor.TextFieldFieldEditor;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardPage;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.ClientContainerModel;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.service.StudioService;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;

public abstract class StructuredGroupPage extends BasicWizardPage {

	private final Services services;
	private final ClientContainerModel containerModel;
	private final StructuredGroupModel groupModel;

	private TextFieldFieldEditor nameTextField;
	private JSpinner occurrenceField;
	private JCheckBox skip;
	private JCheckBox unlimited;

	public StructuredGroupPage(Services services, ClientContainerModel containerModel, StructuredGroupModel groupModel,
			String textType) {
		super(Messages.getString("StructuredGroupPage.0"), textType + Messages.getString("StructuredGroupPage.1"),
				getImageIcon(services)); //$NON-NLS-1$ //$NON-NLS-2$
		Assert.notNull(services, "Services");
		Assert.notNull(containerModel, "Container");
		Assert.notNull(groupModel, "Group");
		this.services = services;
		this.containerModel = containerModel;
		this.groupModel = groupModel;
	}

	/**
	 * When the name editor reports anything but OK, all three buttons are disabled; otherwise only
	 * the third flag is set, matching initButtons.
	 */
	protected void statusChanged() {
		if (nameTextField.getStatus() != Status.STATUS_OK) {
			setButtonsEnabled(false, false, false);
			return;
		}
		setButtonsEnabled(false, false, true);
	}

	protected void initButtons() {
		setButtonsEnabled(false, false, true);
	}

	protected void initContentPane() {
		// The panel must be built first: initGroup writes into the fields that createTabPanel
		// creates and would fail on null otherwise.
		addComponent(createTabPanel());
		initGroup();
	}

	public JComponent getDefaultFocusComponent() {
		// Selecting the existing text lets the user overwrite the name by typing straight away.
		nameTextField.selectAll();
		return nameTextField;
	}

	private static ImageIcon getImageIcon(Services services) {
		// Checked here too, since the constructor's own assertions run only after this call
		// returns.
		Assert.notNull(services, "Services");
		StudioService desktopService = (StudioService) services.find(StudioService.class);
		StudioContext context = desktopService.getStudioContext();
		return context.getStudioResources().getImage("StructuredGroupModel.png");
	}

	private void initGroup() {
		nameTextField.setText(groupModel.getName());
		occurrenceField.setValue(Integer.valueOf(groupModel.getOccurrence()));
		// The skip box shows the inverse of required, so a required group starts unchecked.
		skip.setSelected(!groupModel.isRequired());
		boolean isUnlimited = groupModel.isUnlimited();
		unlimited.setSelected(isUnlimited);
		// Sets the spinner state to match the checkbox from the start; the checkbox listener keeps
		// them in step afterwards.
		occurrenceField.setEnabled(!isUnlimited);
	}

	private JPanel createTabPanel() {
		// Seven columns with 5dlu gaps; the row spec starts empty and rows are added as components
		// are appended.
		DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout("pref, 5dlu, 50dlu, 5dlu, pref, 5dlu, pref:grow", //$NON-NLS-1$
				"")); //$NON-NLS-1$

		// The name field spans five columns so it stretches across the rest of the first line.
		builder.append(Messages.getString("StructuredGroupPage.9"), getGroupNameField(), 5); //$NON-NLS-1$

		builder.appendRow("10dlu");
		builder.appendRow("pref");
		// Moves past the 10dlu spacer onto the new pref row, which holds the occurrence controls.
		builder.nextLine(2);

		builder.append(Messages.getString("StructuredGroupPage.12"), getOccurrenceField()); //$NON-NLS-1$
		builder.append(getRequiredField());
		builder.append(getUmlimited());

		JPanel p = builder.getPanel();
		p.setBorder(new EmptyBorder(10, 10, 10, 10));
		return p;
	}

	private JComponent getRequiredField() {
		// Despite the method name this is the skip box; isRequired returns its inverse.
		this.skip = new JCheckBox(Messages.getString("StructuredGroupPage.13")); //$NON-NLS-1$
		this.skip.setMnemonic(KeyEvent.VK_O);
		return this.skip;
	}

	private JComponent getUmlimited() {
		this.unlimited = new JCheckBox(Messages.getString("StructuredGroupPage.14")); //$NON-NLS-1$
		this.unlimited.setMnemonic(KeyEvent.VK_U);
		this.unlimited.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object source = e.getSource();
				if ((source instanceof JCheckBox)) {
					JCheckBox unlimited = (JCheckBox) source;
					// A checked box means unlimited, so the occurrence count is locked while it is
					// set.
					StructuredGroupPage.this.occurrenceField.setEnabled(!unlimited.isSelected());
				}
			}
		});
		return this.unlimited;
	}

	private JComponent getGroupNameField() {
		NameField nameField = new NameField(containerModel, groupModel);
		// Registered before wrapping, so the page monitors status changes of the name field.
		monitorStatusChangeEvent(nameField);
		nameTextField = new TextFieldFieldEditor(nameField);
		return nameTextField;
	}

	private JComponent getOccurrenceField() {
		// The default model starts at 0, steps by 1 and has no bounds; its values are Integer,
		// which getOccurrence casts to.
		SpinnerNumberModel model = new SpinnerNumberModel();
		this.occurrenceField = new JSpinner(model);
		return occurrenceField;
	}

	@Override
	public String getName() {
		return nameTextField.getText();
	}

	public int getOccurrence() {
		Integer value = (Integer) this.occurrenceField.getValue();
		return value.intValue();
	}

	public boolean isRequired() {
		return !this.skip.isSelected();
	}

	public boolean isUnlimited() {
		return this.unlimited.isSelected();
	}

}
