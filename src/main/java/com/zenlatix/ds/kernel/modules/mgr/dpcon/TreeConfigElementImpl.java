/*
 * Exposes a tree-shaped parameter as a configuration element, backed by a tree from the
 * configuration under this element's key. The constructor first builds the item map, then obtains
 * the tree and seeds it with loaded initial values only when no tree existed for the key yet. Node
 * item lists are loaded lazily on first request and cached in the map. A parameter update rebuilds
 * the map and tree, applies any pending new values once, and reports the outcome through a
 * notification instead of throwing.
 */
package com.zenlatix.ds.kernel.modules.mgr.dpcon;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.NodeValue;
import com.zenlatix.ds.common.dp.connection.Node;
import com.zenlatix.ds.common.dp.connection.TreeConfigElement;
import com.zenlatix.ds.common.dp.constraint.FieldConstraint;
import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.PropertyConstraint;
import com.zenlatix.ds.common.dp.constraint.TreeConstraint;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.dp.mgr.TreeImpl;
import com.zenlatix.ds.dp.spi.ParameterObject;
import com.zenlatix.ds.dp.spi.TreeInitialValueLoader;
import com.zenlatix.ds.dp.spi.TreeNode;
import com.zenlatix.ds.dp.spi.TreeParameter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class TreeConfigElementImpl extends ConfigElementImpl implements
		TreeConfigElement {
	private final TreeParameter param;
	private final TreeConstraint constraint;
	/**
	 * Node key to item array; a present key marks a node that offers items, and a null value means
	 * its items are not loaded yet.
	 */
	private Map itemMap = new HashMap();
	private TreeImpl tree;

	TreeConfigElementImpl(final TreeParameter param,
			DataProcessingConfiguratorImpl configuratorImpl)
			throws DataProcessingException, IOException {
		super(param, configuratorImpl);
		this.param = param;
		this.constraint = param.getConstraint();
		try {
			TreeNode[] nodeArray = param.getNodes();
			prepareItems(nodeArray);
			// Both branches call createTree, but initial values are loaded only when no tree
			// existed for this key beforehand.
			if (getConfigurationImpl().isTree(getKey()) == false) {
				tree = getConfigurationImpl().createTree(getKey());
				// set initial values.
				TreeInitialValueLoader loader = param.getInitialValueLoader();
				NodeValue values = null;
				if (loader != null) {
					values = loader.loadInitialValues(param, getConfigurator());
				}
				if (values != null) {
					tree.setValues(values);
				}
			} else {
				tree = getConfigurationImpl().createTree(getKey());
			}
		} catch (DataProcessingException e) {
			throw e;
		} catch (Exception e) {
			throw new DataProcessingException(e);
		}
	}

	/**
	 * Selective nodes and nodes with an item loader get a null placeholder, keeping any already
	 * cached items; other nodes lose their entry, so items for them become null.
	 */
	private void prepareItems(TreeNode[] nodeArray) {
		for (int i = 0; i < nodeArray.length; i++) {
			PropertyConstraint c = nodeArray[i].getConstraint();
			if (c.isSelective() == false
					&& nodeArray[i].getItemLoader() == null) {
				itemMap.remove(nodeArray[i].getKey());
			} else {
				// A node with an item loader is forced selective so its constraint agrees with the
				// offered item list.
				c.setSelective(true);
				if (itemMap.containsKey(nodeArray[i].getKey()) == false) {
					itemMap.put(nodeArray[i].getKey(), null);
				}
			}
		}
	}

	public Node[] getNodes() throws DataProcessingException, IOException {
		TreeNode[] nodeArray = param.getNodes();
		Node[] nodes = new Node[nodeArray.length];

		for (int i = 0; i < nodes.length; i++) {
			nodes[i] = new Node(nodeArray[i].getKey(),
					nodeArray[i].getConstraint(), nodeArray[i].getChildren());
		}
		return nodes;
	}

	public ParameterObject getParameterObject() {
		return param;
	}

	public FieldConstraint getFieldConstraint() {
		return constraint;
	}

	public TreeConstraint getTreeConstraint() {
		return constraint;
	}

	/**
	 * Returns null for nodes without an item source; otherwise the first call loads through
	 * loadItems and caches the array for later calls.
	 */
	public Item[] getItems(String nodeKey) throws DataProcessingException,
			IOException {
		if (itemMap.containsKey(nodeKey) == false) {
			return null;
		}
		Item[] items = (Item[]) itemMap.get(nodeKey);
		if (items == null) {
			TreeNode node = param.getNode(nodeKey);
			Assert.notNull(node, "TreeNode");
			items = loadItems(node.getConstraint(), node.getItemLoader());
			itemMap.put(nodeKey, items);
			return items;
		}
		return items;
	}

	public void verify(String nodeKey, String value)
			throws DataProcessingException, IOException {
		TreeNode node = param.getNode(nodeKey);
		// An unknown node key skips verification rather than failing.
		if (node == null) {
			return;
		}
		verify(node.getConstraint(), node.getVerifier(), value);
	}

	public NodeValue getValues() throws DataProcessingException, IOException {
		return tree.toNodeValues();
	}

	public void setValues(NodeValue node) throws DataProcessingException,
			IOException {
		tree.setValues(node);
		// Listeners are notified only after the tree holds the new values.
		notifyValueChanged();
	}

	@Override
	void parameterUpdated() {
		try {
			prepareItems(param.getNodes());
			this.tree = getConfigurationImpl().createTree(getKey());
		
			// Pending new values are cleared after use, so a later update without new values only
			// signals a constraint change.
			if(param.getNewValues() != null){
				tree.setValues(param.getNewValues());
				param.setNewValues(null);
				notifyParameterUpdated();
			}else{
				notifyConstraintChanged();				
			}
		} catch (Throwable e) {
			notifyUpdateFailed(e);
		}
	}
}
