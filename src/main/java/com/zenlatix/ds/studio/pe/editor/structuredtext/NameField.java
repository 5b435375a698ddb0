/*
 * StringField for a model's name that refuses empty names and names already used in the parent
 * container. The container and the named model are fixed at construction, and the validator reads
 * the model's current name each time so an unchanged name is not counted as a clash.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.ClientContainerModel;
import com.zenlatix.ds.gui.core.model.ClientModelUtil;
import com.zenlatix.ds.gui.core.model.NamedClientModel;
import com.zenlatix.ds.gui.core.model.field.FieldValueValidator;
import com.zenlatix.ds.gui.core.model.field.StringField;

public class NameField extends StringField {


	private static final Status NAME_NOT_DEFINED = new Status(Status.ERROR, Messages.getString("NameField.0")); //$NON-NLS-1$
	private static final Status INVALID_NAME = new Status(Status.ERROR, Messages.getString("NameField.1")); //$NON-NLS-1$
	private static final Status EXISTING_NAME = new Status(Status.ERROR, Messages.getString("NameField.2")); //$NON-NLS-1$

	private final ClientContainerModel container;
	private final NamedClientModel model;
	
	public NameField(ClientContainerModel container, NamedClientModel model) {
		super("name");
		Assert.notNull(container, "Container"); //$NON-NLS-1$
		Assert.notNull(model, "Model");
		this.container = container;
		this.model = model;
		addFieldValueValidator(new FieldValueValidatorImpl());
	}
	
	private class FieldValueValidatorImpl extends FieldValueValidator {
		
		/**
		 * Checks run in order: undefined name, same as the current name, already used in the
		 * container, then the inherited checks.
		 */
		public Status validate(Object newValue) {
			String newString = (String) newValue;
			// Null, or text that trims to the NameField.6 message, counts as no name.
			if (newString == null ||
					newString.trim().equals(Messages.getString("NameField.6"))) { //$NON-NLS-1$
				return NAME_NOT_DEFINED;
			}
			else if (newString.equals(model.getName())) {
				return Status.STATUS_OK;
			}
			else if (ClientModelUtil.isUsedName(container, newString)) {
				return EXISTING_NAME;
			}
			else {
				return super.validate(newValue);
			}
		}
	}
}
