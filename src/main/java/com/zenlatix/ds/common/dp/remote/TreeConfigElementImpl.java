/*
 * Config element for a tree-typed parameter. Node lookups, per-node items, node value checks and
 * the whole NodeValue are forwarded to the remote configurator under this element's key. Nodes are
 * unmarshalled with the module class loader, and an absent result becomes an empty array. Both
 * setValues and outside changes pass through updated, which re-reads the constraint for non-value
 * events and then notifies listeners.
 */
package com.zenlatix.ds.common.dp.remote;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.NodeValue;
import com.zenlatix.ds.common.dp.connection.ConfigEvent;
import com.zenlatix.ds.common.dp.connection.Node;
import com.zenlatix.ds.common.dp.connection.TreeConfigElement;
import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.TreeConstraint;

import java.io.IOException;

class TreeConfigElementImpl extends ConfigElementImpl implements
		TreeConfigElement {

	TreeConfigElementImpl(String key, TreeConstraint constraint,
			RemoteDataProcessingConfiguratorWrapper wrapper)
			throws DataProcessingException, IOException {
		super(key, constraint, wrapper);
	}

	public TreeConstraint getTreeConstraint() {
		return (TreeConstraint) getFieldConstraint();
	}

	public Node[] getNodes() throws DataProcessingException, IOException {
		RemoteDataProcessingMarshalledObject mo = getRemoteConf().getNodes(
				getKey());
		if (mo == null) {
			// When the remote side returns no marshalled nodes, the result is an empty array,
			// never null.
			return new Node[0];
		}
		return (Node[]) mo.get(getModuleClassLoader());
	}

	public Item[] getItems(String nodeKey) throws DataProcessingException,
			IOException {
		return getRemoteConf().getNodeItems(getKey(), nodeKey);
	}

	public void verify(String nodeKey, String value)
			throws DataProcessingException, IOException {
		getRemoteConf().verifyNodeValue(getKey(), nodeKey, value);
	}

	public NodeValue getValues() throws DataProcessingException, IOException {
		return getRemoteConf().getNodeValues(getKey());
	}

	public void setValues(NodeValue values) throws DataProcessingException,
			IOException {
		ConfigEvent evt = getRemoteConf().setNodeValues(getKey(), values);
		// Routed through updated rather than notify, so a non-value event returned by the set also
		// refreshes the constraint.
		updated(evt);
	}

	@Override
	void updated(ConfigEvent evt) {
		try {
			// A plain value change leaves the constraint as it is; any other event type re-reads
			// it from the remote side.
			if (evt.getType() != ConfigEvent.TYPE_VALUE_CHANGED) {
				RemoteDataProcessingMarshalledObject mo = getRemoteConf()
						.getConfigParam(getKey());

				ConfigParam param = (ConfigParam) mo
						.get(getModuleClassLoader());
				setFieldConstraint(param.getConstraint());
			}
			notify(evt);
		} catch (Throwable t) {
			// A failure in the refresh or in notifying is reported as an error event carrying the
			// throwable, not thrown to the caller.
			notify(new ConfigEvent(this, getKey(), t));
		}
	}

}
