/*
 * Builds the parameter definitions for a mail-receiving operation and keeps them consistent while
 * the user edits them. Static methods create each field with its labels, shortcuts and defaults.
 * Some of them also register a field in an OperationConfigurator under a group key. Observers
 * react to changes in one field by enabling or disabling dependent fields and return the keys they
 * touched. An action handler performs a live connect-and-close against the mail server. It reports
 * the outcome as a dialog. Several fields read the saved configuration when they are built, so
 * their initial enabled and required states already match it.
 */
package com.zenlatix.ds.dp.modules.adapter.mail;

import com.zenlatix.ds.common.dp.action.DialogResponse;
import com.zenlatix.ds.common.dp.constraint.ActionConstraint;
import com.zenlatix.ds.common.dp.constraint.CheckBox;
import com.zenlatix.ds.common.dp.constraint.FileInputFillin;
import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.common.dp.constraint.FillinMulti;
import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.Multi;
import com.zenlatix.ds.common.dp.constraint.NaturalNumberFillin;
import com.zenlatix.ds.common.dp.constraint.ParameterGroup;
import com.zenlatix.ds.common.dp.constraint.PasswordFillin;
import com.zenlatix.ds.common.dp.constraint.ResourceConstraint;
import com.zenlatix.ds.common.fw.var.VariableUtil;
import com.zenlatix.ds.dp.modules.adapter.mail.common.AttachmentWriteMode;
import com.zenlatix.ds.dp.modules.adapter.mail.common.ConfigurationUtil;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailConnection;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailContext;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailEncoding;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailProtocol;
import com.zenlatix.ds.dp.modules.adapter.mail.common.PropertyKey;
import com.zenlatix.ds.dp.spi.ActionParameter;
import com.zenlatix.ds.dp.spi.Configuration;
import com.zenlatix.ds.dp.spi.Configurator;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.ParameterActionHandler;
import com.zenlatix.ds.dp.spi.ParameterActionResponse;
import com.zenlatix.ds.dp.spi.ParameterObject;
import com.zenlatix.ds.dp.spi.ParameterObserver;
import com.zenlatix.ds.dp.spi.SimpleParameter;
import com.zenlatix.ds.dp.spi.Verifier;

final class ReceiveConstraintFactory implements PropertyKey {
	
	/**
	 * Private constructor: every member is static, so the class is never instantiated.
	 */
	private ReceiveConstraintFactory() {
		
	}
	
	/**
	 * Registers the resource, user, password and AUTH_TEST parameters in that order, then the
	 * handler behind AUTH_TEST. One AuthenticationObserver instance is shared by the resource,
	 * RECV_USER and RECV_PASSWORD keys, so editing any of the three re-evaluates whether the test
	 * button is enabled. The protocol passed in is what the test connection later uses.
	 */
	static void addMadatoryParameters(
		OperationConfigurator configurator,
		String resourceParameterKey,
		ResourceConstraint resourceConstraint,
		MailProtocol protocol) {
		
		configurator.addResourceParameter(resourceParameterKey, resourceConstraint);
		configurator.addSimpleParameter(createUserConstraint());
		configurator.addSimpleParameter(createPasswordConstraint());
		configurator.addActionParameter(createAuthenticationTestActionParameter(configurator, resourceParameterKey));
		
		configurator.setActionHandler("AUTH_TEST", new AuthenticationTestActionHandler(protocol));
		AuthenticationObserver authenticationObserver = new AuthenticationObserver(resourceParameterKey);
		configurator.setObserver(resourceParameterKey, authenticationObserver);
		configurator.setObserver("RECV_USER", authenticationObserver);
		configurator.setObserver("RECV_PASSWORD", authenticationObserver);
	}
	
	/**
	 * Required plain text field for the login name, stored under RECV_USER.
	 */
	private static SimpleParameter createUserConstraint() {
		Fillin constraint = new Fillin();
		constraint.setRequired(true);
		constraint.setLabel(Res.getString(LocalKeys.RECV_DEFAULT_USER_LABEL));
		constraint.setShortcut(Res.getString(LocalKeys.RECV_DEFAULT_USER_SHORTCUT));
		constraint.setDescription(Res.getString(LocalKeys.RECV_DEFAULT_USER_DESCRIPTION));
		return new SimpleParameter("RECV_USER", constraint);
	}
	
	/**
	 * Required masked field for the password, stored under RECV_PASSWORD.
	 */
	private static SimpleParameter createPasswordConstraint() {
		PasswordFillin constraint = new PasswordFillin();
		constraint.setRequired(true);
		constraint.setLabel(Res.getString(LocalKeys.RECV_DEFAULT_PASSWORD_LABEL));
		constraint.setShortcut(Res.getString(LocalKeys.RECV_DEFAULT_PASSWORD_SHORTCUT));
		constraint.setDescription(Res.getString(LocalKeys.RECV_DEFAULT_PASSWORD_DESCRIPTION));
		return new SimpleParameter("RECV_PASSWORD", constraint);
	}
	
	/**
	 * The button's enabled state is computed from the current configuration at creation time. A
	 * dialog opened on saved values therefore starts consistent, before any observer fires.
	 */
	private static ActionParameter createAuthenticationTestActionParameter(
		OperationConfigurator configurator,
		String resourceParameterKey) {
		
		ActionConstraint constraint = new ActionConstraint();
		constraint.setLabel(Messages.getString("ReceiveConstraintFactory.AUTHENTICATION_TEST_LABEL"));
		constraint.setButtonType(ActionConstraint.TYPE_BUTTON);
		constraint.setShortcut(Messages.getString("ReceiveConstraintFactory.AUTHENTICATION_TEST_SHORTCUT"));
		OperationConfiguration conf = configurator.getConfiguration();
		OperationContext context = configurator.getContext();
		updateAuthenticationTestActionConstraint(constraint, conf, context, resourceParameterKey);
		return new ActionParameter("AUTH_TEST", constraint);
	}
	
	/**
	 * Enables the button only when three conditions hold: the resource value's string form is
	 * non-null, the user is non-empty with no variable, and the decrypted password is non-empty
	 * with no variable. Otherwise it disables the button and stops at the first failing check. For
	 * example, a filled resource and user with an empty password ends disabled at the third check.
	 * Values with variables are rejected because they cannot be tested as literal credentials
	 * here.
	 */
	private static void updateAuthenticationTestActionConstraint(
		ActionConstraint constraint,
		OperationConfiguration conf,
		OperationContext context,
		String resourceParameterKey) {
		
		String referenceName = conf.getValue(resourceParameterKey).toString();
		if (referenceName == null) {
			constraint.setEnabled(false);
			return;
		}
		// toString("") supplies an empty default, so an unset user falls into the disabled branch.
		String user = conf.getValue("RECV_USER").toString("");
		if (user.equals("") || VariableUtil.isVariableIncluded(user)) {
			constraint.setEnabled(false);
			return;
		}
		// The password is read through the decrypting helper with an empty default, not as its raw
		// stored form.
		String password = ConfigurationUtil.getDecryptValue(conf, "RECV_PASSWORD", "");
		if (password.equals("") || VariableUtil.isVariableIncluded(password)) {
			constraint.setEnabled(false);
			return;
		}

		constraint.setEnabled(true);
	}
	
	/**
	 * Optional folder name field under FOLDER, prefilled with "inbox".
	 */
	static SimpleParameter createFolderConstraint() {
		Fillin constraint = new Fillin();
		constraint.setInitialValue("inbox");
		constraint.setLabel(Res.getString(LocalKeys.RESOURCE_MAILSERVER_PROTOCOL_FOLDER_LABEL));
		constraint.setShortcut(Res.getString(LocalKeys.RESOURCE_MAILSERVER_PROTOCOL_FOLDER_SHORTCUT));
		constraint.setDescription(Res.getString(LocalKeys.RESOURCE_MAILSERVER_PROTOCOL_FOLDER_DESCRIPTION));
		return new SimpleParameter("FOLDER", constraint);
	}

	/**
	 * Two-choice list under RECV_DELETE. It defaults to MAIL_DELETE_NO, so received mail is kept
	 * unless the user changes it.
	 */
	static SimpleParameter createDeleteConstraint() {
		Multi constraint = new Multi();
		constraint.setItems(new Item[] {
			new Item("MAIL_DELETE_NO", MailConstants.MAIL_DELETE_NO),
			new Item("MAIL_DELETE_YES", MailConstants.MAIL_DELETE_YES)});
			constraint.setLabel(Res.getString(LocalKeys.RECV_RECEIVE_DELETETYPE_LABEL));
			constraint.setShortcut(Res.getString(LocalKeys.RECV_RECEIVE_DELETETYPE_SHORTCUT));
			constraint.setDescription(Res.getString(LocalKeys.RECV_RECEIVE_DELETETYPE_DESCRIPTION));
			constraint.setInitialValue("MAIL_DELETE_NO");
		return new SimpleParameter("RECV_DELETE", constraint);
	}

	/**
	 * Optional checkbox under SEEN_ON_RECEIVE, checked by default, with the fixed shortcut "s".
	 */
	static SimpleParameter createSeenConstraint() {
		CheckBox constraint = new CheckBox();
		constraint.setLabel(Messages.getString("ReceiveConstraintFactory.SEEN_OPTION_LABEL"));
		constraint.setShortcut("s");
		constraint.setDescription(Messages.getString("ReceiveConstraintFactory.SEEN_OPTION_DESCRIPTION"));
		constraint.setChecked(true);
		constraint.setRequired(false);
		return new SimpleParameter("SEEN_ON_RECEIVE", constraint);
	}

	/**
	 * Puts the SET_MAXIMUM_COUNT checkbox and then the MAXIMUM_COUNT number into the caller's
	 * group. It attaches an observer so toggling the checkbox switches the number field on and
	 * off.
	 */
	static void addMaximumCountConstraint(
		String groupKey,
		OperationConfigurator configurator) {
		
		configurator.addSimpleParameter(groupKey, createSetMaximumCountConstraint());
		configurator.addSimpleParameter(groupKey, createMaximumCountConstraint(configurator.getConfiguration()));
		configurator.setObserver("SET_MAXIMUM_COUNT", new SetMaximumCountObserver());
	}
	
	/**
	 * Unchecked by default, so the count limit is off for a new configuration.
	 */
	private static SimpleParameter createSetMaximumCountConstraint() {
		CheckBox constraint = new CheckBox();
		constraint.setRequired(false);
		constraint.setLabel(Messages.getString("ReceiveConstraintFactory.SET_MAXIMUM_SIZE_LABEL"));
		constraint.setShortcut(Messages.getString("ReceiveConstraintFactory.SET_MAXIMUM_SIZE_SHORTCUT"));
		constraint.setDescription(Messages.getString("ReceiveConstraintFactory.SET_MAXIMUM_SIZE_DESCRIPTION"));			
		constraint.setChecked(false);
		return new SimpleParameter("SET_MAXIMUM_COUNT", constraint);
	}
	
	/**
	 * Starts disabled and optional with a suggested value of "1000" and a minimum of 0. If the
	 * saved SET_MAXIMUM_COUNT is true, it is made required and enabled. This is the same state
	 * SetMaximumCountObserver applies when the checkbox is later ticked.
	 */
	private static SimpleParameter createMaximumCountConstraint(OperationConfiguration conf) {
		NaturalNumberFillin constraint = new NaturalNumberFillin();
		constraint.setLabel(Messages.getString("ReceiveConstraintFactory.MAXIMUM_SIZE_LABEL"));
		constraint.setShortcut(Messages.getString("ReceiveConstraintFactory.MAXIMUM_SIZE_SHORTCUT"));
		constraint.setDescription(Messages.getString("ReceiveConstraintFactory.MAXIMUM_SIZE_DESCRIPTION"));
		constraint.setMinValue(0.0);
		constraint.setInitialValue("1000");
		constraint.setRequired(false);
		constraint.setEnabled(false);
		boolean setMaximumCountValue = conf.getValue("SET_MAXIMUM_COUNT").toBoolean();
		if (setMaximumCountValue) {
			constraint.setRequired(true);
			constraint.setEnabled(true);
		}
		return new SimpleParameter("MAXIMUM_COUNT", constraint);
	}

	/**
	 * Optional checkbox under RECEIVE_FROM_LATEST_MESSAGE, unchecked by default.
	 */
	static SimpleParameter createReceiveOrderConstraint() {
		CheckBox constraint = new CheckBox();
		constraint.setRequired(false);
		constraint.setLabel(Messages.getString("ReceiveConstraintFactory.RECEIVE_FROM_LATEST_LABEL"));
		constraint.setShortcut(Messages.getString("ReceiveConstraintFactory.RECEIVE_FROM_LATEST_MNEMONIC"));
		constraint.setDescription(Messages.getString("ReceiveConstraintFactory.RECEIVE_FROM_LATEST_DESCRIPTION"));
		constraint.setChecked(false);
		return new SimpleParameter("RECEIVE_FROM_LATEST_MESSAGE", constraint);
	}
	
	/**
	 * Offers eight preset encodings, starting at the auto-detect entry. The attached
	 * EncodingVerifier checks whatever value ends up in RECV_ENCODE, preset or not.
	 */
	static SimpleParameter createEncodeConstraint() {
		FillinMulti constraint = new FillinMulti();
		constraint.setItems(new Item[] {
			new Item(MailEncoding.JIS_AUTO_DETECT.getKey(), MailEncoding.JIS_AUTO_DETECT.getDisplayString()),
			new Item(MailEncoding.JIS.getKey(), MailEncoding.JIS.getDisplayString()),
			new Item(MailEncoding.SHIFT_JIS.getKey(), MailEncoding.SHIFT_JIS.getDisplayString()),
			new Item(MailEncoding.EUC_JP.getKey(), MailEncoding.EUC_JP.getDisplayString()),
			new Item(MailEncoding.USASCII.getKey(), MailEncoding.USASCII.getDisplayString()),
			new Item(MailEncoding.ISO8859_1.getKey(), MailEncoding.ISO8859_1.getDisplayString()),
			new Item(MailEncoding.UTF_8.getKey(), MailEncoding.UTF_8.getDisplayString()),
			new Item(MailEncoding.EUC_KR.getKey(), MailEncoding.EUC_KR.getDisplayString())});
		
			constraint.setInitialValue(MailEncoding.JIS_AUTO_DETECT.getKey());
			constraint.setLabel(Res.getString(LocalKeys.RECV_RECEIVE_ENCODE_LABEL));
			constraint.setShortcut(Res.getString(LocalKeys.RECV_RECEIVE_ENCODE_SHORTCUT));
			constraint.setDescription(Res.getString(LocalKeys.RECV_RECEIVE_ENCODE_DESCRIPTION));
			SimpleParameter parameter = new SimpleParameter("RECV_ENCODE", constraint);
			parameter.setVerifier(new EncodingVerifier());
		return parameter;
	}

	/**
	 * Accepts a value containing a variable without checking it. Any other value goes to
	 * MailEncoding.getReceiveEncoding, whose exception fails verification.
	 */
	private static class EncodingVerifier implements Verifier {	
		public void verify(String value, Configurator configurator) throws Exception {
			if (VariableUtil.isVariableIncluded(value)) {
				return;
			}
			// throws if the encoding is not supported
			MailEncoding.getReceiveEncoding(value);
		}
	}
	
	/**
	 * Optional checkbox under EMAIL_ADDRESS_ONLY, unchecked by default, with the fixed shortcut
	 * "o".
	 */
	static SimpleParameter createGetAddressOnlyConstraint() {
		CheckBox constraint = new CheckBox();
		constraint.setRequired(false);
		constraint.setLabel(Messages.getString("ReceiveConstraintFactory.EMAIL_ADDRESS_ONLY_LABEL"));
		constraint.setShortcut("o");
		constraint.setDescription(Messages.getString("ReceiveConstraintFactory.EMAIL_ADDRESS_ONLY_DESCRIPTION"));
		constraint.setChecked(false);
		return new SimpleParameter("EMAIL_ADDRESS_ONLY", constraint);
	}
	
	/**
	 * Looks up the localized label, description and mnemonic here and leaves building the
	 * constraint to MailConstraintFactory.
	 */
	static SimpleParameter createSkipErrorMessageOptionConstraint() {
		String label = Messages.getString("ReceiveConstraintFactory.SKIP_ERROR_MESSAGE_OPTION_LABEL");
		String description = Messages.getString("ReceiveConstraintFactory.SKIP_ERROR_MESSAGE_OPTION_DESCRIPTION");
		String mnimonic = Messages.getString("ReceiveConstraintFactory.SKIP_ERROR_MESSAGE_OPTION_MNIMONIC");
		return MailConstraintFactory.createSkipErrorMessageOptionConstraint(label, description, mnimonic);
	}

	/**
	 * Group key shared by addAttachmentsGroup, which creates the group, and
	 * addAttachmentsParameters, which places fields into it.
	 */
	static final String GROUP_KEY_ATTACHMENTS				= "attachments";

	static void addAttachmentsGroup(OperationConfigurator configurator) {
		ParameterGroup group = new ParameterGroup(GROUP_KEY_ATTACHMENTS, Messages.getString("ReceiveConstraintFactory.GROUP_KEY_ATTACHMENTS"));
		configurator.addGroup(group);
	}
	
	/**
	 * Adds the receive checkbox, then the directory and write-mode fields. The last two are
	 * enabled according to the saved checkbox value. The observer then keeps them in step with
	 * later changes.
	 */
	static void addAttachmentsParameters(OperationConfigurator configurator) {
		configurator.addSimpleParameter(GROUP_KEY_ATTACHMENTS,
			createReceiveAttachmentsConstraint());

		Configuration.Value receiveAttachmentsValue = configurator.getConfiguration().getValue("RECV_ATTACHMENTS");
		// A missing value, or one toBoolean cannot read, counts as true. This matches the
		// checkbox's checked default, so a new configuration starts with the attachment fields
		// enabled.
		boolean receiveAttachments = receiveAttachmentsValue == null ? true : receiveAttachmentsValue.toBoolean(true);
		configurator.addSimpleParameter(GROUP_KEY_ATTACHMENTS,
			createAttachmentDirectoryConstraint(receiveAttachments));
		configurator.addSimpleParameter(GROUP_KEY_ATTACHMENTS, createOverWriteAttachmentConstraint(receiveAttachments));
		
		configurator.setObserver("RECV_ATTACHMENTS", new ReceiveAttachmentsObserver());
	}
	
	/**
	 * Optional checkbox under RECV_ATTACHMENTS, checked by default.
	 */
	private static SimpleParameter createReceiveAttachmentsConstraint() {
		CheckBox constraint = new CheckBox();
		constraint.setRequired(false);
		constraint.setLabel(Messages.getString(
			"ReceiveConstraintFactory.RECEIVE_ATTACHMENTS_LABEL"));
		constraint.setShortcut("r");
		constraint.setDescription(Messages.getString(
			"ReceiveConstraintFactory.RECEIVE_ATTACHMENTS_LABEL_DESCRIPTION"));
		constraint.setChecked(true);
		return new SimpleParameter("RECV_ATTACHMENTS", constraint);
	}

	/**
	 * Required directory picker indented under the checkbox, prefilled with "/tmp". Its enabled
	 * flag comes from the caller, based on the receive-attachments setting.
	 */
	private static SimpleParameter createAttachmentDirectoryConstraint(boolean enabled) {
		FileInputFillin constraint = new FileInputFillin();
		constraint.setFileSelectionMode(FileInputFillin.DIRECTORIES_ONLY);
		constraint.setRequired(true);
		constraint.setLabel(Res.getString(
			LocalKeys.RECV_RECEIVE_ATTACHMENT_DIRECTORY_LABEL));
		constraint.setShortcut(Res.getString(
			LocalKeys.RECV_RECEIVE_ATTACHMENT_DIRECTORY_SHORTCUT));
		constraint.setDescription(Res.getString(
			LocalKeys.RECV_RECEIVE_ATTACHMENT_DIRECTORY_DESCRIPTION));
		constraint.setInitialValue("/tmp");
		constraint.setEnabled(enabled);
		constraint.setIndentDepth(1);
		return new SimpleParameter("RECV_ATTACHMENT_DIRECTORY", constraint);
	}

	/**
	 * Radio buttons choosing how attachment files are written, defaulting to OVERWRITE, with item
	 * shortcuts "O" and "S". The field is indented and enabled the same way as the directory
	 * picker.
	 */
	private static SimpleParameter createOverWriteAttachmentConstraint(boolean enabled) {
		Item overwriteMode = new Item(AttachmentWriteMode.OVERWRITE.getKey(), AttachmentWriteMode.OVERWRITE.getDisplayString());
		Item sequentialMode = new Item(AttachmentWriteMode.SEQUENTIAL.getKey(), AttachmentWriteMode.SEQUENTIAL.getDisplayString());
		Item[] items = new Item[] {overwriteMode, sequentialMode};

		Multi constraint = new Multi();
		constraint.setStyle(Multi.STYLE_RADIOBUTTON);
		constraint.setLabel(Messages.getString("ReceiveConstraintFactory.ATTACHMENT_MODE_DISPLAY_NAME"));
		constraint.setDescription(Messages.getString("ReceiveConstraintFactory.ATTACHMENT_MODE_DESCRIPTION"));
		constraint.setItems(items);
		constraint.setInitialValue(overwriteMode.getValue());
		constraint.setEnabled(enabled);
		constraint.setIndentDepth(1);
		constraint.setShortcutForItem(overwriteMode.getValue(), "O");
		constraint.setShortcutForItem(sequentialMode.getValue(), "S");
		
		return new SimpleParameter("RECEIVE_ATTACH_OVERWRITE", constraint);
	}

	
	/**
	 * Fires when SET_MAXIMUM_COUNT changes and copies the new boolean onto MAXIMUM_COUNT's
	 * required and enabled flags.
	 */
	private static class SetMaximumCountObserver implements ParameterObserver {
		
		public String[] valueChanged(
			ParameterObject parameter,
			Configurator configurator) throws Exception {
			
			// Null input yields an empty array, meaning no other parameter needs refreshing.
			if (parameter == null || configurator == null) {
				return new String[0];
			}
			
			SimpleParameter receiveAttachmentsParameter = (SimpleParameter) parameter;
			// Boolean.valueOf yields true only for the text "true" in any case, so a null or other
			// value disables the count field.
			boolean setMaximumCount = Boolean.valueOf(receiveAttachmentsParameter.getCurrentValue());
			SimpleParameter maximumCountParameter = (SimpleParameter) configurator.getParameter("MAXIMUM_COUNT");
			maximumCountParameter.getConstraint().setRequired(setMaximumCount);
			maximumCountParameter.getConstraint().setEnabled(setMaximumCount);
			// The returned key names the parameter whose constraint was just changed.
			return new String[] {"MAXIMUM_COUNT"};
		}
	}
	
	/**
	 * Fires when RECV_ATTACHMENTS changes and enables or disables both the directory and
	 * write-mode fields to match it.
	 */
	private static class ReceiveAttachmentsObserver implements ParameterObserver {
		
		public String[] valueChanged(
			ParameterObject parameter,
			Configurator configurator) throws Exception {
			
			if (parameter == null || configurator == null) {
				return new String[0];
			}
			
			SimpleParameter receiveAttachmentsParameter = (SimpleParameter) parameter;
			// Same parsing as above: anything but "true" disables both attachment fields.
			boolean receiveAttachments = Boolean.valueOf(receiveAttachmentsParameter.getCurrentValue());
			SimpleParameter attachmentDirectoryParameter = (SimpleParameter) configurator.getParameter("RECV_ATTACHMENT_DIRECTORY");
			attachmentDirectoryParameter.getConstraint().setEnabled(receiveAttachments);
			SimpleParameter attachmentOverwriteParameter = (SimpleParameter) configurator.getParameter("RECEIVE_ATTACH_OVERWRITE");
			attachmentOverwriteParameter.getConstraint().setEnabled(receiveAttachments);
			return new String[] {"RECV_ATTACHMENT_DIRECTORY", "RECEIVE_ATTACH_OVERWRITE"};
		}
	}

	/**
	 * Recomputes the AUTH_TEST button whenever the resource, user or password changes, using the
	 * resource key captured at registration.
	 */
	private static class AuthenticationObserver implements ParameterObserver {
		
		private final String _resourceParameterKey;
		
		private AuthenticationObserver(String resourceParameterKey) {
			_resourceParameterKey = resourceParameterKey;
		}
		
		public String[] valueChanged(
			ParameterObject parameter,
			Configurator configurator) throws Exception {
			
			if (parameter == null || configurator == null) {
				return new String[0];
			}
			
			// Both casts require that AUTH_TEST is registered as an ActionParameter and that the
			// configurator is an OperationConfigurator. Otherwise a ClassCastException is raised.
			ActionParameter authTestParameter = (ActionParameter) configurator.getParameter("AUTH_TEST");
			ActionConstraint constraint = authTestParameter.getConstraint();
			OperationConfiguration conf = ((OperationConfigurator) configurator).getConfiguration();
			OperationContext context = ((OperationConfigurator) configurator).getContext();
			updateAuthenticationTestActionConstraint(constraint, conf, context, _resourceParameterKey);
			
			return new String[] {"AUTH_TEST"};
		}
	}

	/**
	 * Runs the authentication test for the protocol fixed at registration.
	 */
	private static class AuthenticationTestActionHandler implements ParameterActionHandler {
		
		private final MailProtocol _protocol;
		
		private AuthenticationTestActionHandler(MailProtocol protocol) {
			_protocol = protocol;
		}
		
		/**
		 * Any Throwable, from building the context through closing the connection, becomes a
		 * failure dialog instead of propagating. The method always returns a response.
		 */
		public ParameterActionResponse actionPerformed(Object arg, ParameterObject parameter, Configurator configurator) throws Exception {
			ParameterActionResponse response = new ParameterActionResponse();
			try {
				OperationConfiguration conf = ((OperationConfigurator) configurator).getConfiguration();
				OperationContext context = ((OperationConfigurator) configurator).getContext();
				MailContext ctx = MailContext.newInstance(_protocol, conf, context);
				
				MailConnection connection = null;
				try { 
					// If getInstance throws, connection stays null and the finally block skips
					// close. After connect is reached, the connection is always closed, whether or
					// not connect succeeds.
					connection = MailConnection.getInstance(ctx);
					connection.connect();
				} finally {
					if (connection != null) {
						connection.close();
					}
				}
				
				// The success dialog is built only after connect and close both returned without
				// throwing.
				DialogResponse dialogResponse = new DialogResponse(0);
				dialogResponse.setTitle(Messages.getString("ReceiveConstraintFactory.AUTHENTICATION_TEST_SUCCESS_TITLE"));
				dialogResponse.setMessage(Messages.getString("ReceiveConstraintFactory.AUTHENTICATION_TEST_SUCCESS_MESSAGE"));
				response.setActionResponse(dialogResponse);

			} catch (Throwable t) {

				// The failure message embeds t.toString(), and the throwable itself is attached to
				// the dialog.
				DialogResponse dialogResponse = new DialogResponse(1);
				dialogResponse.setTitle(Messages.getString("ReceiveConstraintFactory.AUTHENTICATION_TEST_FAILURE_TITLE"));
				dialogResponse.setMessage(Messages.getString("ReceiveConstraintFactory.AUTHENTICATION_TEST_FAILURE_MESSAGE", new String[] {t.toString()}));
				dialogResponse.setThrowable(t);
				response.setActionResponse(dialogResponse);
			}
			return response;

		}
	}

	/**
	 * Key for the filter group, whose label comes from the ReceiveImap4MailOperationFactory
	 * message entry.
	 */
	static final String FILTER = "filter";

	static void addFilterGroup(OperationConfigurator configurator) {
		configurator.addGroup(new ParameterGroup(FILTER, Messages.getString("ReceiveImap4MailOperationFactory.FILTER_GROUP_LABEL")));
	}
}
