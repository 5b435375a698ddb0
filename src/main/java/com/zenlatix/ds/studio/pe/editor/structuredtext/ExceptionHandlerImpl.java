/*
 * Reports errors as dialogs through ErrorDialogUtil, over the component given at construction.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.gui.comp.dialog.ErrorDialogUtil;
import com.zenlatix.ds.gui.core.ExceptionHandler;

import java.awt.Component;

public class ExceptionHandlerImpl implements ExceptionHandler {
	private final Component parent;

	public ExceptionHandlerImpl(Component c) {
		this.parent = c;
	}

	/**
	 * Only the error overloads that take a title and a message show a dialog. Every other error
	 * and warn overload throws UnsupportedOperationException, so callers must use error(title,
	 * msg) or error(title, msg, t).
	 */
	public void error(String operation) {
		throw new UnsupportedOperationException();
	}

	public void error(String operation, Throwable t) {
		throw new UnsupportedOperationException();
	}

	public void error(String title, String msg) {
		ErrorDialogUtil.showDialog(parent, title, msg);
	}

	public void error(String title, String msg, Throwable t) {
		ErrorDialogUtil.showDialog(parent, title, msg, t);
	}

	public void warn(String operation) {
		throw new UnsupportedOperationException();
	}

	public void warn(String operation, Throwable t) {
		throw new UnsupportedOperationException();
	}

	public void warn(String title, String msg) {
		throw new UnsupportedOperationException();
	}

	public void warn(String title, String msg, Throwable t) {
		throw new UnsupportedOperationException();
	}

}
