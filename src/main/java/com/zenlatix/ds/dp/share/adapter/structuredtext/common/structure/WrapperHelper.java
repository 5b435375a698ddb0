/*
 * Keeps the nested throwable for a ThrowableWrapper and produces that wrapper's toString text and
 * nested stack trace output. The text is built once in the constructor from the root's message and
 * the detail's message, then cached in toStringString. Serialization writes only that text and a
 * string form of the detail. After reading, detail stays null and the stored string is printed in
 * place of a live nested trace.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.structure;

import com.zenlatix.ds.common.fw.util.StringUtil;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintStream;
import java.io.PrintWriter;

public class WrapperHelper implements Externalizable {
    /**
     * Nested throwable, possibly null; it is also null after readExternal, because only strings
     * are written out.
     */
    public Throwable detail;

    private String toStringString = null;

    /**
     * Set only by readExternal, and printed only when there is no live detail.
     */
    private String printStackTraceString = null;

    /**
     * Public no-argument constructor needed for Externalizable deserialization; readExternal then
     * replaces this class-name text.
     */
    public WrapperHelper() {
        this.toStringString = getClass().getName();
    }

    public WrapperHelper(Exception root) {
        this( root, null );
    }

    public WrapperHelper(Exception root, Throwable detail) {
        // detail must be assigned before toString(root) runs, because that method reads
        // this.detail to build the message.
        this.detail = detail;
        this.toStringString = toString( root );
    }

    public Throwable detail() {
        return this.detail;
    }

    public String toString() {
        return this.toStringString;
    }

    /**
     * Combines both messages and drops a duplicate. For example, root message bad row plus an
     * IOException with message eof gives java.io.IOException: bad row:eof (in: root class name).
     * When the two messages are equal, the text appears only once.
     */
    public String toString(Exception root) {
        String msg = null;
        String rootMsg = root.getMessage();
        String detailMsg = (this.detail != null) ? this.detail.getMessage() : null;
        if ((rootMsg == null) && (detailMsg == null)) {
            msg = null;
        } else if ((rootMsg != null) && (detailMsg != null)) {
            if ( rootMsg.equals( detailMsg ) ) {
                msg = rootMsg;
            } else {
                msg = rootMsg + ":" + detailMsg;
            }
        } else if (rootMsg != null) {
            msg = rootMsg;
        } else if (detailMsg != null) {
            msg = detailMsg;
        }

        // With no detail and no message, the result is just the root's class name.
        if ((this.detail == null) && (msg == null)) {
            return root.getClass().getName();
        } else if ((this.detail != null) && (msg != null)) {
            return this.detail.getClass().getName() + ": " + msg + " (in: " + root.getClass().getName() + ")";
        } else if (this.detail != null) {
            return this.detail.getClass().getName() + " (in: " + root.getClass().getName() + ")";
        } else {
            return root.getClass().getName() + ": " + msg;
        }
    }

    public void printStackTrace() {
        printStackTrace( System.err );
    }

    /**
     * A live detail takes precedence over the deserialized string; when there is neither, nothing
     * is printed.
     */
    public void printStackTrace(PrintWriter pw) {
        if ( this.detail != null ) {
            pw.println( "nested exception is:" );
            this.detail.printStackTrace( pw );
        } else if ( this.printStackTraceString != null ) {
            pw.println( "nested exception is:" );
            pw.print( this.printStackTraceString );
        }
    }

    public void printStackTrace(PrintStream ps) {
        if ( this.detail != null ) {
            ps.println( "nested exception is:" );
            this.detail.printStackTrace( ps );
        } else if ( this.printStackTraceString != null ) {
            ps.println( "nested exception is:" );
            ps.print( this.printStackTraceString );
        }
    }

    /**
     * Unwraps repeatedly, using detail() for wrappers and getCause otherwise, and returns the
     * innermost throwable. A null argument throws NullPointerException at getCause.
     */
    public static Throwable toDetail(Throwable t) {
        // N.B. This assumes that there are no cyclic references.
        while (true) {
            Throwable detail = null;

            if (t instanceof ThrowableWrapper) {
                detail = ((ThrowableWrapper)t).detail();
            } else {
                detail = t.getCause();
            }

            if ( detail == null ) {
                return t;
            } else {
                t = detail;
            }
        }
    }

    public void writeExternal(ObjectOutput out)
            throws IOException {
        // readExternal reads these two objects back in this same order, so the write order must
        // stay unchanged.
        out.writeObject( this.toStringString );
        if ( this.detail != null ) {
            out.writeObject( StringUtil.toString( this.detail ) );
        } else {
            out.writeObject( null );
        }
    }

    public void readExternal(ObjectInput in)
            throws IOException, ClassNotFoundException {
        this.toStringString = (String)in.readObject();
        this.printStackTraceString = (String)in.readObject();
    }
}
