/*
 * Declares the studio-wide service contract: file, directory and project choosers, help panel
 * updates, modal internal dialogs and message dialogs, plus access to the studio context, manager,
 * launch manager and shell. Because it extends LaunchManager, any implementation is itself a
 * launch manager while also handing one out through getLaunchManager.
 */
package com.zenlatix.ds.studio.service;

import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardDialogPane;
import com.zenlatix.ds.gui.core.Service;
import com.zenlatix.ds.script.project.ProjectInfo;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;

import java.awt.Component;

public interface StudioService extends Service, LaunchManager {

	String openFileChooser(Component parent, boolean localFileSystem,
			String dir, String[] extensions, String description);

	String openDirectoryChooser(Component parent, boolean localFileSystem, String currentDir);

	ProjectInfo openProjectChooser();

	void openHelpInternalFrame();

	void updateHelpContent(String content);
	
	void updateHelpContent(String content,boolean appendable);

	void showModalInternalDialog(BasicWizardDialogPane dialog);

	void showModalInternalDialog(BasicWizardDialogPane dialog,int width, int height);
	
	StudioContext getStudioContext();

	StudioManager getStudioManager();

	LaunchManager getLaunchManager();
	
	DataSpiderShell getShell();
	
	void showMessageDialog(String title, String content);
	
	/**
	 * Returns the user's choice as an int code whose values the implementation defines.
	 */
	int showConfirmationDialog(String title, String content);

	void showErrorMessageDialog(String title, String content);

	void showErrorMessageDialog(String title, String content, Throwable exception);

	boolean isMigrationKitInstalled();
}
