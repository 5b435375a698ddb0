/*
 * Identifiable keyed entry holding a required property constraint and an optional node constraint.
 * The constructor rejects a null property constraint through Assert but stores a null node
 * constraint as given, so getNodeConstraint may return null.
 */
package com.zenlatix.ds.common.dp.connection;

import com.zenlatix.ds.common.dp.constraint.Identifiable;
import com.zenlatix.ds.common.dp.constraint.NodeConstraint;
import com.zenlatix.ds.common.dp.constraint.PropertyConstraint;
import com.zenlatix.ds.common.fw.Assert;

public class Node extends Identifiable {

	private static final long serialVersionUID = -150593433391076896L;
	
	private PropertyConstraint constraint;
    private NodeConstraint nodeConstraint;
    
    public Node(String key, PropertyConstraint constraint,
    NodeConstraint nodeConstraint) {
        super(key);

        Assert.notNull(constraint, "PropertyConstraint");
        this.constraint = constraint;
        this.nodeConstraint = nodeConstraint;
    }

	public PropertyConstraint getConstraint() {
		return this.constraint;
    }

	public NodeConstraint getNodeConstraint() {
		return this.nodeConstraint;
    }
}
