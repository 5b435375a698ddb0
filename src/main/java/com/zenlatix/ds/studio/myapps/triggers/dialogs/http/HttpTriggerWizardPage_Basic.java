/*
 * Wizard page that collects the settings of an HTTP trigger: its name, access path, where to
 * forward on success or error, session use and timeout, and the request and response charsets. The
 * constructor looks up the studio service, trigger managers and web container, then builds the
 * server root from protocol, host and port. initContentPane builds the form through createContent;
 * when the page edits an existing task, each section is prefilled from that task's trigger.
 * Changes to the path or forward fields, or a switch of forward radio button, rebuild a preview of
 * the resulting URLs in the message pane. checkNextButton combines the status of the four
 * monitored fields into the button state, and the package-private getters read the entered values
 * back.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.http;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.fw.util.CharsetUtil;
import com.zenlatix.ds.common.fw.util.NamingManager;
import com.zenlatix.ds.common.kernel.modules.WebContainer;
import com.zenlatix.ds.gui.comp.MessagePane;
import com.zenlatix.ds.gui.comp.ResizableComponentEvent;
import com.zenlatix.ds.gui.comp.ResizableComponentListener;
import com.zenlatix.ds.gui.comp.fieldeditor.ComboBoxFieldEditor;
import com.zenlatix.ds.gui.comp.fieldeditor.TextFieldFieldEditor;
import com.zenlatix.ds.gui.comp.form.FormPanel;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardPage;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.field.Field;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeEvent;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeListener;
import com.zenlatix.ds.gui.core.model.field.FieldValueValidator;
import com.zenlatix.ds.gui.core.model.field.ListField;
import com.zenlatix.ds.gui.core.model.field.StringField;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.TriggerCommonComponents;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.TriggerComponentsUtil;
import com.zenlatix.ds.studio.service.StudioService;
import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.httptrigger.HttpTrigger;
import com.zenlatix.ds.trigger.httptrigger.IHttpTriggerManager;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

public class HttpTriggerWizardPage_Basic extends BasicWizardPage
{

	private final Task task;
	private final HttpTrigger trigger;
	
	/**
	 * Context segment placed between the server root and every path in the URL preview.
	 */
	private final String documentBase = "/" +  LocalSystem.getProductionContext();
	private final String httpTriggerBase = "/trigger";
	/**
	 * Assigned in the constructor only after useSSL and sslPort are set, because
	 * createHttpTriggerBaseUrl reads both.
	 */
	private final String httpTriggerRoot ;
	
	/**
	 * These flags change in the radio actions below. Selecting a radio button with setSelected
	 * does not run its Action, so prefilling from the trigger sets them directly.
	 */
	private boolean normalForward;
	/**
	 * Both flags start false, matching the "original" radio buttons selected by default.
	 */
	private boolean errorForward;
	private TextFieldFieldEditor normalForwardEditor;
	private TextFieldFieldEditor errorForwardEditor;
	private TextFieldFieldEditor urlEditor;
	private TextFieldFieldEditor triggerNameEditor;
	private Field triggerNameField;
	
	private MessagePane messagePane;

	private StringField forwardField;
	private StringField forwardErrorField;
	private StringField urlField;

	private JRadioButton orgNormal;
	private JRadioButton forwardNormal;
	private JRadioButton orgError;
	private JRadioButton forwardError;

	private TriggerCommonComponents triggerCommon;
	
	private final StudioService studioService;
	private final ITriggerManager triggerManager;
	private final IHttpTriggerManager httpTriggerManager;
	private final String loginUser;
	private final boolean useSSL;
	private final int sslPort;
	private ComboBoxFieldEditor responseEditor;
	private ComboBoxFieldEditor requestEditor;
	private JCheckBox sessionCheckBox;
	private TextFieldFieldEditor timeoutEditor;

	
	public HttpTriggerWizardPage_Basic(Services services, Task task, Icon bannerBackground) throws Exception
	{
		super(Res.getString(LocalKeys.PAGE_TITLE_LABEL),
			  Res.getString(LocalKeys.PAGE_TITLE_DESCRIPTION),
			  bannerBackground);
		
		Assert.notNull(services, "Services");
		this.task = task;
		// The trigger stays null for a new task; every later read of it sits behind a task != null
		// check, except the URL validator, which passes it along as null.
		this.trigger = (task == null) ? null : (HttpTrigger)task.getTrigger();
		this.studioService = (StudioService) services.find(StudioService.class);
		loginUser = studioService.getStudioContext().getLoginInfo().getUserID();
		
		httpTriggerManager = (IHttpTriggerManager)studioService.getShell().getProxy(IHttpTriggerManager.class);
		triggerManager = (ITriggerManager)studioService.getShell().getProxy(ITriggerManager.class);
		WebContainer container = (WebContainer)studioService.getShell().getProxy(WebContainer.class);
			
		useSSL = container.useSSL();
		sslPort = container.getSSLPort();
			        
		// Must stay after the useSSL and sslPort assignments; moved earlier, the root would be
		// built from default field values.
		httpTriggerRoot = createHttpTriggerBaseUrl();
	}

	private String createHttpTriggerBaseUrl(){
		String protocol = useSSL ? "https://" : "http://";
		
		String host = LocalSystem.getServerHost();
		// With SSL the container's SSL port replaces the local server port.
		int port = useSSL ? sslPort : LocalSystem.getServerPort();
		StringBuilder builder = new StringBuilder();
		builder.append(protocol);
		builder.append(host);
		builder.append(":");
		builder.append(port);
		
		return builder.toString();
	}

	@Override
	protected void initButtons()
	{
		checkNextButton();
	}
	
	@Override
	public JComponent getDefaultFocusComponent()
	{
		// Selects the whole prefilled name so typing replaces it.
		triggerNameEditor.selectAll();
		return triggerNameEditor;
	}

	@Override
	protected void initContentPane()
	{
		addComponent(createContent());
		// These four fields are exactly the ones checkNextButton reads; the timeout and charset
		// inputs do not affect the button state.
		monitorStatusChangeEvent(triggerNameField);
		monitorStatusChangeEvent(urlField);
		monitorStatusChangeEvent(forwardField);
		monitorStatusChangeEvent(forwardErrorField);
	}

	@Override
	protected void statusChanged()
	{
		checkNextButton();
	}
	
	private void checkNextButton()
	{
		boolean judge = true;
		// Each line ANDs in one field, so a single non-OK status makes the result false.
		judge &= triggerNameField.getStatus() == Status.STATUS_OK;
		judge &= urlField.getStatus() == Status.STATUS_OK;
		judge &= forwardField.getStatus() == Status.STATUS_OK;
		judge &= forwardErrorField.getStatus() == Status.STATUS_OK;
		
		// The combined result is passed as the second argument; the first and third are always
		// false.
		setButtonsEnabled(false, judge, false);
	}
	
	private JPanel createContent()
	{
		triggerCommon = new TriggerCommonComponents();
		String triggerName = "";
		// An existing task keeps its trigger's name; a new one gets a generated name that does not
		// clash with the names of all existing tasks.
		if (task != null) {
			triggerName = trigger.getTriggerName();
		} else {
			try {
				String[] existingNames = TriggerComponentsUtil.getTaskNames(triggerManager.getAllTasks());
				triggerName = new NamingManager(existingNames).newName(Res
						.getString(Res.PAGE_TRIGGER_NAME));
			}
			catch (Exception e) {
			}
		}
		
		FormPanel panel = new FormPanel();
		panel.append(triggerCommon.createTriggerNamePanel(triggerName));
		panel.append(new JSeparator());
		panel.append(createBasicContents());
		panel.append(new JSeparator());
		panel.append(createCharactorEncodingContents());
		// createMessage assigns messagePane, so the listener below is attached to this same pane.
		MessagePane message = createMessage();
		panel.append(message);
		messagePane.addResizableComponentListener(new ResizableComponentListener()
		{
			public void componentResized(ResizableComponentEvent e)
			{
				// Lets the page resize as the preview grows or shrinks with the URLs it shows.
				updatePageSize();
			}
		});
		
		// Read only after createTriggerNamePanel has run, since that call creates the field and
		// editor.
		triggerNameField = triggerCommon.getTriggerNameField();
		triggerNameEditor = triggerCommon.getTriggerNameEditor();
		
		// Name validators come from the trigger manager and login user, so name checks can depend
		// on the tasks already defined.
		for(FieldValueValidator validator: 
			TriggerComponentsUtil.getTriggerNameValidators(triggerManager, loginUser) ) {
			triggerNameField.addFieldValueValidator(validator);
		}

		return panel;
	}
	
	String getTriggerName()
	{
		return triggerNameEditor.getText();
	}
	
	String getAccessUrl()
	{
		// A path typed without a leading slash is returned with one, e.g. "abc" becomes "/abc".
		return addingSlash(urlEditor.getText());
	}

	boolean isNormalForward()
	{
		return normalForward;
	}

	boolean isErrorForward()
	{
		return errorForward;
	}

	String getNormalForwardUrl()
	{
		// Returns "" whenever the original choice is selected, even if the disabled editor still
		// holds text.
		if (forwardNormal.isSelected()) {
			return addingSlash(normalForwardEditor.getText());
		}
		else {
			return "";
		}
	}

	String getErrorForwardUrl()
	{
		if (forwardError.isSelected()) {
			return addingSlash(errorForwardEditor.getText());
		}
		else {
			return "";
		}
	}
	
	String getRequestCharactorEncoding()
	{
		return requestEditor.getSelectedItem().toString();
	}
	
	String getResponseCharactorEncoding()
	{
		return responseEditor.getSelectedItem().toString();
	}
	
	boolean useSession() {
		return sessionCheckBox.isSelected();
	}
	
	int getSessionTimeout() {
		// Throws NumberFormatException when the editor text is not an integer.
		return Integer.parseInt(timeoutEditor.getText());
	}

	private JPanel createBasicContents()
	{
		FormPanel panel = new FormPanel();

		panel.appendWithLeftLabel(Res.getString(LocalKeys.PAGE_PATH_LABEL), createURL());
		panel.append(createNormalChoice());
		panel.append(createErrorChoice());
		// Creates sessionCheckBox and timeoutEditor, which updateSessionCheckBox on the next line
		// needs.
		createSessionSettings();
		
		updateSessionCheckBox();

		return panel;
	}
	
	private JPanel createCharactorEncodingContents()
	{
		FormPanel panel = new FormPanel();

		ListField requestField = new ListField("REQUEST_CHARACTOR_ENCODING");
		requestField.setItems(CharsetUtil.getCharsetNames());
		// Both combos start on the platform default charset; updateCharactorField then overrides
		// this for an existing task.
		requestField.setValue(CharsetUtil.getDefaultCharsetName());
		requestEditor = new ComboBoxFieldEditor(requestField);
		
		ListField responseField = new ListField("RESPONSE_CHARACTOR_ENCODING");
		responseField.setItems(CharsetUtil.getCharsetNames());
		responseField.setValue(CharsetUtil.getDefaultCharsetName());
		responseEditor = new ComboBoxFieldEditor(responseField);
		
		panel.append(Res.getString(Res.PAGE_ENCODING_REQUEST_LABEL), requestEditor);
		panel.append(Res.getString(Res.PAGE_ENCODING_RESPONSE_LABEL), responseEditor);
		
		// The 15dlu first column indents the charset rows beneath the title, which spans both
		// columns.
		FormLayout layout = new FormLayout("15dlu, pref:grow", "pref, 3dlu, pref");
		CellConstraints cc = new CellConstraints();
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);
		builder.addLabel(Res.getString(Res.PAGE_ENCODING_TITLE_LABEL), cc.xyw(1, 1, 2));
		builder.add(panel, cc.xy(2, 3));
		
		// Runs after both editors exist, since it writes into them.
		updateCharactorField();
		
		return builder.getPanel();
	}

	private MessagePane createMessage()
	{
		messagePane = new MessagePane(1, Res.getString(LocalKeys.PAGE_MESSAGE_TITLE), "");
		updateMessage();
		return messagePane;
	}

	private JComponent createURL()
	{
		String path = "path";

		// A new trigger starts with the default path "path"; an existing one shows its stored
		// access URL.
		urlField = new StringField("URI", path);
		if (task != null) {
			path = trigger.getAccessUrl();
			urlField.setValue(path);
		}
		urlField.addFieldValueValidator(new FieldValueValidator() {
			@Override
			public Status validate(Object newValue)
			{
				// An empty or null path is an error before any server lookup.
				if (newValue == null || newValue.equals("")) {
					return new Status(Status.ERROR, Res.getString(Res.STATUS_ERROR_EMPTY_URL));
				}
				else {
					// The slash is added before the lookup so the check uses the same form as
					// getAccessUrl returns.
					String newValueStr = addingSlash(newValue.toString());
					try {
						// The current trigger, null for a new task, is passed with the path; a
						// true result means the path is already taken.
						boolean judge = httpTriggerManager.isRegisteredUrl(trigger, newValueStr);
						if (judge) {
							return new Status(Status.ERROR, Res.getString(Res.STATUS_ERROR_URL_EXISTS));
						}
					}
					catch (Exception e) {
						// A failed lookup is reported as an error status carrying the exception
						// message, which keeps the field from being OK.
						return new Status(Status.ERROR, Res.getString(Res.STATUS_ERROR_URL_CHECK, e.getMessage()));
					}
					
					return Status.STATUS_OK;
				}
			}
		});
		
		// Computes the status of the initial value at once, so a prefilled path that is already
		// taken shows as an error before the user edits it.
		urlField.setStatus(urlField.calculateStatus(urlField.getValue()));
		urlField.addFieldValueChangeListener(new FieldValueChangeListener() {
			public void fieldValueChanged(FieldValueChangeEvent e)
			{
				updateMessage();
			}
		});
		urlEditor = new TextFieldFieldEditor(urlField);

		return urlEditor;
	}

	private JPanel createNormalChoice()
	{
		FormLayout layout = new FormLayout("15dlu, pref:grow", "pref, 3dlu, pref, 2dlu, pref, 3dlu, pref");
		CellConstraints cc = new CellConstraints();
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);

		orgNormal = new JRadioButton(new OrgNormalAction());
		forwardNormal = new JRadioButton(new ForwardNormalAction());
		// Selected before the group is built, so the page opens on the original choice unless
		// updateForwardField switches it.
		orgNormal.setSelected(true);
		ButtonGroup group = new ButtonGroup();
		group.add(orgNormal);
		group.add(forwardNormal);

		forwardField = new StringField("FORWARD", "");
		// Empty forward text is invalid; the radio actions decide whether that status counts.
		forwardField.addFieldValueValidator(FieldValueValidator.STRING_IS_NOT_EMPTY);
		forwardField.addFieldValueChangeListener(new FieldValueChangeListener() {
			public void fieldValueChanged(FieldValueChangeEvent e)
			{
				updateMessage();
			}
		});
		normalForwardEditor = new TextFieldFieldEditor(forwardField);
		// Stays read-only until the forward radio button is chosen.
		normalForwardEditor.setEditable(false);
		builder.addLabel(Res.getString(LocalKeys.PAGE_SUCCESS_LABEL), cc.xyw(1, 1, 2));
		builder.add(orgNormal, cc.xy(2, 3));
		builder.add(forwardNormal, cc.xy(2, 5));
		builder.add(normalForwardEditor, cc.xy(2, 7));
		
		// Runs after the radio buttons and editor exist, since prefilling sets both.
		updateForwardField();

		return builder.getPanel();
	}

	private JPanel createErrorChoice()
	{
		FormLayout layout = new FormLayout("15dlu, pref:grow", "pref, 3dlu, pref, 2dlu, pref, 3dlu, pref");
		CellConstraints cc = new CellConstraints();
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);

		orgError = new JRadioButton(new OrgErrorAction());
		forwardError = new JRadioButton(new ForwardErrorAction());
		// Same default as the success section: original choice, forward editor read-only.
		orgError.setSelected(true);
		ButtonGroup group = new ButtonGroup();
		group.add(orgError);
		group.add(forwardError);

		forwardErrorField = new StringField("FORWARD", "");
		forwardErrorField.addFieldValueValidator(FieldValueValidator.STRING_IS_NOT_EMPTY);
		forwardErrorField.addFieldValueChangeListener(new FieldValueChangeListener() {
			public void fieldValueChanged(FieldValueChangeEvent e)
			{
				updateMessage();
			}
		});
		errorForwardEditor = new TextFieldFieldEditor(forwardErrorField);
		errorForwardEditor.setEditable(false);
		builder.addLabel(Res.getString(LocalKeys.PAGE_FAIL_LABEL), cc.xyw(1, 1, 2));
		builder.add(orgError, cc.xy(2, 3));
		builder.add(forwardError, cc.xy(2, 5));
		builder.add(errorForwardEditor, cc.xy(2, 7));
		
		updateForwardErrorField();

		return builder.getPanel();
	}
	
	private JPanel createSessionSettings()
	{
		FormLayout layout = new FormLayout("15dlu, pref, 3dlu, pref:grow", "pref, 3dlu, pref");
		CellConstraints cc = new CellConstraints();
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);
		
		sessionCheckBox = new JCheckBox(new SessionAction());
		// Timeout defaults to 1800 when no existing task overrides it.
		StringField field = new StringField("session", String.valueOf(1800));
		field.addFieldValueValidator(FieldValueValidator.createIntValidator(Integer.MAX_VALUE, -1));
		timeoutEditor = new TextFieldFieldEditor(field);
		
		builder.add(sessionCheckBox, cc.xyw(1, 1, 4));
		builder.add(new JLabel(Res.getString(Res.PAGE_SESSION_TIMEOUT_LABEL)), cc.xy(2, 3));
		builder.add(timeoutEditor, cc.xy(4, 3));
		
		return builder.getPanel();
	}

	private void updateMessage()
	{
		// The null check lets this run even if it is called before the message pane has been
		// built.
		if (messagePane == null) {
			messagePane = createMessage();
		}
		
		String message = MessageFormat.format(Res.getString(LocalKeys.PAGE_MESSAGE_ACCESS), 
									  httpTriggerRoot + documentBase + httpTriggerBase + getAccessUrl());
		
		StringBuilder builder = new StringBuilder(message);

		// Editability tracks the forward radio choice, so a forward line appears only when that
		// path is in use; forward URLs are joined without "/trigger".
		if (normalForwardEditor.isEditable()) {
			builder.append(LocalSystem.getLineSeparator());
			String normalForwardMessage = MessageFormat.format(Res.getString(LocalKeys.PAGE_MESSAGE_FORWARD_TRUE),
					                                           httpTriggerRoot + documentBase + getNormalForwardUrl());
			builder.append(normalForwardMessage);
		}
		
		// The error editor is built after the URL and success sections, so it may still be null
		// when those sections trigger a message update.
		if (errorForwardEditor != null && errorForwardEditor.isEditable()) {
			builder.append(LocalSystem.getLineSeparator());
			String errorForwardMessage = MessageFormat.format(Res.getString(LocalKeys.PAGE_MESSAGE_FORWARD_FALSE),
					                                          httpTriggerRoot + documentBase + getErrorForwardUrl());
			builder.append(errorForwardMessage);
		}
		
		if (useSSL) {
			builder.append(LocalSystem.getLineSeparator());
			builder.append(Messages.getString("HttpTriggerWizardPage_Basic.MESSAGE_HTTPS_1"));
			builder.append(LocalSystem.getLineSeparator());
			// Shows the plain HTTP address of the server next to the HTTPS root that triggers use.
			builder.append(Messages.getString("HttpTriggerWizardPage_Basic.MESSAGE_HTTPS_2",
												"http://" + LocalSystem.getServerHost() + ":" + LocalSystem.getServerPort(),
												createHttpTriggerBaseUrl()));
		}
		
		messagePane.setMessage(builder.toString());
	}

	private String addingSlash(String url)
	{
		// Null and "" both become "", so an empty path never turns into "/".
		if ((url == null) || url.equals("")) {
			return "";
		}
		else {
			if (!url.startsWith("/")) {
				url = "/" + url;
			}
			return url;
		}
	}
	
	private void updateForwardField() {
		
		if (task != null) {
			String normalStr = trigger.getForwardNormalUrl();
			if (normalStr == null || normalStr.equals("")) {
				// An empty or missing stored forward URL keeps the original choice.
				orgNormal.setSelected(true);
			}
			else {
				forwardNormal.setSelected(true);
				normalForward = true;
				normalForwardEditor.setEditable(true);
				// Sets the editor text from the stored forward URL, which may already start with a
				// slash.
				normalForwardEditor.setText(trigger.getForwardNormalUrl());
			}
		}
	}
	
	private void updateForwardErrorField() {
		
		if (task != null) {
			String errorStr = trigger.getForwardErrorUrl();
			if (errorStr == null || errorStr.equals("")) {
				orgError.setSelected(true);
			}
			else {
				forwardError.setSelected(true);
				errorForward = true;
				errorForwardEditor.setEditable(true);	
				errorForwardEditor.setText(trigger.getForwardErrorUrl());
			}
		}
	}
	
	private void updateCharactorField() {
		if (task != null) {
			String requestCharactorEncoding = trigger.getRequestCharactorEncoding();
			String responseCharactorEncoding = trigger.getResponseCharactorEncoding();
			
			// Selects the trigger's stored charset names in place of the defaults.
			requestEditor.setSelectedItem(requestCharactorEncoding);
			responseEditor.setSelectedItem(responseCharactorEncoding);
		}
	}
	
	private void updateSessionCheckBox() {
		if (task != null) {
			sessionCheckBox.setSelected(trigger.useSession());
			// Editability is set to match the checkbox here, because setSelected does not run
			// SessionAction.
			timeoutEditor.setEditable(sessionCheckBox.isSelected());
			timeoutEditor.setText(String.valueOf(trigger.getSessionTimeout()));
		}
	}

	private class OrgNormalAction extends AbstractAction
	{
		private OrgNormalAction()
		{
			putValue(NAME, Res.getString(LocalKeys.PAGE_SUCCESS_NORMAL_LABEL));
			putValue(MNEMONIC_KEY, new Integer('O'));
		}

		public void actionPerformed(ActionEvent e)
		{
			normalForward = false;
			normalForwardEditor.setEditable(false);
			// Forcing OK stops an empty, unused forward field from blocking the button state.
			forwardField.setStatus(Status.STATUS_OK);
			updateMessage();
		}
	}

	private class ForwardNormalAction extends AbstractAction
	{
		private ForwardNormalAction()
		{
			putValue(NAME, Res.getString(LocalKeys.PAGE_SUCCESS_FORWARD_LABEL));
			putValue(MNEMONIC_KEY, new Integer('F'));
		}

		public void actionPerformed(ActionEvent e)
		{
			normalForward = true;
			normalForwardEditor.setEditable(true);
			// Status is recomputed from the current text, so an empty forward path turns the field
			// back into an error.
			forwardField.setStatus(forwardField.calculateStatus(normalForwardEditor.getText()));
			updateMessage();
		}
	}

	private class OrgErrorAction extends AbstractAction
	{
		private OrgErrorAction()
		{
			putValue(NAME, Res.getString(LocalKeys.PAGE_FAIL_NORMAL_LABEL));
			putValue(MNEMONIC_KEY, new Integer('E'));
		}

		public void actionPerformed(ActionEvent e)
		{
			errorForward = false;
			errorForwardEditor.setEditable(false);
			// Same as the success side: an unused error forward path never blocks the page.
			forwardErrorField.setStatus(Status.STATUS_OK);
			updateMessage();
		}
	}

	private class ForwardErrorAction extends AbstractAction
	{
		private ForwardErrorAction()
		{
			putValue(NAME, Res.getString(LocalKeys.PAGE_FAIL_FORWARD_LABEL));
			putValue(MNEMONIC_KEY, new Integer('R'));
		}

		public void actionPerformed(ActionEvent e)
		{
			errorForward = true;
			errorForwardEditor.setEditable(true);
			// Recomputed from the current text so an empty error forward path is flagged
			// immediately.
			forwardErrorField.setStatus(forwardErrorField.calculateStatus(errorForwardEditor.getText()));
			updateMessage();
		}
	}
	
	private class SessionAction extends AbstractAction {
		private SessionAction() {
			putValue(NAME, Res.getString(Res.PAGE_SESSION_LABEL));
			putValue(MNEMONIC_KEY, new Integer('A'));
		}
		
		public void actionPerformed(ActionEvent e) {
			// The event source is the session checkbox, the only component using this action.
			JCheckBox check = (JCheckBox)e.getSource();
			timeoutEditor.setEditable(check.isSelected());
		}
	}
}
