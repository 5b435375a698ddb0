/*
 * Represents one remote action field and keeps its constraint in step with the remote side. Every
 * routed event except a callback first reloads the constraint through getConfigParam, then reaches
 * the listener.
 */
package com.zenlatix.ds.common.dp.remote;

import com.zenlatix.ds.common.dp.connection.ActionConfigElement;
import com.zenlatix.ds.common.dp.connection.ConfigEvent;
import com.zenlatix.ds.common.dp.constraint.ActionConstraint;

class ActionConfigElementImpl extends ConfigElementImpl implements ActionConfigElement
{
	public ActionConfigElementImpl(String key, ActionConstraint constraint, RemoteDataProcessingConfiguratorWrapper wrapper)
	{
		super(key, constraint, wrapper);
	}

	public ActionConstraint getActionConstraint()
	{
		return (ActionConstraint)getFieldConstraint();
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
			// A failure while reloading or unmarshalling is reported to the listener as an error
			// event for this key instead of being thrown.
			notify(new ConfigEvent(this, getKey(), t));
		}
	}

}
