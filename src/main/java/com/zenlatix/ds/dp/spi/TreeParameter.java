/*
 * Describes a tree-shaped parameter: a required tree constraint, node definitions indexed by
 * unique key, an optional loader for initial node values, the values currently stored in the
 * configuration, and pending new values.
 */
package com.zenlatix.ds.dp.spi;

import com.zenlatix.ds.common.dp.NodeValue;
import com.zenlatix.ds.common.dp.constraint.DuplicatedKeyException;
import com.zenlatix.ds.common.dp.constraint.TreeConstraint;
import com.zenlatix.ds.common.fw.Assert;

import java.util.HashMap;
import java.util.Map;

public class TreeParameter extends ParameterObject {

    private static final long serialVersionUID = 387895771516384939L;

    private final TreeConstraint constraint;
    /**
     * Maps each node key to its TreeNode; HashMap keeps no ordering, so getNodes returns the nodes
     * in no defined order.
     */
    private final Map nodeMap = new HashMap();
    private TreeInitialValueLoader initialValueLoader;

    private NodeValue newValues;

    public TreeParameter(String key, TreeConstraint constraint) {
        super(key);
        Assert.notNull(constraint, "constraint");
        this.constraint = constraint;
    }

    public TreeConstraint getConstraint() {
        return constraint;
    }

    public void addNode(TreeNode node) {
        Assert.notNull(node, "node");
        // A duplicate key throws before the map is touched, so the node already registered under
        // that key stays in place.
        if (nodeMap.containsKey(node.getKey())) {
            throw new DuplicatedKeyException(node.getKey());
        }
        nodeMap.put(node.getKey(), node);
    }

    public TreeNode getNode(String key) {
        // Returns null for a key that has no node.
        return (TreeNode) nodeMap.get(key);
    }

    public TreeNode[] getNodes() {
        return (TreeNode[]) nodeMap.values().toArray(new TreeNode[0]);
    }

    public TreeInitialValueLoader getInitialValueLoader() {
        return initialValueLoader;
    }

    public void setInitialValueLoader(TreeInitialValueLoader newInitialValueLoader) {
        initialValueLoader = newInitialValueLoader;
    }

    public NodeValue getCurrentValues() {
        // Null means no configuration is attached; otherwise the stored tree for this key is
        // converted to node values.
        Configuration conf = getConfiguration();
        if (conf == null) {
            return null;
        }
        return conf.getTree(getKey()).toNodeValues();
    }

    public NodeValue getNewValues() {
        return newValues;
    }

    public void setNewValues(NodeValue newValues) {
        this.newValues = newValues;
    }

}
