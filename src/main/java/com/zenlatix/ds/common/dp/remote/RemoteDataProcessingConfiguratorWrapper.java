/*
 * Adapts a remote configurator into the local DataProcessingConfigurator view, unmarshalling
 * results with the module class loader inherited from ModuleWrapper. getElements turns each
 * group's ConfigParam list into typed element objects, caching them per group and indexing every
 * one by key; updated then uses that index to hand remote events to the right element. All remote
 * access goes through getConfigurator, so once close has cleared the reference every such call
 * fails with IllegalStateException.
 */
package com.zenlatix.ds.common.dp.remote;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.connection.ConfigElement;
import com.zenlatix.ds.common.dp.connection.ConfigEvent;
import com.zenlatix.ds.common.dp.connection.DataProcessingConfigurator;
import com.zenlatix.ds.common.dp.constraint.ActionConstraint;
import com.zenlatix.ds.common.dp.constraint.FieldConstraint;
import com.zenlatix.ds.common.dp.constraint.InformationConstraint;
import com.zenlatix.ds.common.dp.constraint.ParameterGroup;
import com.zenlatix.ds.common.dp.constraint.PropertyConstraint;
import com.zenlatix.ds.common.dp.constraint.ResourceConstraint;
import com.zenlatix.ds.common.dp.constraint.TableConstraint;
import com.zenlatix.ds.common.dp.constraint.TreeConstraint;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

class RemoteDataProcessingConfiguratorWrapper extends ModuleWrapper implements DataProcessingConfigurator
{
	private static final long serialVersionUID = -2172305658530753881L;
	/**
	 * Group name to the element array built for it; a repeated getElements call returns the same
	 * array without a remote call.
	 */
	private final Map groupElements = new HashMap();
	/**
	 * Key to element across all loaded groups; events and the key lookups below find only elements
	 * whose group has been loaded.
	 */
	private final Map allElements = new HashMap();
	private RemoteDataProcessingConfigurator configurator;

	public RemoteDataProcessingConfiguratorWrapper(RemoteDataProcessingConfigurator configurator, String moduleName)
	{
		super(moduleName);
		this.configurator = configurator;
	}

	public ParameterGroup[] getGroups()
		throws DataProcessingException, IOException
	{
		RemoteDataProcessingMarshalledObject mo = getConfigurator().getGroups();
		// A null marshalled object is passed through as null rather than as an empty array.
		if(mo == null) return null;
		return (ParameterGroup[])mo.get(getModuleClassLoader());
	}

	public ConfigElement[] getElements(String group)
		throws DataProcessingException, IOException
	{
		ConfigElement[] elements = (ConfigElement[])groupElements.get(group);
		if(elements != null) {
			return elements;
		}

		RemoteDataProcessingMarshalledObject mo = getConfigurator().getConfigParams(group);
		ConfigParam[] params;
		// No params yields an empty array, which is still cached, so the group is not fetched
		// again.
		if(mo == null) {
			params = new ConfigParam[0];
		} else {
			params = (ConfigParam[])mo.get(getModuleClassLoader());
		}

		elements = new ConfigElement[params.length];
		for(int i = 0; i < params.length; ++i) {
			ConfigElement elem = createConfigElement(params[i]);
			// If two groups hold the same key, the later group's element replaces the earlier one
			// here, and events for that key reach only it.
			allElements.put(params[i].getKey(), elem);
			elements[i] = elem;
		}

		groupElements.put(group,elements);
		return elements;
	}

	public Properties getProperties()
		throws DataProcessingException, IOException
	{
		return getConfigurator().getProperties();
	}

	public void close()
		throws DataProcessingException, IOException
	{
		if(configurator != null) {
			// The reference is cleared even when the remote close throws, so a second close does
			// nothing and later calls fail at once.
			try {
				configurator.close();
			} finally {
				configurator = null;
			}
		}
	}

	public void finalize()
		throws Throwable
	{
		try {
			// Closes the remote configurator when the wrapper is garbage-collected without an
			// explicit close.
			close();
		} finally {
			super.finalize();
		}
	}

	RemoteDataProcessingConfigurator getConfigurator() {
		if(configurator == null) {
			throw new IllegalStateException("already closed");
		}
		return configurator;
	}

	void updated(ConfigEvent[] evt)
	{
		// Keys with no loaded element are skipped. With events for A and B where only A's group
		// was passed to getElements, only A's updated runs.
		if(evt == null) return;
		for(int i = 0; i < evt.length; ++i) {
			ConfigElementImpl elem = (ConfigElementImpl)allElements.get(evt[i].getKey());
			if(elem != null) {
				elem.updated(evt[i]);
			}
		}
	}

	private ConfigElementImpl createConfigElement(ConfigParam param)
		throws DataProcessingException, IOException
	{
		String key = param.getKey();
		FieldConstraint constraint = param.getConstraint();
		// The first matching check wins, so a constraint implementing both PropertyConstraint and
		// TableConstraint becomes a property element; a constraint of none of these kinds raises
		// IllegalArgumentException.
		if(constraint instanceof PropertyConstraint) {
			return new PropertyConfigElementImpl(key, (PropertyConstraint)constraint, this);
		}
		if(constraint instanceof ActionConstraint) {
			return new ActionConfigElementImpl(key, (ActionConstraint)constraint, this);
		}
		if(constraint instanceof InformationConstraint) {
			return new InformationConfigElementImpl(key, (InformationConstraint)constraint, this);
		}
		if(constraint instanceof TableConstraint) {
			return new TableConfigElementImpl(key, (TableConstraint)constraint, this);
		}
		if(constraint instanceof TreeConstraint) {
			return new TreeConfigElementImpl(key, (TreeConstraint)constraint, this);
		}
		if(constraint instanceof ResourceConstraint) {
			return new ResourceConfigElementImpl(key, (ResourceConstraint)constraint, this);
		}

		throw new IllegalArgumentException("Unexpected constraint [" + constraint.getClass().getName() + "]");
	}

	/**
	 * Returns the element under this key only if it is a property element; a missing key and an
	 * element of another kind each raise IllegalArgumentException. The lookups below follow the
	 * same pattern for their own element types.
	 */
	private PropertyConfigElementImpl getPropertyConfigElement(String key)
	{
		ConfigElementImpl elem =  (ConfigElementImpl)allElements.get(key);
		if(elem == null) {
			throw new IllegalArgumentException("Key[" + key + "] not found.");
		}

		if(elem instanceof PropertyConfigElementImpl) {
			return (PropertyConfigElementImpl)elem;
		}

		throw new IllegalArgumentException("Key[" + key + "] not PropertyConfigElement.");
	}

	private ActionConfigElementImpl getActionConfigElement(String key)
	{
		ConfigElementImpl elem =  (ConfigElementImpl)allElements.get(key);
		if(elem == null) {
			throw new IllegalArgumentException("Key[" + key + "] not found.");
		}

		if(elem instanceof ActionConfigElementImpl) {
			return (ActionConfigElementImpl)elem;
		}

		throw new IllegalArgumentException("Key[" + key + "] not ActionConfigElement.");
	}

	private TableConfigElementImpl getTableConfigElement(String key)
	{
		ConfigElementImpl elem =  (ConfigElementImpl)allElements.get(key);
		if(elem == null) {
			throw new IllegalArgumentException("Key[" + key + "] not found.");
		}

		if(elem instanceof TableConfigElementImpl) {
			return (TableConfigElementImpl)elem;
		}

		throw new IllegalArgumentException("Key[" + key + "] not TableConfigElement.");
	}

	private TreeConfigElementImpl getTreeConfigElement(String key)
	{
		ConfigElementImpl elem =  (ConfigElementImpl)allElements.get(key);
		if(elem == null) {
			throw new IllegalArgumentException("Key[" + key + "] not found.");
		}

		if(elem instanceof TreeConfigElementImpl) {
			return (TreeConfigElementImpl)elem;
		}

		throw new IllegalArgumentException("Key[" + key + "] not TreeConfigElement.");
	}

	private ResourceConfigElementImpl getResourceConfigElement(String key)
	{
		ConfigElementImpl elem =  (ConfigElementImpl)allElements.get(key);
		if(elem == null) {
			throw new IllegalArgumentException("Key[" + key + "] not found.");
		}

		if(elem instanceof ResourceConfigElementImpl) {
			return (ResourceConfigElementImpl)elem;
		}

		throw new IllegalArgumentException("Key[" + key + "] not ResourceConfigElement.");
	}

}
