/*
 * Base for modal input dialogs. Showing clears the stored result and blocks until the dialog is
 * hidden. Submit runs preSubmit, handleUserInput and postSubmit, and hides the dialog only when
 * the result is non-null. Cancel and the window's close button hide it without reading input, so
 * showDialog returns null. The nested listeners send button clicks and the Enter key to submit or
 * cancel.
 */
package com.zenlatix.ds.gui.comp.dialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public abstract class XInputDialog extends XDialog {
	private Object userInputValueObject;
	private boolean _submitEnabled = true;

	protected XInputDialog(Component owner, String title) {
		super(owner, title);
		// This class's own setModal never forwards to the superclass, so the constructor must set
		// modality through super.
		super.setModal(true);

		this.addWindowListener(new ClosingAdapter());
	}

	/**
	 * A true value is a no-op because the dialog is always modal; false throws
	 * UnsupportedOperationException.
	 */
	public void setModal(boolean flag) {
		if (flag == false) {
			throw new UnsupportedOperationException("Imodal dialog is not supported.");
		}
	}
	
	public void show() {
		userInputValueObject = null;
		super.show();
	}

	/**
	 * Returns once the modal show returns, that is, after the dialog is hidden. The value is the
	 * last non-null handleUserInput result, or null after a cancel or close.
	 */
	public Object showDialog() { 
		userInputValueObject = null;
		show();
		return userInputValueObject;
	}

	/**
	 * A null result from handleUserInput leaves the dialog open, so a subclass can reject input by
	 * returning null. Nothing at all happens while submit is disabled.
	 */
	public void submit() {   
		if (!isSubmitEnabled()) {
			return;
		}

		preSubmit();

		// Invoke the user input
		userInputValueObject = handleUserInput();

		postSubmit();

		if (userInputValueObject == null) {
			return;
		}
		setVisible(false);
	}
	
	/**
	 * Keeps the flag that submit checks, and lets a subclass mirror it on its submit control.
	 */
	public final void setSubmitEnabled(boolean b) {
		_submitEnabled = b;
		setSubmitComponentEnabled(b);
	}

	protected void setSubmitComponentEnabled(boolean b) {}
	
	public final boolean isSubmitEnabled() {
		return _submitEnabled;
	}

	/**
	 * Never calls handleUserInput, so the result cleared by show stays null.
	 */
	public void cancel() {
		preCancel();
		postCancel();

		setVisible(false);
	}
	
	protected void preSubmit() {}
	protected void postSubmit() {}

	protected void preCancel() {}
	protected void postCancel() {}

	/**
	 * @return If cancel, do return null
	 */
	protected abstract Object handleUserInput();

	/**
	 * Acts on the enclosing dialog unless another dialog is passed in. Only the Enter key triggers
	 * a submit.
	 */
	protected class SubmitListener implements ActionListener, KeyListener {
		private final XInputDialog dialog;

		public SubmitListener() { this(XInputDialog.this); }

		/** Submits the given dialog (callers pass the dialog that owns the listener). */
		public SubmitListener(XInputDialog dialog) { this.dialog = dialog; }

		public void actionPerformed(ActionEvent e) { dialog.submit(); }

		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				dialog.submit();
			}
		}

		public void keyReleased(KeyEvent e) {}
		public void keyTyped(KeyEvent e) {}
	}
	
	/**
	 * Enter on the component this listener watches cancels rather than submits.
	 */
	protected class CancelListener implements ActionListener, KeyListener {
		private final XInputDialog dialog;

		public CancelListener() { this(XInputDialog.this); }

		/** Cancels the given dialog (callers pass the dialog that owns the listener). */
		public CancelListener(XInputDialog dialog) { this.dialog = dialog; }

		public void actionPerformed(ActionEvent e) { dialog.cancel(); }

		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				dialog.cancel();
			}
		}

		public void keyReleased(KeyEvent e) {}
		public void keyTyped(KeyEvent e) {}
	}
    
    /**
     * Closing the window counts as cancel, so the pre- and post-cancel hooks still run.
     */
    private class ClosingAdapter extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
		    cancel();
		}
    }
}
