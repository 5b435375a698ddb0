/*
 * Wraps a script failure and its exit status in a checked exception whose message reads
 * "EXIT_STATUS[n]:" followed by the failure's text. The stack trace printers append the failure's
 * detail, then the detail of each nested failure reached through next() until it returns null.
 */
package com.zenlatix.ds.script.runtime;

import com.zenlatix.ds.common.script.Failure;

import java.io.PrintStream;
import java.io.PrintWriter;

public class ScriptCallFailedException extends Exception {
    private static final long serialVersionUID = 1762943898838783483L;

    private final Failure failure;
    
    public ScriptCallFailedException(int exitStatus, Failure failure) {
        // The failure must be non-null, because toString is called on it before the field is
        // assigned.
        super("EXIT_STATUS[" + exitStatus + "]:" + failure.toString());
        this.failure = failure;
    }
    
    /**
     * Routes to the PrintStream overload so that the failure details are written to System.err as
     * well.
     */
    public void printStackTrace() {
        printStackTrace(System.err);
    }

    public void printStackTrace(PrintStream err) {
        super.printStackTrace(err);
        
        err.print("Caused by: ");
        err.print(this.failure.getDetail());

        Failure next = this.failure.next();
        while (next != null) {
            err.print("Nested failure is: ");
            err.print(next.getDetail());
            next = next.next();
        }
    }

    public void printStackTrace(PrintWriter err) {
        super.printStackTrace(err);
        
        err.print("Caused by: ");
        err.print(this.failure.getDetail());

        Failure next = this.failure.next();
        while (next != null) {
            err.print("Nested failure is: ");
            err.print(next.getDetail());
            next = next.next();
        }
    }
}
