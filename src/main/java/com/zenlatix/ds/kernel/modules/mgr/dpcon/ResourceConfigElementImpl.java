/*
 * Configuration element for a parameter that names another resource. It finds the resources that
 * satisfy the parameter's constraint for this module through the connection, and caches that list
 * until the parameter changes. The reference name is read as the raw configuration string under
 * the element's key and written back through the configuration, which then raises a value-changed
 * notification.
 */
package com.zenlatix.ds.kernel.modules.mgr.dpcon;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.connection.ResourceConfigElement;
import com.zenlatix.ds.common.dp.connection.ResourceIdentifier;
import com.zenlatix.ds.common.dp.constraint.FieldConstraint;
import com.zenlatix.ds.common.dp.constraint.ResourceConstraint;
import com.zenlatix.ds.dp.spi.ParameterObject;
import com.zenlatix.ds.dp.spi.ResourceParameter;

import java.io.IOException;

class ResourceConfigElementImpl extends ConfigElementImpl implements ResourceConfigElement {
	
	private final ResourceParameter param;
	private final ResourceConstraint constraint;
	/**
	 * Cache for getAvailableResources; null means not yet loaded, or cleared by parameterUpdated.
	 */
	private ResourceIdentifier[] identifiers;
	
	ResourceConfigElementImpl(ResourceParameter param, DataProcessingConfiguratorImpl configuratorImpl) throws DataProcessingException, IOException {
		super(param, configuratorImpl);
		this.param = param;
		this.constraint = param.getConstraint();
	}
	
	@Override
	public ParameterObject getParameterObject() {
		return param;
	}
	
	@Override
	public FieldConstraint getFieldConstraint() {
		return constraint;
	}

	public ResourceConstraint getResourceConstraint() {
		return constraint;
	}

	/**
	 * The lookup runs only while the cache is null. DataProcessingException passes through
	 * unchanged and any other exception is wrapped in one, so a failed lookup leaves the cache
	 * empty for the next call.
	 */
	public ResourceIdentifier[] getAvailableResources() throws DataProcessingException, IOException {
		if (identifiers == null) {
			try {
				identifiers = getConnectionImpl().findAvailableResources(getResourceConstraint(), getModuleName());
			} catch (DataProcessingException e) {
				throw e;
			} catch (Exception e) {
				throw new DataProcessingException(e);
			}
		}
		
		return identifiers;
	}

	public String getReferenceName() throws DataProcessingException, IOException {
		// The reference name is the raw stored string for this element's key, without any further
		// conversion.
		return getConfigurationImpl().getRawString(getKey());
	}

	public void setReferenceName(String referenceName) throws DataProcessingException, IOException {
		getConfigurationImpl().setReferenceName(getKey(), referenceName);
		// Listeners are notified only after the configuration has accepted the new name; if
		// setReferenceName throws, no change is announced.
		notifyValueChanged();
	}

	@Override
	void parameterUpdated() {
		// Clearing the cache before notifying means listeners that ask for resources again see a
		// new lookup against the updated constraint; any failure is reported through
		// notifyUpdateFailed instead of being thrown.
		try {
			identifiers = null;
			notifyConstraintChanged();
		} catch (Throwable t) {
			notifyUpdateFailed(t);
		}
	}
}
