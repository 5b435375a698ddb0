/*
 * Represents one remote property field whose value lives on the remote side. Reads, item lists and
 * writes each go through the remote configurator by key, while the cached constraint serves the
 * local check in verify.
 */
package com.zenlatix.ds.common.dp.remote;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.connection.ConfigEvent;
import com.zenlatix.ds.common.dp.connection.PropertyConfigElement;
import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.PropertyConstraint;
import com.zenlatix.ds.common.dp.constraint.VerificationException;

import java.io.IOException;

class PropertyConfigElementImpl extends ConfigElementImpl implements PropertyConfigElement
{
	public PropertyConfigElementImpl(String key, PropertyConstraint constraint, RemoteDataProcessingConfiguratorWrapper wrapper)
	{
		super(key, constraint, wrapper);
	}

	public PropertyConstraint getPropertyConstraint()
	{
		return (PropertyConstraint)getFieldConstraint();
	}

	public Item[] getItems()
		throws DataProcessingException, IOException
	{
		return getRemoteConf().getItems(getKey());
	}

	public void verify(String value)
		throws DataProcessingException, IOException
	{
		// The local constraint check runs first and any exception from it becomes a
		// VerificationException, so the remote verify is reached only for values that pass
		// locally.
		try {
			getPropertyConstraint().verify(value);
		} catch(Exception e) {
			throw new VerificationException(e);
		}
		getRemoteConf().verify(getKey(), value);
	}

	public String getValue()
		throws DataProcessingException, IOException
	{
		return getRemoteConf().getValue(getKey());
	}

	public void setValue(String value)
		throws DataProcessingException, IOException
	{
		// The returned events can name any key, so the wrapper routes each one to the element
		// loaded under that key.
		ConfigEvent[] evt = getRemoteConf().setValue(getKey(), value);
		getWrapper().updated(evt);
	}

	void updated(ConfigEvent evt)
	{
		try {
			// Only value-changed events skip reloading the constraint; every other type, callbacks
			// included, refetches it first.
			if(evt.getType() != ConfigEvent.TYPE_VALUE_CHANGED) {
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
