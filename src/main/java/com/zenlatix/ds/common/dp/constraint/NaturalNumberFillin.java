package com.zenlatix.ds.common.dp.constraint;

/**
 * A text input which accepts only natural number: 1 (or 0 if allowed) to 2147483647.
 */
public class NaturalNumberFillin extends NumberFillin {

    private static final long serialVersionUID = -502381077341904038L;

    /**
     * Constructor.
     */
    public NaturalNumberFillin() {
        this(false);
    }

    /**
     * Constructor.
     * @param allowZero Is natural zero allowed?
     */
    public NaturalNumberFillin(boolean allowZero) {
        // With allowZero the range is 0 to Integer.MAX_VALUE, otherwise 1 to Integer.MAX_VALUE.
        // The minimum itself is allowed, but the maximum is not, since allowMax stays false.
        setMinValue(allowZero ? 0 : 1);
        setMaxValue(Integer.MAX_VALUE);
        setAllowMin(true);
    }
}
