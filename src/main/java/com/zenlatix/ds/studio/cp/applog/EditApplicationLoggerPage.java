/*
 * Reuses the logger configuration page for editing an existing application logger: it fills the
 * inherited form from a LoggerInfo, shows only Finish and Cancel, and enables Finish only when
 * canModify is true. The owning wizard reads the previous settings through getOldLoggerConf() and
 * detects a rename through isLoggerNameModified().
 */
package com.zenlatix.ds.studio.cp.applog;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.kernel.modules.LoggingManager;
import com.zenlatix.ds.common.logging.LoggerConf;
import com.zenlatix.ds.common.logging.LoggerInfo;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;
import com.jidesoft.dialog.ButtonEvent;

import javax.swing.JComponent;

class EditApplicationLoggerPage extends ConfigApplicationLoggerPage {
	
	private boolean canModify;

	EditApplicationLoggerPage(WizardController controller,
			StudioContext studioContext, StudioManager studioManager,
			FileManager fileManager, LoggingManager loggingManager,
			Services services, LoggerModel loggerModel, LoggerInfo loggerInfo,
			boolean canModify) {
		super(controller, studioContext, studioManager, fileManager, loggingManager,
				 services, loggerModel);
		// loggerInfo is an inherited field; it must be set here, before createWizardContent()
		// reads it.
		this.loggerInfo = loggerInfo;
		this.canModify = canModify;
		setTitle(ResourceManager.getString(Res.EDIT_PAGE_BANNER_TITLE));
		setDescription(ResourceManager.getString(Res.EDIT_PAGE_BANNER_DESC));
	}
	
	public void setupWizardButtons() {
		fireButtonEvent(ButtonEvent.HIDE_BUTTON, "BACK");
		fireButtonEvent(ButtonEvent.HIDE_BUTTON, "NEXT");
		if (canModify) {
			fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "FINISH");
		} else {
			fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
		}
		fireButtonEvent(ButtonEvent.SHOW_BUTTON, "CANCEL");
		controller.setDefaultButtonByName("FINISH");
	}

	public JComponent createWizardContent() {
		// The name can be filled only after super has built nameField; only the name is copied
		// here.
		JComponent comp = super.createWizardContent();
		nameField.setText(loggerInfo.getConf().getName());
		return comp;
	}
	
	LoggerConf getOldLoggerConf() {
		return loggerInfo.getConf();
	}
	
	boolean isLoggerNameModified() {
		String newName = nameField.getText();
		String oldName = getOldLoggerConf().getName();
		Assert.notNullNorBlank(newName, "LoggerName String");
		// String.equals is exact, so a change only in letter case, such as Log1 to log1, counts as
		// a rename; a blank new name fails the assertion instead of returning.
		return !newName.equals(oldName);
	}

}
