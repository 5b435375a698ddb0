/*
 * Holds a wrapped Throwable and a description string built once, so exception classes can delegate
 * detail, toString and nested stack-trace printing to it. Through Externalizable only two strings
 * travel: the description and a string form of detail. After readExternal, detail is null and
 * printStackTrace prints the stored string instead. A received copy therefore still shows the
 * nested trace text without the nested object.
 */
package com.zenlatix.ds.common.fw.lang;

import com.zenlatix.ds.common.fw.util.StringUtil;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Wrapper Object for {@link Throwable}.
 *
 */
public class WrapperHelper implements Externalizable {

    private static final long serialVersionUID = 2113106978949337587L;

    public Throwable detail;

    private String toStringString = null;

    private String printStackTraceString = null;

    /**
     * Construct wrapper when {@link Exception} has been serialized like remote invoke.
     */
    public WrapperHelper() {
        super();
        // Used by Externalizable deserialization, after which readExternal replaces this
        // class-name placeholder.
        this.toStringString = getClass().getName();
    }

    public WrapperHelper(Exception root) {
        this(root, null);
    }

    /**
     * Construct wrapper when need to wrap another Throwable.
     */
    public WrapperHelper(Exception root, Throwable detail) {
        super();
        // detail must be set before toString(root) runs, because that method reads the field.
        this.detail = detail;
        this.toStringString = toString(root);
    }

    /**
     * @see com.zenlatix.ds.common.fw.lang.ThrowableWrapper#detail()
     */
    public Throwable detail() {
        return detail;
    }

    public String toString() {
        return this.toStringString;
    }

    /**
     * Message part: when both messages are null there is none, equal messages give one copy, and
     * different ones give root:detail. For example, root message "a" with an IOException detail
     * whose message is "b" gives "java.io.IOException: a:b (in: " plus the root's class name and
     * ")".
     */
    public String toString(Exception root) {
        String msg = null;
        String rootMsg = root.getMessage();
        String detailMsg = detail != null ? detail.getMessage() : null;
        if (rootMsg == null && detailMsg == null) {
            msg = null; // Both Messages are null..
        } else if (rootMsg != null && detailMsg != null) {
            if (rootMsg.equals(detailMsg)) {
                msg = rootMsg; // Both Messages are equal..
            } else {
                msg = rootMsg + ":" + detailMsg;
            }
        } else if (rootMsg != null) {
            msg = rootMsg;
        } else if (detailMsg != null) {
            msg = detailMsg;
        }
        if (detail == null && msg == null) {
            return root.getClass().getName();
        } else if (detail != null && msg != null) {
            return detail.getClass().getName() + ": " + msg + " (in: " + root.getClass().getName() + ")";
        } else if (detail != null) {
            return detail.getClass().getName() + " (in: " + root.getClass().getName() + ")";
        } else {
            return root.getClass().getName() + ": " + msg;
        }
    }

    public void printStackTrace() {
        printStackTrace(System.err);
    }

    public void printStackTrace(PrintWriter pw) {
        // A live detail takes priority, and the stored string is only used after deserialization,
        // when detail is null.
        if (detail != null) {
            pw.println("nested exception is:");
            detail.printStackTrace(pw);
        } else if (printStackTraceString != null) {
            pw.println("nested exception is:");
            pw.print(printStackTraceString);
        }
    }

    public void printStackTrace(PrintStream ps) {
        if (detail != null) {
            ps.println("nested exception is:");
            detail.printStackTrace(ps);
        } else if (printStackTraceString != null) {
            ps.println("nested exception is:");
            ps.print(printStackTraceString);
        }
    }

    /**
     * Get the innermost detail of this.
     *
     * @param	t	{@link Throwable} to investigate
     * @return The innermost nested Throwable, or t itself if it has no detail.
     */
    public static Throwable toDetail(Throwable t) {
        // Follows detail() for wrappers and getCause() for anything else until there is no further
        // cause, then returns the last Throwable reached.
        while (true) {
            Throwable detail = null;
            if (t instanceof ThrowableWrapper) {
                detail = ((ThrowableWrapper) t).detail();
            } else {
                detail = t.getCause();
            }
            if (detail == null) {
                return t;
            }
            t = detail;
        }
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        // Writes two objects in a fixed order, the description and then the detail text or null,
        // and readExternal reads them back in the same order.
        out.writeObject(this.toStringString);
        if (detail != null) {
            out.writeObject(StringUtil.toString(detail));
        } else {
            out.writeObject(null);
        }
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // detail itself is not restored, so detail() returns null on this side.
        this.toStringString = (String) in.readObject();
        this.printStackTraceString = (String) in.readObject();
    }

}
