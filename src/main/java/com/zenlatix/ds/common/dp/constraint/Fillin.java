package com.zenlatix.ds.common.dp.constraint;

/**
 * A normal text input.
 * It returns a string written in the text input field as a result.
 */
public class Fillin extends PropertyConstraint {

    private static final long serialVersionUID = 5863286885711175670L;

    /**
     * Stays 0 until setLength is called.
     */
    private int length = 0;

    public int getLength() {
        return this.length;
    }

    public void setLength(int v) {
        this.length = v;
    }

}
