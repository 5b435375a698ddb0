/*
 * Input value constraint for booleans, keyed by the string given to InputValueConstraint.
 */
package com.zenlatix.ds.common.dp.constraint;

public class BooleanInput extends InputValueConstraint {

    private static final long serialVersionUID = -4307481340149549389L;

    public BooleanInput(String key) {
        super(key);
    }
}
