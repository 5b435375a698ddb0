/*
 * Base wizard page for one structured-text field: it builds the page title, description and icon
 * from the field model and keeps the model, parent container and write flag for subclasses. It
 * also ties the third button flag to the validity of the name editor. Subclasses build the page
 * through initGUI, initField and initContentPane, and they must install the name editor with
 * setNameField first, because getFieldName, statusChanged and getDefaultFocusComponent read it
 * directly.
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

import javax.swing.ImageIcon;
import javax.swing.JComponent;

public abstract class StructuredFieldPage extends BasicWizardPage implements StructuredTextConstants{

	private final Services services;
	private final StructuredFieldModel field;
	private final ClientContainerModel parent;
	private final boolean _writeOperation;
	
	private TextFieldFieldEditor nameTextField;

	/**
	 * コンストラクタ
	 * @param services
	 * @param parent 親モデル
	 * @param field 
	 * @param textType テキストのタイプ
	 */
	public StructuredFieldPage(Services services, ClientContainerModel parent, StructuredFieldModel field, 
			String textType, boolean isFormat, boolean writeOperation) {
		super(Messages.getString("StructuredFieldPage.0"), //$NON-NLS-1$
				textType + Messages.getString("StructuredFieldPage.1"), //$NON-NLS-1$
				getImageIcon(services, field, isFormat, writeOperation));

		this.services = services;
		this.field = field;
		this.parent = parent;
		_writeOperation = writeOperation;
	}
	
	protected abstract void initGUI();
	protected abstract void initField();
	
	public String getFieldName() {
		return nameTextField.getText();
	}
	
	public void setFieldNameTextField(String value) {
		nameTextField.setText(value);
	}	

	/**
	 * Starts with only the third flag set; statusChanged clears it whenever the name editor
	 * reports anything but STATUS_OK.
	 */
	protected void initButtons() {
		setButtonsEnabled(false, false, true);	
	}
	
	protected void statusChanged() {
		if(nameTextField.getStatus() != Status.STATUS_OK) {
			setButtonsEnabled(false, false, false);
		}else {
			setButtonsEnabled(false, false, true);
		}		
	}
	
	public JComponent getDefaultFocusComponent() {
		nameTextField.selectAll();
		return nameTextField;
	}
	
	/**
	 * Static because it is evaluated inside the super call. The icon file is named after the
	 * runtime class, for example FixedlengthField.png, or FixedlengthField_Fixed.png when the page
	 * is for a write operation and not for a format.
	 */
	private static ImageIcon getImageIcon(Services services, 
			StructuredFieldModel field, boolean isFormat, boolean isWrite) {
		Assert.notNull(services, "Services"); //$NON-NLS-1$
		StudioService desktopService = 
			(StudioService)services.find(StudioService.class);
		StudioContext context = desktopService.getStudioContext();
		
		String iconName = field.getClass().getSimpleName() + ".png"; //$NON-NLS-1$
		if (!isFormat && isWrite) {
			iconName = field.getClass().getSimpleName() + "_Fixed.png"; //$NON-NLS-1$
		}
		return context.getStudioResources().getImage(iconName);		
	}
	
	protected StructuredFieldModel getFieldModel() {
		return field;
	}
	
	protected ClientContainerModel getParentModel() {
		return parent;
	}
	
	protected TextFieldFieldEditor getNameField() {
		return nameTextField;
	}
	
	/**
	 * Wraps the given field in a new editor on each call, replacing any earlier one.
	 */
	protected void setNameField(NameField nameField) {
		nameTextField = new TextFieldFieldEditor(nameField);
	}
	
	protected boolean isWriteOperation() {
		return _writeOperation;
	}
	
	protected abstract void initContentPane();
}
