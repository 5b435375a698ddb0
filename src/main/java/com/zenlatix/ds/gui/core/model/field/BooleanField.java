package com.zenlatix.ds.gui.core.model.field;

import com.zenlatix.ds.common.fw.Assert;

public final class BooleanField extends Field {

	/**
	 * @param id
	 */
	public BooleanField(String id) {
		this(id, false);
	}

	/**
	 * @param id
	 * @param value
	 */
	public BooleanField(String id, boolean value) {
		super(id, Boolean.valueOf(value));
	}

	/**
	 * @param id
	 * @param value
	 * @param copy
	 */
	public BooleanField(String id, boolean value, boolean copy) {
		super(id, Boolean.valueOf(value), copy);
	}

	/**
	 * @see com.zenlatix.ds.gui.core.model.field.Field#getValueAsString()
	 */
	public String getValueAsString() {
		return String.valueOf(getValue());
	}

	/**
	 * @see com.zenlatix.ds.gui.core.model.field.Field#setValueByString(java.lang.String)
	 */
	public void setValueByString(String value) {
		Assert.notNull(value, "value");
		// Boolean.valueOf gives true only for "true" in any case; any other text, such as "yes" or
		// "1", sets false.
		setValue(Boolean.valueOf(value).booleanValue());
	}

	/**
	 * @param newValue
	 */
	public void setValue(boolean newValue) {
		setValueObject(Boolean.valueOf(newValue));
	}

	/**
	 * @return <code>true</code> if value of this property is <code>true</code>
	 *         ; otherwise, <code>false</code>.
	 */
	public boolean getValue() {
		// A null value reads as false, so callers never see a null from this getter.
		if (getValueObject() == null) {
			return false;
		}
		return ((Boolean) getValueObject()).booleanValue();
	}
}
