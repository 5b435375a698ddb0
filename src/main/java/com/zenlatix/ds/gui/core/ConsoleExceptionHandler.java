/*
 * Reports errors and warnings through the Res.gui() logger instead of the user interface. The
 * operation-only forms wrap the operation in a localized message, and the title forms log
 * "title:msg".
 */
package com.zenlatix.ds.gui.core;

import java.text.MessageFormat;

public class ConsoleExceptionHandler implements ExceptionHandler {

	public void error(String operation) {
		Res.gui().error(toErrorMessage(operation));
	}

	public void error(String operation, Throwable t) {
		Res.gui().error(toErrorMessage(operation), t);
	}

	public void error(String title, String msg) {
		Res.gui().error(title + ":" + msg);
	}

	public void error(String title, String msg, Throwable t) {
		Res.gui().error(title + ":" + msg, t);
	}

	public void warn(String operation) {
		Res.gui().warn(toErrorMessage(operation));
	}

	public void warn(String operation, Throwable t) {
		Res.gui().warn(toErrorMessage(operation), t);
	}

	public void warn(String title, String msg) {
		Res.gui().warn(title + ":" + msg);
	}

	public void warn(String title, String msg, Throwable t) {
		Res.gui().warn(title + ":" + msg, t);
	}
	
	/**
	 * The localized pattern is filled with the operation as argument 0.
	 */
	private static String toErrorMessage(String operation) {
		return MessageFormat.format(Messages.getString("ConsoleExceptionHandler.Error.Message"), operation); 
	}
}
