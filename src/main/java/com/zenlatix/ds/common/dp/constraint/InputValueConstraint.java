package com.zenlatix.ds.common.dp.constraint;

/**
 * Superclass of constraint which is returned from wisbe-dataprocessor.
 */
public class InputValueConstraint extends ValueConstraint {

    private static final long serialVersionUID = -8951068727949686591L;

    /**
     * The key goes through the Identifiable checks: it must not be blank and must not contain
     * "::".
     */
    public InputValueConstraint(String key) {
        super(key);
    }

}
