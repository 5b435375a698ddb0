/*
 * Edit variant of the create wizard: it shows a single EditApplicationLoggerPage for one existing
 * logger and replaces Finish with an update that undefines the old logger and defines the edited
 * one. The base constructor receives an empty model list because the overridden setupPageList()
 * never uses it. Renaming a logger first needs confirmation in a link-disconnection warning;
 * declining leaves the wizard open and changes nothing.
 */
package com.zenlatix.ds.studio.cp.applog;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.kernel.modules.LoggingManager;
import com.zenlatix.ds.common.logging.LoggerConf;
import com.zenlatix.ds.common.logging.LoggerInfo;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.common.comp.LinkDisconnectionWarningDialog;
import com.jidesoft.dialog.PageList;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;

class EditApplicationLoggerWizard extends CreateApplicationLoggerWizard {
	
	static final int SUCCEEDED_OPTION = 1;
	static final int CANCELED_OPTION = -1;
	
	private final LoggerModel loggerModel;
	
	private final LoggerInfo loggerInfo;
	
	private final boolean canModify;
	
	private final DataSpiderInternalFrame owner;
	
	private EditApplicationLoggerPage editPage;
	
	EditApplicationLoggerWizard(DataSpiderInternalFrame owner, StudioContext studioContext, StudioManager studioManager, FileManager fileManager, LoggingManager loggingManager, LaunchManager launchManager, LoggerModel loggerModel, LoggerInfo loggerInfo, Services services, boolean canModify) {
		super(owner, studioContext, studioManager, fileManager, loggingManager, launchManager, services, new ArrayList<LoggerModel>());
		Assert.notNull(loggerInfo, "LoggerInfo");
		Assert.notNull(loggerModel, "LoggerModel");
		this.loggerModel = loggerModel;
		this.loggerInfo = loggerInfo;
		this.canModify = canModify;
		this.owner = owner;
	}
	
	protected String getWizardTitle() {
		return ResourceManager.getString(Res.EDIT_APPLOGGER_TITLE);
	}
	
	protected void setupPageList() {
		editPage = new EditApplicationLoggerPage(this, super.studioContext, studioManager, fileManager, loggingMgr, services, loggerModel, loggerInfo, canModify);
		PageList model = new PageList();
		model.append(editPage);
		setPageList(model);
	}
	
	protected AbstractAction createFinishAction() {
		return new UpdateAppLoggerAction();
	}
	
	protected class UpdateAppLoggerAction extends CreateAppLoggerAction {
		
		/**
		 * The implicit super() call gives this action the OK button text.
		 */
		private UpdateAppLoggerAction() {
		}

		public void actionPerformed(ActionEvent e) {
			updateAppLogger();
		}
		
		@Override
		public boolean isEnabled() {
			return canModify;
		}
	}
	
	/**
	 * An update is an undefine followed by a define. If the define fails, the old logger is
	 * defined again and the error dialog reports it.
	 */
	private void updateAppLogger() {
		
		try {
			// Checked before any change, so declining returns without undefining anything and
			// keeps the frame open.
			if (!confirmLinkDisconnectionWarning()) {
				return;
			}
			
			LoggerConf oldLoggerConf = editPage.getOldLoggerConf();
			LoggerConf newLoggerConf = editPage.getLoggerConf();
			// The old name is undefined first; renaming A to B undefines A, then defines B.
			loggingMgr.undefineLogger(oldLoggerConf.getName());
			
			try {
				loggerModel.fireLoggerConfBeforeDefine(newLoggerConf);
				loggingMgr.defineLogger(newLoggerConf);
			} catch (Exception defineError) {
				// Restores the old definition so a failed define does not leave the logger
				// missing, then rethrows so the outer catch shows the error dialog and the frame
				// stays open.
				loggingMgr.defineLogger(oldLoggerConf);
				throw defineError;
			}
		} catch (Exception e) {
			new ErrorDialog((Frame)null, ResourceManager
					.getString(Res.ERROR_DIALOG_TITLE), ResourceManager
					.getString(Res.ERROR_DIALOG_MSG_UPDATE_LOGGER), e, true)
					.show();
			return;
		}
		frame.dispose();
		retValue = SUCCEEDED_OPTION;
	}
	
	private boolean confirmLinkDisconnectionWarning()
			throws Exception {

		// Only a changed name triggers the warning dialog.
		if (!editPage.isLoggerNameModified()) {
			return true;
		}
		
		int result = new LinkDisconnectionWarningDialog(
				studioManager, launchMgr, owner, LinkDisconnectionWarningDialog.DIALOG_TYPE_APPLOG)
				.showDialog();
		// Any result other than OK counts as declining.
		return result == LinkDisconnectionWarningDialog.OK;
	}
}
