/*
 * Unchecked wrapper around any Throwable. The message is copied from t, and WrapperHelper supplies
 * detail, toString and the nested part of each stack trace.
 */
package com.zenlatix.ds.common.fw.lang;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * {@link Exception} wrapper.
 *
 */
public class ImpossibleException extends RuntimeException implements ThrowableWrapper {

    private static final long serialVersionUID = 418562864491042549L;

    public final WrapperHelper helper;

    /**
     * t must be non-null, because t.getMessage() is called before anything else.
     */
    public ImpossibleException(Throwable t) {
        super(t.getMessage());
        this.helper = new WrapperHelper(this, t);
    }

    /**
     * Get nested or wrapped {@link Throwable}.
     *
     * @return	null when no wrapped Throwable
     */
    public Throwable detail() {
        return helper.detail();
    }

    public String toString() {
        return helper.toString();
    }

    /**
     * Prints this exception's own trace first, then the helper's "nested exception is:" section.
     */
    public void printStackTrace() {
        super.printStackTrace();
        helper.printStackTrace();
    }

    public void printStackTrace(PrintWriter pw) {
        super.printStackTrace(pw);
        helper.printStackTrace(pw);
    }

    public void printStackTrace(PrintStream ps) {
        super.printStackTrace(ps);
        helper.printStackTrace(ps);
    }

}
