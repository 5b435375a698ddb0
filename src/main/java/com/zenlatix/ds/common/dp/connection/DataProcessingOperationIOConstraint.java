/*
 * Serializable pair of input and output value constraint arrays, fixed at construction. Null
 * arguments become empty arrays, so neither getter ever returns null.
 */
package com.zenlatix.ds.common.dp.connection;

import com.zenlatix.ds.common.dp.constraint.InputValueConstraint;
import com.zenlatix.ds.common.dp.constraint.OutputValueConstraint;

import java.io.Serializable;

public class DataProcessingOperationIOConstraint implements Serializable {
    private static final long serialVersionUID = 3977256773275830576L;
    private final InputValueConstraint[] in;
    private final OutputValueConstraint[] out;
    public DataProcessingOperationIOConstraint(InputValueConstraint[] in,
    OutputValueConstraint[] out) {
        // The caller's array is stored as given, not copied, so later changes to it show through
        // the getters.
        if (in != null) {
            this.in = in;
        } else {
            this.in = new InputValueConstraint[0];
        }
        if (out != null) {
            this.out = out;
        } else {
            this.out = new OutputValueConstraint[0];
        }
    }
    /**
     * Hands out the stored array itself, so a caller writing into it changes this object's
     * contents.
     */
    public InputValueConstraint[] getInputValueConstraints() {
        return this.in;
    }
    public OutputValueConstraint[] getOutputValueConstraints() {
        return this.out;
    }
}
