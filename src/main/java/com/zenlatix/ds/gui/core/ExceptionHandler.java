package com.zenlatix.ds.gui.core;

/**
 * The classed implementing this interface need to use exception handler.
 * For example, ExceptionHandler can be used for swing UI.
 */
public interface ExceptionHandler {
	/**
	 * Two styles: title plus message, or an operation name from which the handler builds a
	 * localized title and message.
	 */
	public void error(String title, String msg, Throwable t);
	public void error(String title, String msg);
	public void error(String operation, Throwable t);
	public void error(String operation);
	public void warn(String title, String msg, Throwable t);
	public void warn(String title, String msg);
	public void warn(String operation, Throwable t);
	public void warn(String operation);
}
