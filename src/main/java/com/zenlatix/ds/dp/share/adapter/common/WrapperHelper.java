/*
 * Holds the state that a wrapping exception delegates to: the wrapped Throwable, a summary string
 * computed once at construction, and text for a nested trace. Serialization writes the summary and
 * the wrapped Throwable as text, not as objects. On reading, detail stays null and that text is
 * printed instead, so a deserialized wrapper still shows its nested trace.
 */
package com.zenlatix.ds.dp.share.adapter.common;

import com.zenlatix.ds.common.fw.util.StringUtil;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintStream;
import java.io.PrintWriter;

public class WrapperHelper implements Externalizable {
	private static final long serialVersionUID = 2113106978949337587L;
	
	public Throwable detail;
	private String toStringString = null;
	private String printStackTraceString = null;
	
	public WrapperHelper() {
		// Externalizable needs this no-arg constructor; readExternal overwrites this placeholder
		// summary.
		toStringString = this.getClass().getName();
	} 
	
	public WrapperHelper(Exception root)  {
		this(root,null);
	}
	
	public WrapperHelper(Exception root, Throwable detail) {
		// Assigned before the summary is built, because toString(root) reads detail; the summary
		// is not updated if detail changes later.
		this.detail = detail;
		toStringString = toString(root);
	}
	
	public Throwable detail() { return detail; }
	
	public String toString() { return toStringString; }
	
	public String toString(Exception root) {
		String msg = null;
		
		final String rootMsg = root.getMessage();
		final String detailMsg = (detail != null) ? detail.getMessage() : null; 
		
		if (rootMsg == null && detailMsg == null) {
			msg = null;
		} else if (rootMsg != null && detailMsg != null) {
			// Equal messages are shown once instead of being joined with a colon.
			if (rootMsg.equals(detailMsg)) {
				msg = rootMsg;
			} else {
				msg = rootMsg + ":" + detailMsg;
			}
		} else if (rootMsg != null) {
			msg = rootMsg;
		} else if (detailMsg != null) {
			msg = detailMsg; 
		}
		
		
		// Example: an ImpossibleException wrapping IOException("disk full") has both messages
		// equal to "disk full", giving "java.io.IOException: disk full (in:
		// com.zenlatix.ds.dp.share.adapter.common.ImpossibleException)".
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
	
	//--
	// printStackTrace()
	//--
	
	public void printStackTrace() {
		printStackTrace(System.err);
	}
	
	public void printStackTrace(PrintWriter pw) {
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
	 * Follows detail() for wrappers and getCause() otherwise until nothing is nested, and returns
	 * the innermost Throwable; a Throwable with nothing nested returns itself.
	 */
	public static Throwable toDetail(Throwable t) {
		for (;;) {
			Throwable detail = null;
			if (t instanceof ThrowableWrapper) {
				detail = ((ThrowableWrapper)t).detail();
			} else {
				detail = t.getCause();
			}
			if (detail == null) {
				return t;
			} else {
				t = detail;
			}
		}
	}
	
	public void writeExternal(ObjectOutput out) throws IOException {  
		out.writeObject(toStringString);
		if (detail != null) {
			// The wrapped Throwable goes out as the string from StringUtil.toString, which
			// readExternal reads into printStackTraceString.
			out.writeObject(StringUtil.toString(detail));
		} else {
			out.writeObject(null);
		}
	}
	
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Reads in the order writeExternal writes: summary first, then trace text.
		toStringString = (String) in.readObject();
		printStackTraceString = (String) in.readObject();
	}
}
