/*
 * Internal frame that hosts a wizard pane and ties its Finish and Cancel buttons to closing the
 * frame. Showing it checks that the pane has pages and sizes the frame around them. Finish lets
 * every page finish, then asks the pane, and closes only if the pane agrees. Disposal disposes
 * each page, then the pane, then the frame.
 */
package com.zenlatix.ds.gui.comp.wizard;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.PageList;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * <pre>
 * Internal frame that shows a {@link BasicWizardDialogPane}.
 * The pane must be initialized with {@link BasicWizardDialogPane#init()}
 * before {@link #setVisible(boolean)} is called with true.
 * </pre>
 *
 */
class BasicWizardDialog extends DataSpiderInternalFrame {

	private final BasicWizardDialogPane pane;

	BasicWizardDialog(BasicWizardDialogPane pane, String title, DataSpiderInternalFrame parent) {
		super(title, parent);
		Assert.notNull(pane, "dialog pane");
		this.pane = pane;

		init();
	}

	BasicWizardDialog(BasicWizardDialogPane pane, String title) {
		super(title);
		Assert.notNull(pane, "dialog pane");
		this.pane = pane;

		init();
	}

	private void init() {
		// The actions are installed on the pane, so its Finish and Cancel buttons run the inner
		// classes below.
		getContentPane().add(pane);
		pane.setFinishAction(new FinishAction());
		pane.setCancelAction(new CancelAction());
	}

	@Override
	public void dispose() {
		int size = pane.getPageList().getPageCount();

		for (int i = 0; i < size; i++) {
			AbstractDialogPage page = pane.getPageList().getPage(i);

			if (page instanceof BasicWizardPage) {
				BasicWizardPage aPage = (BasicWizardPage) page;

				try {
					// The failure is printed and the loop goes on, so the other pages and the pane
					// are still disposed.
					aPage.dispose();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		pane.dispose();

		super.dispose();
	}

	@Override
	public void setVisible(boolean show) {
		// The final field is null only while the superclass constructor runs, before it is
		// assigned.
		if (pane == null) {
			super.setVisible(show);
			return;
		}

		if (show) {
			PageList pageList = pane.getPageList();
			if (pageList == null) {
				throw new IllegalStateException(
						"PageList is null. Call init() or init(IServices) first.");
			}

			if (pageList.getSize() <= 0) {
				throw new IllegalStateException(
						"Size of PageList is less than 0. You need to add PageList in init(BasicPageList) method.: "
								+ pageList.getSize());
			}

			// The frame is packed again after initComponents so that it fits what that call adds.
			pack();
			pane.initComponents();
			pack();
		}

		super.setVisible(show);
	}

	private class FinishAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			PageList pageList = pane.getPageList();
			int size = pageList.getSize();
			for (int i = 0; i < size; i++) {
				AbstractDialogPage page = pageList.getPage(i);

				if (page instanceof BasicWizardPage) {
					BasicWizardPage bPage = (BasicWizardPage) page;
					// Pages finish first, so table edits are stopped before pane.finish runs.
					bPage.finish();
				}
			}

			boolean ret = pane.finish();
			// A false result keeps the frame open and leaves the pane unsubmitted.
			if (!ret) {
				return;
			}

			pane.setSubmitted();

			setVisible(false);
			dispose();
		}
	}

	private class CancelAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			// Submitted stays false here, so isCancelled returns true.
			pane.cancel();

			setVisible(false);
			dispose();
		}
	}
}
