/*
 * Checked exception of this package carrying a message, a cause, or both, each passed unchanged to
 * the Exception constructor.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime;

public class SMIMEException extends Exception {
	private static final long serialVersionUID = -3958789773259041948L;
	
	public SMIMEException(String message) {
		super(message);
	}
	
	public SMIMEException(Throwable t) {
		super(t);
	}
	
	public SMIMEException(String message, Throwable t) {
		super(message, t);
	}
	
}
