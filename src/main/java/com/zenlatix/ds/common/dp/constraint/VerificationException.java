package com.zenlatix.ds.common.dp.constraint;

import com.zenlatix.ds.common.dp.DataProcessingException;

/**
 * A value does not pass the verification of its constraint.
 */
public class VerificationException extends DataProcessingException {

    private static final long serialVersionUID = -1727466095213345712L;

    /**
     * For a value that fails its own check. The other constructor wraps an underlying failure as
     * the cause.
     */
    public VerificationException(String msg) {
        super(msg);
    }

    public VerificationException(Throwable t) {
        super(t);
    }

}
