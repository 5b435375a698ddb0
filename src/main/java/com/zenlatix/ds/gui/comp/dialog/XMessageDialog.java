/*
 * Base for modal message dialogs whose single action, ok, just hides the dialog. OK clicks, the
 * Enter key and the window's close button all go through ok.
 */
package com.zenlatix.ds.gui.comp.dialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public abstract class XMessageDialog extends XDialog {
	public XMessageDialog(Component owner, String title) {
		super(owner, title);
		// The overriding setModal below ignores true, so the constructor calls the superclass
		// directly.
		super.setModal(true);

		this.addWindowListener(new ClosingAdapter());
	}

	public void ok() {
		this.setVisible(false);
	}

	/**
	 * Rejects false with UnsupportedOperationException; true changes nothing.
	 */
	public void setModal(boolean flag) {
		if (flag == false) {
			throw new UnsupportedOperationException("imodal dialog is not supported.");
		}
	}

	protected class OkListener implements ActionListener, KeyListener {
		public void actionPerformed(ActionEvent e) { ok(); }

		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				ok();
			}
		}

		public void keyReleased(KeyEvent e) {}
		public void keyTyped(KeyEvent e) {}
	}

	private class ClosingAdapter extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
		    ok();
		}
    }
}
