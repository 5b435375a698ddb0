/*
 * Config element for a simple property parameter. It stores its value in the shared configuration
 * under its key and offers selectable items when the parameter is selective. It writes parameter
 * updates into the stored value before notifying listeners.
 */
package com.zenlatix.ds.kernel.modules.mgr.dpcon;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.connection.PropertyConfigElement;
import com.zenlatix.ds.common.dp.constraint.FieldConstraint;
import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.PropertyConstraint;
import com.zenlatix.ds.dp.spi.ParameterObject;
import com.zenlatix.ds.dp.spi.SimpleParameter;

import java.io.IOException;

class PropertyConfigElementImpl extends ConfigElementImpl
	implements PropertyConfigElement {
	private final SimpleParameter param;
	private final PropertyConstraint constraint;
	private final boolean selective;
	private Item[] items;

	public PropertyConfigElementImpl(
		SimpleParameter param,
		DataProcessingConfiguratorImpl configuratorImpl)
		throws DataProcessingException, IOException {
		super(param, configuratorImpl);
		this.param = param;
		this.constraint = param.getConstraint();
		// An item loader makes the element selective even when the constraint is not, and the
		// constraint is switched to selective too, so both agree.
		if (constraint.isSelective() || param.getItemLoader() != null) {
			constraint.setSelective(true);
			selective = true;
		} else {
			selective = false;
		}

		// Fills an unset value with the constraint's initial value and leaves any stored value
		// untouched.
		if (getConfigurationImpl().getValue(getKey()).isNull()) {
			getConfigurationImpl().setValue(getKey(), constraint.getInitialValue());
		}
	}

	public ParameterObject getParameterObject() {
		return param;
	}

	public FieldConstraint getFieldConstraint() {
		return constraint;
	}

	public PropertyConstraint getPropertyConstraint() {
		return constraint;
	}

	public Item[] getItems() throws DataProcessingException, IOException {
		if (!selective) {
			return null;
		}
		// Loaded on first request and cached; parameterUpdated clears the cache so the next call
		// reloads.
		if (items == null) {
			items = loadItems(constraint, param.getItemLoader());
		}
		return items;
	}

	public void verify(String value) throws DataProcessingException, IOException {
		verify(constraint, param.getVerifier(), value);
	}

	public String getValue() throws DataProcessingException, IOException {
		return getConfigurationImpl().getRawString(getKey());
	}

	public void setValue(String value) throws DataProcessingException, IOException {
		getConfigurationImpl().setValue(getKey(), value);
		notifyValueChanged();
	}

	void parameterUpdated() {
		try {
			items = null;

			// A pending new value is written once and then cleared on the parameter, so a later
			// update without one only reports a constraint change.
			if (param.getNewValue()!=null) {
				getConfigurationImpl().setValue(getKey(), param.getNewValue());
				param.setNewValue(null);
				// Selectiveに関わらず通知する。
				notifyParameterUpdated();
			}

			notifyConstraintChanged();
		} catch (Throwable t) {
			notifyUpdateFailed(t);
		}
	}
}
