/*
 * Holds what every remote config element shares: its key, its current constraint, a single
 * listener and the wrapper that reaches the remote configurator and the module class loader.
 * Changes made through an element return events from the remote side. The wrapper routes each
 * event to the element registered under its key, that element's updated refreshes its constraint
 * as needed, and notify hands the event to the listener.
 */
package com.zenlatix.ds.common.dp.remote;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.connection.ConfigElement;
import com.zenlatix.ds.common.dp.connection.ConfigEvent;
import com.zenlatix.ds.common.dp.connection.ConfigEventListener;
import com.zenlatix.ds.common.dp.constraint.FieldConstraint;
import com.zenlatix.ds.common.fw.Assert;

import java.io.IOException;
import java.util.TooManyListenersException;

class ConfigElementImpl implements ConfigElement
{
	private final String key;
	private FieldConstraint constraint;
	private ConfigEventListener listener;
	private final RemoteDataProcessingConfiguratorWrapper wrapper;

	public ConfigElementImpl(String key, FieldConstraint constraint, RemoteDataProcessingConfiguratorWrapper wrapper)
	{
		Assert.notNullNorBlank(key, "key");
		Assert.notNull(constraint, "Constraint");
		Assert.notNull(wrapper, "RemoteDataProcessingConfiguratorWrapper");
		this.key = key;
		this.constraint = constraint;
		this.wrapper = wrapper;
	}

	public String getKey() {
		return key;
	}

	public FieldConstraint getFieldConstraint()
	{
		return constraint;
	}

	public void setListener(ConfigEventListener listener)
		throws TooManyListenersException
	{
		// Replaces any earlier listener; with null, notify drops every event without delivering
		// it.
		this.listener = listener;
	}

	// Action
	public void actionPerformed(Object arg)
		throws DataProcessingException, IOException
	{
		// The returned events may name other keys too, so they go to the wrapper for routing
		// rather than straight to this element.
		ConfigEvent[] evt = getRemoteConf().actionPerformed(getKey(), arg);
		getWrapper().updated(evt);
	}

	// Overridden by subclasses that refresh their constraint on change
	void updated(ConfigEvent evt)
	{

	}

	void notify(ConfigEvent evt)
	{
		Assert.equals(getKey(), evt.getKey(), "ConfigEvent.key");
		if(listener != null) {
			if(evt.getSource() == null) {
				evt.setSource(this);
			}
			listener.updated(evt);
		}
	}

	// Friendly Methods
	void setFieldConstraint(FieldConstraint constraint)
	{
		Assert.notNull(constraint, "Constraint");
		this.constraint = constraint;
	}

	RemoteDataProcessingConfiguratorWrapper getWrapper()
	{
		return wrapper;
	}

	RemoteDataProcessingConfigurator getRemoteConf()
	{
		return wrapper.getConfigurator();
	}

	ClassLoader getModuleClassLoader()
	{
		return wrapper.getModuleClassLoader();
	}

}
