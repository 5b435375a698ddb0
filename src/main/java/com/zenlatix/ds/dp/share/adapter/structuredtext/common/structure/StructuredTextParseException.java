/*
 * Checked exception for structured-text parse failures that hands its text and nested-trace
 * printing to a WrapperHelper built in every constructor. The helper computes its string once, so
 * toString reflects the message and wrapped exception as they were at construction.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.structure;

import java.io.PrintStream;
import java.io.PrintWriter;

public class StructuredTextParseException extends Exception implements
        ThrowableWrapper {

    /**
     * Built with this exception as root; in the constructors taking e, that exception becomes the
     * helper's detail.
     */
    private final WrapperHelper helper;

    public StructuredTextParseException(String msg) {
        super(msg);
        helper = new WrapperHelper(this);
    }

    public StructuredTextParseException(Exception e, String msg) {
        super(msg);
        helper = new WrapperHelper(this, e);
    }

    public StructuredTextParseException(Exception e) {
        super();
        helper = new WrapperHelper(this, e);
    }

    /**
     * {@inheritDoc}
     */
    public String toString() {
        // Because of this override, the header line of Throwable's trace output shows the wrapped
        // exception's class and the combined message.
        return helper.toString();
    }

    /**
     * {@inheritDoc}
     * 
     * @see ThrowableWrapper#detail()
     */
    public Throwable detail() {
        return helper.detail();
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Throwable#printStackTrace()
     */
    public void printStackTrace() {
        super.printStackTrace();
        helper.printStackTrace();
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Throwable#printStackTrace(PrintWriter)
     */
    public void printStackTrace(PrintWriter pw) {
        // Prints this exception's own trace first; the helper then appends the wrapped exception's
        // trace under a nested exception heading.
        super.printStackTrace(pw);
        helper.printStackTrace(pw);
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Throwable#printStackTrace(PrintStream)
     */
    public void printStackTrace(PrintStream ps) {
        super.printStackTrace(ps);
        helper.printStackTrace(ps);
    }
}
