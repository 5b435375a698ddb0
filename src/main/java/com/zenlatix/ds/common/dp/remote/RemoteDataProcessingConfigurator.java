/*
 * Declares the remote calls a config client makes against one configurator, each field being
 * addressed by a string key. Calls whose results hold module-specific classes return a
 * RemoteDataProcessingMarshalledObject, which the client wrapper unwraps with the module's class
 * loader; the remotehandler notes give the type inside. Calls that change state return ConfigEvent
 * values describing the change, which the wrapper dispatches to elements by key.
 */
package com.zenlatix.ds.common.dp.remote;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.NodeValue;
import com.zenlatix.ds.common.dp.connection.ConfigEvent;
import com.zenlatix.ds.common.dp.connection.ResourceIdentifier;
import com.zenlatix.ds.common.dp.constraint.Item;

import java.io.IOException;
import java.rmi.Remote;
import java.util.Properties;

public interface RemoteDataProcessingConfigurator extends Remote
{
	//! @remotehandler RemoteDataProcessingMarshalledObject ParameterGroup[]
	RemoteDataProcessingMarshalledObject getGroups()
	throws DataProcessingException, IOException;
	//! @remotehandler RemoteDataProcessingMarshalledObject ConfigParam[]
	RemoteDataProcessingMarshalledObject getConfigParams(String key)
	throws DataProcessingException, IOException;
	//! @remotehandler RemoteDataProcessingMarshalledObject ConfigParam
	RemoteDataProcessingMarshalledObject getConfigParam(String key)
	throws DataProcessingException, IOException;

	RemoteDataProcessingMarshalledObject getColumns(String key)
	throws DataProcessingException, IOException;
	RemoteDataProcessingMarshalledObject getNodes(String key)
	throws DataProcessingException, IOException;
	//! @remotehandler Properties Properties
	Properties getProperties()
	throws DataProcessingException, IOException;
	void close()
	throws DataProcessingException, IOException;

	/**
	 * Item list for a plain property; the overloads below serve tree nodes and table columns or
	 * rows.
	 */
	Item[] getItems(String key)
	throws DataProcessingException, IOException;
	// tree
	Item[] getNodeItems(String key, String node)
	throws DataProcessingException, IOException;
	// table
	Item[] getItems(String key, String column)
	throws DataProcessingException, IOException;
	Item[] getItems(String key, int row)
	throws DataProcessingException, IOException;

	/**
	 * PropertyConfigElementImpl calls this only after its local constraint check has passed.
	 */
	void verify(String key, String value)
	throws DataProcessingException, IOException;

	// tree
	void verifyNodeValue(String key, String node,String value)
	throws DataProcessingException, IOException;
	// table
	void verify(String key, String column, String value)
	throws DataProcessingException, IOException;
	// table
	void verify(String key, int row, String value)
	throws DataProcessingException, IOException;
	ResourceIdentifier[] getAvailableResources(String key)
	throws DataProcessingException, IOException;
	String getValue(String key)
	throws DataProcessingException, IOException;
	String[][] getTableValues(String key)
	throws DataProcessingException, IOException;
	/**
	 * The returned events may name several keys; the wrapper delivers each to the element loaded
	 * under that key and skips the rest.
	 */
	ConfigEvent[] actionPerformed(String key, Object arg)
	throws DataProcessingException, IOException;
	ConfigEvent[] setValue(String key, String value)
	throws DataProcessingException, IOException;
	/**
	 * Table and tree writes return a single event, unlike setValue, actionPerformed and
	 * setReferenceName, which return arrays.
	 */
	ConfigEvent setTableValues(String key,String[][] values)
	throws DataProcessingException, IOException;
	ConfigEvent setTableValue(String key, int row, int column, String value)
	throws DataProcessingException, IOException;
	ConfigEvent insertRow(String key, int row)
	throws DataProcessingException, IOException;
	ConfigEvent swap(String key, int from, int to)
	throws DataProcessingException, IOException;
	NodeValue getNodeValues(String key)
	throws DataProcessingException, IOException;
	ConfigEvent setNodeValues(String key, NodeValue values)
	throws DataProcessingException, IOException;
	String getReferenceName(String key)
	throws DataProcessingException, IOException;
	ConfigEvent[] setReferenceName(String key, String name)
	throws DataProcessingException, IOException;
}
