/*
 * Describes one node definition of a tree parameter: a key, a required constraint fixed at
 * construction, an optional and replaceable constraint for its children, and an optional item
 * loader and verifier.
 */
package com.zenlatix.ds.dp.spi;

import com.zenlatix.ds.common.dp.constraint.Identifiable;
import com.zenlatix.ds.common.dp.constraint.NodeConstraint;
import com.zenlatix.ds.common.dp.constraint.PropertyConstraint;
import com.zenlatix.ds.common.fw.Assert;

public class TreeNode extends Identifiable {

    private static final long serialVersionUID = -4185662990791265259L;

    private final PropertyConstraint constraint;
    private NodeConstraint children;

    private ItemLoader itemLoader;

    private Verifier verifier;

    /**
     * Delegates with children set to null, so such a node has no child constraint until
     * setChildren is called.
     */
    public TreeNode(String key, PropertyConstraint constraint) {
        this(key, constraint, null);
    }

    public TreeNode(String key, PropertyConstraint constraint, NodeConstraint children) {
        super(key);
        // Only the property constraint is checked; the children constraint may be null.
        Assert.notNull(constraint, "PropertyConstraint");
        this.constraint = constraint;
        this.children = children;
    }

    public PropertyConstraint getConstraint() {
        return constraint;
    }

    public NodeConstraint getChildren() {
        return children;
    }

    public void setChildren(NodeConstraint newChildren) {
        children = newChildren;
    }

    public void setItemLoader(ItemLoader itemLoader) {
        this.itemLoader = itemLoader;
    }

    public ItemLoader getItemLoader() {
        return itemLoader;
    }

    public void setVerifier(Verifier verifier) {
        this.verifier = verifier;
    }

    public Verifier getVerifier() {
        return verifier;
    }

}
