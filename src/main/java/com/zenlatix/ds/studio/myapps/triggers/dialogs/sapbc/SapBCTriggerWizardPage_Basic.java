/*
 * Builds a wizard page where the user sets a trigger name and an access path, and shows the full
 * URL that path makes on this server. The constructor reads the server host and port, the login
 * user and the trigger manager proxy through StudioService. initContentPane builds the form and
 * then watches the name and URL fields. Their validators set each field's status, and
 * statusChanged turns on the last button only when both statuses are OK. The URL validator asks
 * the ISapBCTriggerManager proxy whether the path is already registered.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.sapbc;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.fw.util.NamingManager;
import com.zenlatix.ds.gui.comp.MessagePane;
import com.zenlatix.ds.gui.comp.ResizableComponentEvent;
import com.zenlatix.ds.gui.comp.ResizableComponentListener;
import com.zenlatix.ds.gui.comp.fieldeditor.TextFieldFieldEditor;
import com.zenlatix.ds.gui.comp.form.FormPanel;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardPage;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.field.Field;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeEvent;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeListener;
import com.zenlatix.ds.gui.core.model.field.FieldValueValidator;
import com.zenlatix.ds.gui.core.model.field.StringField;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.TriggerCommonComponents;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.TriggerComponentsUtil;
import com.zenlatix.ds.studio.service.StudioService;
import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.sapbctrigger.ISapBCTriggerManager;
import com.zenlatix.ds.trigger.sapbctrigger.SapBCTrigger;

import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;

@SuppressWarnings({ "restriction", "serial" })
public class SapBCTriggerWizardPage_Basic extends BasicWizardPage {

	private final Services services;
	private final Task task;
	
	private final SapBCTrigger trigger;
	private final String host;
	private final String port;
	// Context segment of the shown URL: a slash followed by the production context.
	private final String documentBase = "/" + LocalSystem.getProductionContext();
	private final String sapBCTriggerBase = "/servlet";
	private final String sapBCTriggerRoot;
	private TextFieldFieldEditor urlEditor;
	private TextFieldFieldEditor triggerNameEditor;
	private MessagePane messagePane;
	private StringField urlField;
	private Field triggerNameField;

	// for checking the trigger name
	private TriggerCommonComponents triggerCommon;
	private final ITriggerManager triggerManager;
	private final String loginUser;

	public SapBCTriggerWizardPage_Basic(Services services, Task task, Icon defaultIcon) throws Exception {
		super(Res.getString(LocalKeys.PAGE_TITLE_LABEL), Res.getString(LocalKeys.PAGE_TITLE_DESCRIPTION), defaultIcon);
		
		Assert.notNull(services, "Services");
		
		this.services = services;
		this.task = task;
		// Null when no task is given, and that null trigger is what the URL validator passes to
		// isRegisteredUrl.
		this.trigger = task == null ? null : (SapBCTrigger) task.getTrigger();
		
		this.host = LocalSystem.getServerHost();
		this.port = String.valueOf(LocalSystem.getServerPort());
		this.sapBCTriggerRoot = "http://" + host + ":" + port;
		
		StudioService studioService = (StudioService) services.find(StudioService.class);
		loginUser = studioService.getStudioContext().getLoginInfo().getUserID();
		triggerManager = (ITriggerManager) studioService.getShell().getProxy(ITriggerManager.class);
	}

	/** {@inheritDoc} */
	protected void initButtons() {
		// Sets the starting button state from the fields' current statuses, so an edited task with
		// valid values starts with the last button on.
		checkNextButton();
	}

	/** {@inheritDoc} */
	public JComponent getDefaultFocusComponent() {
		// Selecting the whole name lets typing replace the suggested name at once.
		triggerNameEditor.selectAll();
		return triggerNameEditor;
	}

	/** {@inheritDoc} */
	protected void initContentPane() {
		addComponent(createContent());
		
		monitorStatusChangeEvent(triggerNameField);
		monitorStatusChangeEvent(urlField);
	}
	
	/** {@inheritDoc} */
	protected void statusChanged() {
		checkNextButton();
	}
	
	private void checkNextButton() {
		boolean judge = true;
		
		// judge stays true only while both watched fields report STATUS_OK.
		judge &= triggerNameField.getStatus() == Status.STATUS_OK;
		judge &= urlField.getStatus() == Status.STATUS_OK;
		
		// The first two flags are always off on this page; only the last one follows the fields.
		setButtonsEnabled(false, false, judge);
		
	}

	private JPanel createContent() {

		triggerCommon = new TriggerCommonComponents();
		String triggerName = "";
		// An existing task keeps its trigger's name. A new one gets a NamingManager name built
		// from the resource base and checked against every existing task name; if the lookup
		// throws, the name stays "".
		if (task != null) {
			triggerName = trigger.getTriggerName();
		} else {
			try {
				String[] existingNames = TriggerComponentsUtil.getTaskNames(triggerManager.getAllTasks());
				triggerName = new NamingManager(existingNames).newName(Res.getString(Res.PAGE_TRIGGER_NAME)); 
			} catch (Exception e) {}
		}
		
		FormPanel panel = new FormPanel();
		// name panel
		panel.append(triggerCommon.createTriggerNamePanel(triggerName));
		panel.append(new JSeparator());
		// Must run before createMessage, because the message reads getAccessUrl, which needs
		// urlEditor.
		panel.append(createBasicContents());
		
		MessagePane message = createMessage();
		panel.append(message);

		// Keeps the page size in step with the message pane when its text changes its height.
		message.addResizableComponentListener(new ResizableComponentListener() {
			public void componentResized(ResizableComponentEvent event) {
				updatePageSize();
			}
		});
		
		// These accessors only return the parts after createTriggerNamePanel has built them.
		triggerNameField = triggerCommon.getTriggerNameField();
		triggerNameEditor = triggerCommon.getTriggerNameEditor();
		for (FieldValueValidator validator : TriggerComponentsUtil.getTriggerNameValidators(triggerManager, loginUser)) {
			triggerNameField.addFieldValueValidator(validator);
		}
		
		return panel;
	}

	String getTriggerName() {
		return triggerNameEditor.getText();
	}

	String getAccessUrl() {
		// Leading slash is added to match the URL layout; "SapOutboundListener" becomes
		// "/SapOutboundListener" and an empty editor gives "".
		return addingSlash(urlEditor.getText());
	}
	
	private JPanel createBasicContents() {
		FormPanel panel = new FormPanel();
		panel.appendWithLeftLabel(Res.getString(LocalKeys.PAGE_PATH_LABEL), createURL());
		return panel;
	}

	private MessagePane createMessage() {
		String uri = sapBCTriggerRoot + documentBase + sapBCTriggerBase + getAccessUrl();
		
		MessageFormat.format(Res.getString(LocalKeys.PAGE_MESSAGE_ACCESS), uri);
		
		// The pane starts empty and updateMessage fills it. The field is assigned first, so
		// updateMessage does not call createMessage again.
		messagePane = new MessagePane(1, Res.getString(LocalKeys.PAGE_MESSAGE_TITLE), "");
		
		updateMessage();

		return messagePane;
	}

	private JComponent createURL() {
		// Default path for a new trigger; an existing task replaces it with its stored access URL.
		String path = "SapOutboundListener";
		urlField = new StringField("URI", path);
		if (task != null) {
			path = this.trigger.getAccessUrl();
			urlField.setValue(path);
		}

		urlField.addFieldValueValidator(new FieldValueValidator() {
			public Status validate(Object newValue) {
				// A null or empty path becomes an error status, so the last button stays off.
				if (newValue != null && !newValue.equals("")) {
					// Normalised like getAccessUrl, so the registry check sees the same form that
					// the page returns.
					String newValueStr = addingSlash(newValue.toString());

					// check existing url
					StudioService studioService = (StudioService) services.find(StudioService.class);
					try {
						ISapBCTriggerManager manager = (ISapBCTriggerManager) studioService
								.getShell().getProxy(ISapBCTriggerManager.class);
						// A path that is already registered is rejected. Any exception from the
						// proxy lookup or the check also becomes an error carrying its message.
						boolean judge = manager.isRegisteredUrl(trigger, newValueStr);
						if (judge) {
							return new Status(Status.ERROR, Res.getString(Res.STATUS_ERROR_URL_EXISTS));
						}
					} catch (Exception e) {
						return new Status(Status.ERROR, 
								Res.getString(Res.STATUS_ERROR_URL_CHECK, e.getMessage()));
					}
					
					return Status.STATUS_OK;
				} else {
					return new Status(Status.ERROR, Res.getString(Res.STATUS_ERROR_EMPTY_URL));
				}
			}
		});
		// Works out the status from the starting value, so the button state is right before any
		// edit.
		urlField.setStatus(urlField.calculateStatus(urlField.getValue()));
		urlField.addFieldValueChangeListener(new FieldValueChangeListener() {
			public void fieldValueChanged(FieldValueChangeEvent e) {
				// Refreshes the shown URL whenever the path changes.
				updateMessage();
			}
		});

		urlEditor = new TextFieldFieldEditor(urlField);
		// The path is shown read-only; it comes only from the default or from the task.
		urlEditor.setEditable(false);
		return urlEditor;
	}
	
	private void updateMessage() {
		if (messagePane == null) {
			messagePane = createMessage();
		}
		String uri = sapBCTriggerRoot + documentBase + sapBCTriggerBase + getAccessUrl();
		String message = MessageFormat.format(Res.getString(LocalKeys.PAGE_MESSAGE_ACCESS), uri);
		messagePane.setMessage(message);
	}
	

	private String addingSlash(String url) {
		// null and "" both give ""; any other value gets a leading slash unless it already has
		// one.
		if (url != null && !url.equals("")) {
			if (!url.startsWith("/")) {
				url = "/" + url;
			}
			return url;
		} else {
			return "";
		}
	}
}
