/*
 * Opens the file properties dialog as a centered internal frame. The launcher's user object is the
 * file to show. File and user manager proxies come from the shell, and the currently active
 * internal frame becomes the dialog's owner.
 */
package com.zenlatix.ds.studio.fo.props;

import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.studio.AbstractLauncher;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;

public class FilePropertiesDialogLauncher extends AbstractLauncher {

	public FilePropertiesDialogLauncher(StudioManager studioManager, LaunchManager launchManager,
										StudioContext context) {

		// The title is empty here because the dialog sets its own title, which depends on whether
		// the file is a directory.
		super("", studioManager, launchManager, context);

		setWindowLocationType(LaunchManager.LOCATION_CENTER);
		setDialog(true);
	}



	@Override
	protected DataSpiderInternalFrame createInternalFrame() throws Exception {

		// The user object must be a DSFile; if it is any other type, this cast throws
		// ClassCastException.
		DSFile file = (DSFile)getUserObject();

		StudioContext context = getStudioContext();

		FileManager fileManager = (FileManager)context.getShell().getProxy(FileManager.class);
		UserManager userManager = (UserManager)context.getShell().getProxy(UserManager.class);

		FilePropertiesDialog dialog = new FilePropertiesDialog(
											getLaunchManager().getCurrentInternalFrame(),
											getStudioContext(), file, fileManager, userManager);

		return dialog.createDialogInternalFrame();
	}
}
