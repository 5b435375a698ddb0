/*
 * Shows errors to the user in an error dialog, and shows warnings either as dialogs or as log
 * entries, depending on a flag fixed at construction. The operation-only forms build both the
 * dialog title and its message from localized patterns that take the operation. Every dialog goes
 * through showErrorDialog, which makes sure ErrorDialogUtil runs on the Swing event thread.
 */
package com.zenlatix.ds.gui.core;

import com.zenlatix.ds.gui.comp.dialog.ErrorDialogUtil;

import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.SwingUtilities;

/**
 * The classed implementing ExceptionHandler and it shows error dialog
 */
public class DialogExceptionHandler implements ExceptionHandler {
	/**
	 * Parent for the dialogs; may be null.
	 */
	private final Component owner;
	/**
	 * When false, warnings are logged through Res.gui() and no dialog opens.
	 */
	private final boolean showWarningDialog;
	
	/**
	 * Use if the top level window is not needed
	 */
	public DialogExceptionHandler() {
		// No owner and warnings only logged.
		this(null, false);
	}
	
	public DialogExceptionHandler(Component owner) {
		this(owner, false);
	}
	
	public DialogExceptionHandler(Component owner, boolean showWarningDialog) {
		this.owner = owner;
		this.showWarningDialog = showWarningDialog;
	}
	
	public void warn(String title, String msg, Throwable t) {
		if (showWarningDialog) {
			showErrorDialog(title, msg, t);
		} else {
			Res.gui().warn(title + ":" + msg, t);
		}
	}

	public void warn(String title, String msg) {
		if (showWarningDialog) {
			showErrorDialog(title, msg, null);
		} else {
			Res.gui().warn(title + ":" +msg);
		}
	}

	public void warn(String operation, Throwable t) {
		if (showWarningDialog) {
			showErrorDialog(
					toErrorTitle(operation), 
					toErrorMessage(operation), 
					t);
		} else {
			Res.gui().warn(toErrorMessage(operation), t);
		}
	}

	public void warn(String operation) {
		if (showWarningDialog) {
			showErrorDialog(
					toErrorTitle(operation), 
					toErrorMessage(operation), 
					null);
		} else {
			Res.gui().warn(toErrorMessage(operation));
		}
	}

	public void error(String title, String msg, Throwable t) {
		showErrorDialog(title, msg, t);
	}
	
	public void error(String title, String msg) {
		showErrorDialog(title, msg, null);
	}

	public void error(String operation, Throwable t) {
		showErrorDialog(
			toErrorTitle(operation), 
			toErrorMessage(operation), 
			t);
	}
	
	public void error(String operation) {
		showErrorDialog(
				toErrorTitle(operation), 
				toErrorMessage(operation),
				null);
	}
	
	private static String toErrorTitle(String operation) {
		return MessageFormat.format(Messages.getString("DialogExceptionHandler.Error.Title"), operation); 
	}
	
	private static String toErrorMessage(String operation) {
		return MessageFormat.format(Messages.getString("DialogExceptionHandler.Error.Message"), operation); 
	}
	
	/**
	 * Dialogs must be created on the event dispatch thread, so calls from other threads are queued
	 * rather than shown in place.
	 */
	private void showErrorDialog(final String title, final String msg, final Throwable t) {
		if (SwingUtilities.isEventDispatchThread()) {
			showActualErrorDialog(owner, title, msg, t);
		} else {
			// The caller returns before the dialog appears; the final parameters are captured by
			// the Runnable.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					showActualErrorDialog(owner, title, msg, t);
				}
			});
		}
	}
	
	/**
	 * Picks the ErrorDialogUtil overload that takes a throwable only when one was given.
	 */
	private void showActualErrorDialog(Component owner, String title, String msg, Throwable t) {
		if (t != null) {
			ErrorDialogUtil.showDialog(owner, title, msg, t);
		} else {
			ErrorDialogUtil.showDialog(owner, title, msg);
		}
	}
}
