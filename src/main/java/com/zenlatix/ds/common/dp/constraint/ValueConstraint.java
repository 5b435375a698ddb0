package com.zenlatix.ds.common.dp.constraint;

/**
 * Superclass of the constraints on the input and output values of an operation,
 * identified by their key.
 */
public class ValueConstraint extends Identifiable {

    private static final long serialVersionUID = 4311904823155287360L;

    /**
     * Protected, so only subclasses create constraints. The key identifies the value.
     */
    protected ValueConstraint(String key) {
        super(key);
    }

}
