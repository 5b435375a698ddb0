/*
 * Input value constraint for integers, keyed by the string given to InputValueConstraint.
 */
package com.zenlatix.ds.common.dp.constraint;

public class IntegerInput extends InputValueConstraint {

    private static final long serialVersionUID = -1291057514014873108L;

    public IntegerInput(String key) {
        super(key);
    }
}
