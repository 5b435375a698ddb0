/*
 * Asks the user to confirm deleting one application logger, named in the message, and on submit
 * undefines it through the LoggingManager. preSubmit() performs the deletion and records SUCCEEDED
 * or FAILED in retValue, which handleUserInput() hands back as the dialog's result; a failure also
 * shows an error dialog.
 */
package com.zenlatix.ds.studio.cp.applog;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.LoggingManager;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.gui.comp.dialog.XSimpleInputDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

class DeleteLoggerConfDialog extends XSimpleInputDialog {
	
	static Integer SUCCEEDED = new Integer(1);
	
	static Integer FAILED = new Integer(-1);
	
	private final LoggingManager loggingMgr;

	private final String appLoggerName;

	/**
	 * Null until delete() has run, so the result is null if preSubmit() was never reached.
	 */
	private Integer retValue;

	DeleteLoggerConfDialog(Component owner, LoggingManager loggingManager,
			String appLoggerName) {
		super(owner, ResourceManager.getString(Res.DELETE_DIALOG_TITLE));
		Assert.notNull(loggingManager, "LoggingManager");
		Assert.notNull(appLoggerName, "Global Data Resource Name");
		this.loggingMgr = loggingManager;
		this.appLoggerName = appLoggerName;
		initGUI();
	}

	protected Object handleUserInput() {
		return retValue;
	}

	protected void preSubmit() {
		delete();
	}

	private void initGUI() {
		// The logger name is passed as the argument of the resource message.
		String message = ResourceManager.getString(Res.DELETE_DIALOG_MSG,
				appLoggerName);
		JLabel label = new JLabel(message, ResourceManager
				.getImage(Res.ICON_DELETE), SwingConstants.TRAILING);
		getCenterPanel().setBorder(new EmptyBorder(10, 10, 10, 10));
		getCenterPanel().setLayout(new BorderLayout());
		
		getCenterPanel().add(label);
		// pack() follows adding the label so the non-resizable dialog is sized to fit the message.
		pack();
		setResizable(false);
	}

	private void delete() {
		try {
			loggingMgr.undefineLogger(appLoggerName);
		} catch (Exception e) {
			new ErrorDialog((Frame) null, ResourceManager
					.getString(Res.DELETE_ERROR_TITLE), ResourceManager
					.getString(Res.DELETE_ERROR_MSG), e, true).show();
			retValue = FAILED;
			return;
		}
		retValue = SUCCEEDED;
	}
}
