/*
 * Output value constraint for booleans, keyed by the string given to OutputValueConstraint.
 */
package com.zenlatix.ds.common.dp.constraint;

public class BooleanOutput extends OutputValueConstraint {

    private static final long serialVersionUID = 8874908376445219589L;

    public BooleanOutput(String key) {
        super(key);
    }

}
