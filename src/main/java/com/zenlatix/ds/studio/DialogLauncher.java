/*
 * Runs a launcher by building a dialog through the subclass hook createDialog, showing it, and
 * then clearing the user object.
 */
package com.zenlatix.ds.studio;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Launcher which opens dialog window.
 */
public abstract class DialogLauncher extends AbstractLauncher {

	protected DialogLauncher(String title, StudioManager studioManager, LaunchManager launchManager, StudioContext context) {
		super(title, studioManager, launchManager, context);
	}

	public void run() {

		JDialog dialog;
		try {
			dialog = createDialog();
		} catch (Exception e) {
			new ErrorDialog(
			        (Frame) null,
			        ResourceManager.getString(Res.ERR_TITLE_INIT),
			        ResourceManager.getString(Res.ERR_MSG_INIT, getTitle()),
			        e, true).show();

			return;
		}
		Assert.notNull(dialog, "Dialog");

		dialog.setVisible(true);

		// Runs once setVisible returns, which for a modal dialog happens after the dialog closes.
		clearUserObject();
	}

	/**
	 * Dialog launchers show a JDialog, so this internal-frame path always throws.
	 */
	protected DataSpiderInternalFrame createInternalFrame() throws Exception {
		throw new UnsupportedOperationException("createInternalFrame() is not supported.");
	}

	abstract protected JDialog createDialog() throws Exception;
}
