/*
 * Base for named models of structured text definitions, supplying a name field that rejects blank
 * names and names containing a slash. Subclasses provide column keys and an absolute path, and can
 * replace the name field through getNameFieldInstance.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.ClientContainerModel;
import com.zenlatix.ds.gui.core.model.NamedClientModel;
import com.zenlatix.ds.gui.core.model.field.FieldValueValidator;
import com.zenlatix.ds.gui.core.model.field.StringField;

public abstract class StructuredModel extends ClientContainerModel implements NamedClientModel {

	abstract String[] getColumnKeys();

	abstract String getAbsolutePath();

	public static final String TYPE_FIXED_LENGTH = "fixedLength";
	public static final String TYPE_VARIABLE_LENGTH = "variableLength";

	/**
	 * Every character listed here is refused in names; the error message lists them in this order.
	 */
	private static final char[] INVALID_CHARS = { '/' };

	private static final Status STATUS_EMPTY_NAME = new Status(Status.ERROR, Messages.getString("StructuredModel.2")); //$NON-NLS-1$

	protected NameField getNameFieldInstance(String name) {
		return new NameField(name);
	}

	protected static class NameField extends StringField {
		NameField(String name) {
			super(name);
			// A new field starts in the empty-name error until a value passes validation.
			setStatus(STATUS_EMPTY_NAME);
			addFieldValueValidator(new FieldValueValidator() {
				@Override
				public Status validate(Object newValue) {
					String newStrValue = (String) newValue;
					// Whitespace-only names count as empty, so "  " returns the shared empty-name
					// status.
					if ((newStrValue == null) || (newStrValue.trim().equals(""))) { //$NON-NLS-1$

						return StructuredModel.STATUS_EMPTY_NAME;
					}
					if (containsInvalidChar(newStrValue)) {
						// For "a/b" this returns an error whose message ends with "/".
						return new Status(Status.ERROR,
								new StringBuilder().append(Messages.getString("StructuredModel.4")) //$NON-NLS-1$
										.append(getInvalidCharString()).toString());
					}
					// Only names that pass both checks reach the inherited validation.
					return super.validate(newValue);
				}
			});
		}

		private String getInvalidCharString() {
			StringBuilder sb = new StringBuilder();
			for (char invalidCh : StructuredModel.INVALID_CHARS) {
				sb.append(invalidCh);
			}
			return sb.toString();
		}

		private boolean containsInvalidChar(String strValue) {
			for (char ch : strValue.toCharArray()) {
				for (char invalidCh : StructuredModel.INVALID_CHARS) {
					if (ch == invalidCh) {
						return true;
					}
				}
			}
			return false;
		}
	}
}
