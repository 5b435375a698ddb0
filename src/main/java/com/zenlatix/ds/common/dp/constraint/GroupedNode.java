package com.zenlatix.ds.common.dp.constraint;

import com.zenlatix.ds.common.fw.Assert;

import java.util.ArrayList;
import java.util.List;

/**
 * Group of NodeConstraints.<br>
 * Generaly, Node is a group of NodeConstraints,<br>
 * but I add this group of group for some reasons.<br>
 * <UL>
 *  <LI>Nodes can allow only one Node repeatly, but if a GroupedNode is used,
 *  a group of Nodes can be reapeted.</li>
 * </UL>
 */
public class GroupedNode extends NodeConstraint {

    private static final long serialVersionUID = -3927814289787313863L;

    /**
     *  All of Nodes can be repeated.
     */
    public static final int RELATIVE_ANY = 0;

    /**
     * Member nodes in the order they were added; null is never stored.
     */
    private List /* <NodeConstraint> */nodes = new ArrayList();

    /**
     * Starts at 0, which equals RELATIVE_ANY.
     */
    private int relative;

    /**
     * Constructor.
     */
    public GroupedNode() {
        super();
    }

    /**
     * Constructor.
     * @param nodes node constraints
     * @param repeat how many same nodes can be appeared.
     */
    public GroupedNode(NodeConstraint[] nodes, int repeat) {
        super();
        // A null array throws, while an empty array gives a group with no nodes.
        Assert.notNull(nodes, "Nodes");
        // The nodes are added one by one, so a null element throws partway through and the earlier
        // ones stay added.
        for (int i = 0; i < nodes.length; i++) {
            addNode(nodes[i]);
        }
        setRepeat(repeat);
    }

    /** 
     * Returns Array of Nodes.
     * @return NodeConstraint Array
     */
    public NodeConstraint[] getNodes() {
        // Returns a new array, so changing it does not change the group.
        return (NodeConstraint[]) nodes
                .toArray(new NodeConstraint[0]);
    }

    /** 
     * Add Node to group.
     * @param node added node constraint
     */
    public void addNode(NodeConstraint node) {
        Assert.notNull(node, "Node");
        this.nodes.add(node);
    }
}
