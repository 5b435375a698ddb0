/*
 * Represents one remote information field. Every routed event other than a callback reloads the
 * constraint from the remote side before the listener sees it, and a failure during reload is
 * delivered as an error event for this key instead of being thrown.
 */
package com.zenlatix.ds.common.dp.remote;

import com.zenlatix.ds.common.dp.connection.ConfigEvent;
import com.zenlatix.ds.common.dp.connection.InformationConfigElement;
import com.zenlatix.ds.common.dp.constraint.InformationConstraint;

class InformationConfigElementImpl extends ConfigElementImpl implements InformationConfigElement
{
	public InformationConfigElementImpl(String key, InformationConstraint constraint, RemoteDataProcessingConfiguratorWrapper wrapper)
	{
		super(key, constraint, wrapper);
	}

	public InformationConstraint getInformationConstraint()
	{
		return (InformationConstraint)getFieldConstraint();
	}

	void updated(ConfigEvent evt)
	{
		try {
			if(evt.getType() != ConfigEvent.TYPE_CALLBACK) {
				RemoteDataProcessingMarshalledObject mo = getRemoteConf().getConfigParam(getKey());
				ConfigParam param = (ConfigParam)mo.get(getModuleClassLoader());
				setFieldConstraint(param.getConstraint());
			}
			notify(evt);
		} catch (Throwable t) {
			notify(new ConfigEvent(this, getKey(), t));
		}
	}

}
