/*
 * ValueConstraint for outputs that adds no state; BooleanOutput and IntegerOutput extend it.
 */
package com.zenlatix.ds.common.dp.constraint;

public class OutputValueConstraint extends ValueConstraint {

    private static final long serialVersionUID = -8610291431512425851L;

    public OutputValueConstraint(String key) {
        super(key);
    }

}
