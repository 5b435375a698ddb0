/*
 * An unchecked exception that wraps another Throwable through a WrapperHelper, which supplies
 * detail(), toString and a nested trace printed after this exception's own trace.
 */
package com.zenlatix.ds.dp.share.adapter.common;

import java.io.PrintStream;
import java.io.PrintWriter;

public class ImpossibleException extends RuntimeException implements ThrowableWrapper {
	private static final long serialVersionUID = 418562864491042549L;
	
	public final WrapperHelper helper;
	
	public ImpossibleException(Throwable t) {
		// Only the message reaches super; the wrapped Throwable is not set as cause, so getCause
		// returns null and detail() is the way to reach it.
		super(t.getMessage());
		helper = new WrapperHelper(this,t); 
	}
	
	public Throwable detail() { return helper.detail(); }
	
	public String toString() {
		return helper.toString();
	}
	
	//--
	// printStackTrace()
	//--
	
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
