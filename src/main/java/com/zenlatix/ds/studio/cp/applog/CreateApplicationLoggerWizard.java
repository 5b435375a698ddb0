/*
 * Drives a JIDE wizard, shown inside an internal frame, that creates an application logger.
 * showWizard() builds the page list, places this pane in the frame, sets up Enter-key handling and
 * hands the frame to the LaunchManager. The first page reports the chosen LoggerModel through
 * fireLoggerTypeSelected(), which makes a configuration page for it the next page. Finish reads
 * that page's LoggerConf, lets the model adjust it and defines it with the LoggingManager; Cancel
 * or closing the frame disposes it instead, and retValue records which of the two happened.
 * Subclasses change the title, pages and finish action through three protected hooks.
 */
package com.zenlatix.ds.studio.cp.applog;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.kernel.modules.LoggingManager;
import com.zenlatix.ds.common.logging.LoggerConf;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.gui.comp.SwingUtil;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageList;
import com.jidesoft.wizard.WizardDialogPane;
import com.jidesoft.wizard.WizardStyle;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class CreateApplicationLoggerWizard extends WizardDialogPane implements
		WizardController {
	
	/**
	 * Values stored in retValue: 1 after a successful define and -1 after cancel or close; it
	 * stays 0 if neither has run.
	 */
	static final int SUCCEEDED_OPTION = 1;
	static final int CANCELED_OPTION = -1;
	
	protected final StudioContext studioContext;
	
	protected final StudioManager studioManager;
	
	protected final FileManager fileManager;
	
	protected final LoggingManager loggingMgr;

	protected final LaunchManager launchMgr;
	
	protected final Services services;
	
	protected final DataSpiderInternalFrame owner;
	
	protected final DataSpiderInternalFrame frame;
	
	protected int retValue;
	
	private ConfigApplicationLoggerPage configPage;
	
	private List<LoggerModel> loggerModelList;
	
	private LoggerModel currentLoggerModel;
	
	CreateApplicationLoggerWizard(DataSpiderInternalFrame owner,
			StudioContext studioContext, StudioManager studioManager,
			FileManager fileManager, LoggingManager loggingManager,
			LaunchManager launchManager, Services services, List<LoggerModel> modelList) {
		Assert.notNull(owner, "DataSpiderInternalFrame");
		Assert.notNull(loggingManager, "LoggingManager");
		Assert.notNull(launchManager, "LaunchManager");
		this.owner = owner;
		this.studioContext = studioContext;
		this.studioManager = studioManager;
		this.fileManager = fileManager;
		this.loggingMgr = loggingManager;
		this.launchMgr = launchManager;
		this.services = services;
		this.loggerModelList = modelList;
		
		// getWizardTitle() runs here, during construction, so an override sees its own subclass
		// fields still unassigned.
		this.frame = new DataSpiderInternalFrame(getWizardTitle(), owner);
		// initGUI() calls createFinishAction() during construction too, so overrides must not rely
		// on subclass fields at that moment.
		initGUI();
	}

	/**
	 * Each call builds a fresh configPage, so choosing another model discards earlier settings;
	 * the new page becomes the next page and is what createAppLogger() reads at Finish.
	 */
	public void fireLoggerTypeSelected(LoggerModel model) {
		Assert.notNull(model, "ResourceType");
		currentLoggerModel = model;
		configPage = new ConfigApplicationLoggerPage(this, studioContext, studioManager,
				fileManager, loggingMgr, services, model);
		setNextPage(configPage);
	}
	
	public void setDefaultButtonByName(String buttonName) {
		ButtonPanel buttonPanel = getButtonPanel();
		JButton button = (JButton)buttonPanel.getButtonByName(buttonName);
		getRootPane().setDefaultButton(button);
	}
	
	/**
	 * BannerPanel size
	 */
	public JComponent createBannerPanel() {
		JComponent banner = super.createBannerPanel();
		// Width 0 leaves the width to the layout; only the 80-pixel height is imposed.
		banner.setPreferredSize(new Dimension(0, 80));
		return banner;
	}
	
	public int showWizard() {
		frame.setFrameIcon(ResourceManager.getImage(Res.ICON_APPLOGGERMGR_SMALL));
		frame.addInternalFrameListener(new ApplicationLoggerWizardListener());
		// Pages are built here rather than in the constructor, so subclass fields assigned after
		// super(...) are available to setupPageList().
		setupPageList();
		Container contentPane = frame.getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(this, BorderLayout.CENTER);
		super.initComponents();
		
		frame.pack();
		// Runs after initComponents() and pack(), so the buttons looked up by name already exist.
		addEnterKeyListeners();
		
		// Whatever retValue holds once showInternalDialog() returns is the result.
		launchMgr.showInternalDialog(frame, LaunchManager.LOCATION_CENTER);
		
		return retValue;
	}

	protected String getWizardTitle() {
		return ResourceManager.getString(Res.CREATE_APPLOGGER_TITLE);
	}
	
	protected void setupPageList() {
		PageList model = new PageList();
		model.append(new SelectLoggerModelPage(this, loggerModelList));
		setPageList(model);
	}
	
	protected AbstractAction createFinishAction() {
		return new CreateAppLoggerAction();
	}

	private void initGUI() {
		WizardStyle.setStyle(0);
		setFinishAction(createFinishAction());
		setCancelAction(new CancelAction());
		setContentSize(new Dimension(500, 320));
	}

	private void createAppLogger() {
		
		try {
			// configPage exists only after fireLoggerTypeSelected(); if that never ran, the
			// resulting NullPointerException is caught below like any other failure.
			LoggerConf loggerConf = configPage.getLoggerConf();
			// The model may adjust the configuration before it is defined.
			currentLoggerModel.fireLoggerConfBeforeDefine(loggerConf);
			loggingMgr.defineLogger(loggerConf);
		} catch (Throwable e) {
			new ErrorDialog(frame, ResourceManager
					.getString(Res.ERROR_DIALOG_TITLE), ResourceManager
					.getString(Res.ERROR_DIALOG_MSG_DEFINE_LOGGER), e, true).show();
			return;
		}
		frame.dispose();
		retValue = SUCCEEDED_OPTION;
	}

	private void cancel() {
		frame.dispose();
		retValue = CANCELED_OPTION;
	}
	
	private void addEnterKeyListeners() {
		ButtonPanel buttonPanel = getButtonPanel();
		JButton backButton = (JButton)buttonPanel.getButtonByName("BACK");
		JButton nextButton = (JButton)buttonPanel.getButtonByName("NEXT");
		JButton finishButton = (JButton)buttonPanel.getButtonByName("FINISH");
		JButton cancelButton = (JButton)buttonPanel.getButtonByName("CANCEL");
		
		SwingUtil.addEnterKeyListener(backButton);
		SwingUtil.addEnterKeyListener(nextButton);
		SwingUtil.addEnterKeyListener(finishButton);
		SwingUtil.addEnterKeyListener(cancelButton);
	}
	
	private class ApplicationLoggerWizardListener extends InternalFrameAdapter {
		public void internalFrameClosing(InternalFrameEvent e) {
			cancel();
		}
	}

	protected class CreateAppLoggerAction extends AbstractAction {
		protected CreateAppLoggerAction() {
			super(SwingResources.OK_BUTTON_TEXT);
		}

		public void actionPerformed(ActionEvent e) {
			createAppLogger();
		}
	}

	private class CancelAction extends AbstractAction {
		private CancelAction() {
			super(SwingResources.CANCEL_BUTTON_TEXT);
		}

		public void actionPerformed(ActionEvent e) {
			cancel();
		}
	}
}
