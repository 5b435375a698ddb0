/*
 * Config element for a resource-typed parameter that reads and writes its reference name through
 * the remote configurator under this element's key. The available resources are fetched once, in
 * the constructor, and later calls return that same array. Incoming events first refresh the
 * constraint unless they are plain value changes, then go to listeners.
 */
package com.zenlatix.ds.common.dp.remote;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.connection.ConfigEvent;
import com.zenlatix.ds.common.dp.connection.ResourceConfigElement;
import com.zenlatix.ds.common.dp.connection.ResourceIdentifier;
import com.zenlatix.ds.common.dp.constraint.ResourceConstraint;

import java.io.IOException;

class ResourceConfigElementImpl extends ConfigElementImpl implements
		ResourceConfigElement {

	private ResourceIdentifier[] identifiers;

	ResourceConfigElementImpl(String key, ResourceConstraint constraint,
			RemoteDataProcessingConfiguratorWrapper wrapper)
			throws DataProcessingException, IOException {
		super(key, constraint, wrapper);
		identifiers = getRemoteConf().getAvailableResources(getKey());
	}

	public ResourceConstraint getResourceConstraint() {
		return (ResourceConstraint) getFieldConstraint();
	}

	public ResourceIdentifier[] getAvailableResources()
			throws DataProcessingException, IOException {
		return identifiers;
	}

	public String getReferenceName() throws DataProcessingException,
			IOException {
		return getRemoteConf().getReferenceName(getKey());
	}

	public void setReferenceName(String referenceName)
			throws DataProcessingException, IOException {
		ConfigEvent[] evt = getRemoteConf().setReferenceName(getKey(),
				referenceName);
		// A remote set may yield several events, so the whole array goes to the wrapper instead of
		// straight to listeners.
		getWrapper().updated(evt);
	}

	@Override
	void updated(ConfigEvent evt) {
		try {
			// For any event type other than a value change, the constraint is fetched again and
			// unmarshalled with the module class loader before listeners hear of the event.
			if (evt.getType() != ConfigEvent.TYPE_VALUE_CHANGED) {
				RemoteDataProcessingMarshalledObject mo = getRemoteConf()
						.getConfigParam(getKey());
				ConfigParam param = (ConfigParam) mo
						.get(getModuleClassLoader());
				setFieldConstraint(param.getConstraint());
			}
			notify(evt);
		} catch (Throwable t) {
			// Any failure, including a null marshalled object or a failed cast, becomes an error
			// event carrying the throwable instead of being thrown.
			notify(new ConfigEvent(this, getKey(), t));
		}
	}

}
