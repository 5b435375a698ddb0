/*
 * Identifiable keyed entry that must carry a property constraint. The constructor rejects a null
 * constraint through Assert, so getConstraint returns the non-null value given at construction.
 */
package com.zenlatix.ds.common.dp.connection;

import com.zenlatix.ds.common.dp.constraint.Identifiable;
import com.zenlatix.ds.common.dp.constraint.PropertyConstraint;
import com.zenlatix.ds.common.fw.Assert;

public class Column extends Identifiable {
    private static final long serialVersionUID = 4210158574565325709L;
    private PropertyConstraint constraint;
    
    public Column(String key, PropertyConstraint constraint) {
        super(key);
        Assert.notNull(constraint, "PropertyConstraint");
        this.constraint = constraint;
    }
    
	public PropertyConstraint getConstraint() {
		return constraint;
	}
}
