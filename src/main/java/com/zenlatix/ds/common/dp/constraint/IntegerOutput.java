/*
 * Output value constraint for integers, keyed by the string given to OutputValueConstraint.
 */
package com.zenlatix.ds.common.dp.constraint;

public class IntegerOutput extends OutputValueConstraint {

    private static final long serialVersionUID = -5714618429390515933L;

    public IntegerOutput(String key) {
        super(key);
    }

}
