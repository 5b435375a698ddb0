/*
 * Config element for an information parameter: it exposes the parameter and its constraint, and
 * turns a parameter update into a constraint-changed notification.
 */
package com.zenlatix.ds.kernel.modules.mgr.dpcon;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.connection.InformationConfigElement;
import com.zenlatix.ds.common.dp.constraint.FieldConstraint;
import com.zenlatix.ds.common.dp.constraint.InformationConstraint;
import com.zenlatix.ds.dp.spi.InformationParameter;
import com.zenlatix.ds.dp.spi.ParameterObject;

import java.io.IOException;

class InformationConfigElementImpl
	extends ConfigElementImpl
	implements InformationConfigElement {
	private final InformationParameter param;
	private final InformationConstraint constraint;

	public InformationConfigElementImpl(
		InformationParameter param,
		DataProcessingConfiguratorImpl configuratorImpl)
		throws DataProcessingException, IOException {
		super(param, configuratorImpl);
		this.param = param;
		// Read once here, so both constraint getters return this same object for the element's
		// lifetime.
		this.constraint = param.getConstraint();
	}

	public ParameterObject getParameterObject() {
		return param;
	}

	public FieldConstraint getFieldConstraint() {
		return constraint;
	}

	public InformationConstraint getInformationConstraint() {
		return constraint;
	}

	void parameterUpdated() {
		// Any Throwable, errors included, is reported through notifyUpdateFailed instead of
		// reaching the caller.
		try {
			notifyConstraintChanged();
		} catch (Throwable t) {
			notifyUpdateFailed(t);
		}
	}
}
