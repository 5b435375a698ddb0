/*
 * StringField that flags any value StructuredFieldModel.validateNibble rejects. It returns an
 * error Status built fresh for each failure and STATUS_OK otherwise.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.field.FieldValueValidator;
import com.zenlatix.ds.gui.core.model.field.StringField;

public class NibbleField extends StringField {

	public NibbleField(String id) {
		super(id);
		addFieldValueValidator(new FieldValueValidator(){
			public Status validate(Object newValue) {
				if (!StructuredFieldModel.validateNibble((String) newValue)) {
					return new Status(Status.ERROR, Messages.getString("NibbleField.0")); //$NON-NLS-1$
				}
				return Status.STATUS_OK;
			}
		});
	}
}
