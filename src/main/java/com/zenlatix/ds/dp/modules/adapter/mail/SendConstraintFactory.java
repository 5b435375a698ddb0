/*
 * Builds the settings for the mail adapter's send operation: an encoding choice in a "send" group,
 * and an authentication group holding an SMTP authentication mode, POP3 host and port, user,
 * password and a test button. Factory methods create each parameter and set its visible, required
 * and enabled state from the saved authentication mode. addAuthenticationParameters registers
 * these parameters along with an action handler and two observers. When the mode changes,
 * SMTPAuthenticationObserver shows or hides the dependent fields. When credentials or POP3 fields
 * change, AuthenticationObserver enables the test button only if the current values pass their
 * constraints. The test button opens a real connection for the chosen mode and reports the outcome
 * in a dialog.
 */
package com.zenlatix.ds.dp.modules.adapter.mail;

import com.zenlatix.ds.common.dp.action.DialogResponse;
import com.zenlatix.ds.common.dp.constraint.ActionConstraint;
import com.zenlatix.ds.common.dp.constraint.FieldConstraint;
import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.common.dp.constraint.FillinMulti;
import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.Multi;
import com.zenlatix.ds.common.dp.constraint.NaturalNumberFillin;
import com.zenlatix.ds.common.dp.constraint.ParameterGroup;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.var.VariableUtil;
import com.zenlatix.ds.dp.modules.adapter.mail.common.ConfigurationUtil;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailConnection;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailContext;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailEncoding;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailProtocol;
import com.zenlatix.ds.dp.modules.adapter.mail.common.PropertyKey;
import com.zenlatix.ds.dp.modules.adapter.mail.common.SMTPAuthMode;
import com.zenlatix.ds.dp.modules.adapter.mail.common.constraint.MailPassword;
import com.zenlatix.ds.dp.modules.adapter.mail.common.constraint.MailUser;
import com.zenlatix.ds.dp.spi.ActionParameter;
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

final class SendConstraintFactory implements PropertyKey
{
	/**
	 * Group key for the encoding parameter; addSendConfigurationGroup and addSendParameters both
	 * use it, which places the parameter in that group.
	 */
	static final String SEND = "send";

	/**
	 * Group key shared by addAuthenticationGroup and every parameter added in
	 * addAuthenticationParameters; note that its value "authorization" differs from the constant's
	 * name.
	 */
	static final String GROUP_KEY_AUTHENTICATION = "authorization";

	/**
	 * Private, so the class is used only through its static methods.
	 */
	private SendConstraintFactory()
	{
	}
	
	/**
	 * Creates the empty authentication group with a localized label; addAuthenticationParameters
	 * places its parameters under the same key.
	 */
	static void addAuthenticationGroup(final OperationConfigurator configurator)
	{
		final ParameterGroup group = new ParameterGroup(
			GROUP_KEY_AUTHENTICATION,
			Res.getString(LocalKeys.RESOURCE_AUTHORIZATION_LABEL));
		configurator.addGroup(group);
	}
	
	/**
	 * Order matters here: all five simple parameters and the action parameter are added first,
	 * because the observers and the priming calls at the end look them up by name through
	 * configurator.getParameter and cast the result.
	 */
	static void addAuthenticationParameters(
		final OperationConfigurator configurator)
	{
		final OperationConfiguration conf = configurator.getConfiguration();

		configurator.addSimpleParameter( 
			GROUP_KEY_AUTHENTICATION, createSmtpAuthenticationMode(conf));
		configurator.addSimpleParameter( 
			GROUP_KEY_AUTHENTICATION, createPop3HostConstraint(conf));
		configurator.addSimpleParameter( 
			GROUP_KEY_AUTHENTICATION, createPop3PortConstraint(conf));
		configurator.addSimpleParameter( 
			GROUP_KEY_AUTHENTICATION, createUserConstraint(conf));
		configurator.addSimpleParameter( 
			GROUP_KEY_AUTHENTICATION, createPasswordConstraint(conf));
		configurator.addActionParameter(
			GROUP_KEY_AUTHENTICATION, createAuthenticationTestActionParameter(conf));
		
		// The handler key matches the name given to the ActionParameter, so pressing the test
		// button runs AuthenticationTestActionHandler.
		configurator.setActionHandler("AUTH_TEST", new AuthenticationTestActionHandler());
		configurator.setObserver(
			"SMTP_AUTHENTICATION_MODE", new SMTPAuthenticationObserver());

		// A single observer instance serves four fields, since its result depends only on the
		// saved configuration and not on which parameter changed.
		final AuthenticationObserver authObserver = new AuthenticationObserver();
		configurator.setObserver("POP3_SERVER", authObserver);
		configurator.setObserver("POP3_PORT", authObserver);
		configurator.setObserver("USER", authObserver);
		configurator.setObserver("PASSWORD", authObserver);

		// Primes the test button's enabled state for an existing configuration; otherwise the
		// button keeps the state it was created with even when, for example, the saved user fails
		// its constraint. Each call runs the same full check, because AuthenticationObserver only
		// tests the passed parameter for null. For NONE no call is made and the button stays
		// deactivated from creation.
		final SMTPAuthMode smtpAuthMode = SMTPAuthMode.getSMTPAuthMode(conf);

		if (SMTPAuthMode.POP_BEFORE_SMTP == smtpAuthMode
			|| SMTPAuthMode.SMTP_AUTH_LOGIN == smtpAuthMode) {

			authObserver.valueChanged(configurator.getParameter("USER"), configurator);
			authObserver.valueChanged(configurator.getParameter("PASSWORD"), configurator);
			if (SMTPAuthMode.SMTP_AUTH_LOGIN == smtpAuthMode) {
				authObserver.valueChanged(configurator.getParameter("POP3_SERVER"), configurator);
				authObserver.valueChanged(configurator.getParameter("POP3_PORT"), configurator);
			}
		}
	}

	static void addSendConfigurationGroup(final OperationConfigurator configurator)
	{
		// Adds the "send" group with a localized label; addSendParameters adds into it by the same
		// key.
		configurator.addGroup(new ParameterGroup(SEND, Res.getString(LocalKeys.RESOURCE_SEND_LABEL)));
	}
	
	static void addSendParameters(final OperationConfigurator configurator)
	{
		configurator.addSimpleParameter(SEND, createEncodingConstraint());
	}

	/**
	 * Encoding is a fill-in list of seven encodings starting at JIS, with a verifier attached so
	 * that typed values are checked as well.
	 */
	static SimpleParameter createEncodingConstraint() {
		
		final FillinMulti constraint = new FillinMulti();
		constraint.setItems(
			new Item[] {
				new Item(MailEncoding.JIS.getKey(), MailEncoding.JIS.getDisplayString()),
				new Item(MailEncoding.SHIFT_JIS.getKey(), MailEncoding.SHIFT_JIS.getDisplayString()),
				new Item(MailEncoding.EUC_JP.getKey(), MailEncoding.EUC_JP.getDisplayString()),
				new Item(MailEncoding.USASCII.getKey(), MailEncoding.USASCII.getDisplayString()),
				new Item(MailEncoding.ISO8859_1.getKey(), MailEncoding.ISO8859_1.getDisplayString()),
				new Item(MailEncoding.UTF_8.getKey(), MailEncoding.UTF_8.getDisplayString()),
				new Item(MailEncoding.EUC_KR.getKey(), MailEncoding.EUC_KR.getDisplayString())
			}
		);
		constraint.setLabel(Res.getString(LocalKeys.MESSAGE_ENCODING_LABEL));
		constraint.setShortcut(Res.getString(LocalKeys.MESSAGE_ENCODING_SHORTCUT));
		constraint.setDescription(Res.getString(LocalKeys.MESSAGE_ENCODING_DESCRIPTION));
		constraint.setInitialValue(MailEncoding.JIS.getKey());
		
		SimpleParameter parameter = new SimpleParameter("ENCODING", constraint);
		parameter.setVerifier(new EncodingVerifier());

		return parameter;
	}

	/**
	 * Values that include a variable reference are accepted without checking. Other values are
	 * passed to MailEncoding.getEncoding and its result is discarded, so the check consists only
	 * of whatever that call throws.
	 */
	private static class EncodingVerifier implements Verifier
	{
		public void verify(final String value, final Configurator configurator)
			throws Exception {
			
			if (VariableUtil.isVariableIncluded(value)) return;
			
			MailEncoding.getEncoding(value);
		}
	}

	/**
	 * Radio-button choice among three modes, defaulting to NONE; the other authentication fields
	 * read the saved mode to decide their initial state.
	 */
	private static SimpleParameter createSmtpAuthenticationMode(
		final OperationConfiguration conf)
	{
		final Multi constraint = new Multi();
		constraint.setStyle(Multi.STYLE_RADIOBUTTON);
		constraint.setLabel(Res.getString(LocalKeys.SMTP_AUTH_MODE_LABEL));
		constraint.setShortcut(Res.getString(LocalKeys.SMTP_AUTH_MODE_SHORTCUT));
		constraint.setDescription(Res.getString(LocalKeys.SMTP_AUTH_MODE_DESCRIPTION));
		constraint.setItems(
			new Item[] {
				new Item(SMTPAuthMode.NONE.getKey(), SMTPAuthMode.NONE.getDisplayString()),
				new Item(SMTPAuthMode.POP_BEFORE_SMTP.getKey(), SMTPAuthMode.POP_BEFORE_SMTP.getDisplayString()),
				new Item(SMTPAuthMode.SMTP_AUTH_LOGIN.getKey(), SMTPAuthMode.SMTP_AUTH_LOGIN.getDisplayString())
			}
		);
		constraint.setInitialValue(SMTPAuthMode.NONE.getKey());
		
		// Keyboard shortcuts for each of the three radio buttons.
		constraint.setShortcutForItem(SMTPAuthMode.NONE.getKey(), "x");
		constraint.setShortcutForItem(SMTPAuthMode.POP_BEFORE_SMTP.getKey(), "b");
		constraint.setShortcutForItem(SMTPAuthMode.SMTP_AUTH_LOGIN.getKey(), "L");

		final SimpleParameter parameter = new SimpleParameter("SMTP_AUTHENTICATION_MODE", constraint);
		
		return parameter;
	}
	
	/**
	 * The POP3 host starts deactivated (hidden, optional and disabled) and is activated only for
	 * POP_BEFORE_SMTP, the one mode whose test uses a separate POP context.
	 */
	private static SimpleParameter createPop3HostConstraint(
		final OperationConfiguration conf)
	{
		final Fillin constraint = new Fillin();
		constraint.setLabel(Res.getString(LocalKeys.RESOURCE_MAILSERVER_DEFAULT_MAILSERVER_LABEL));
		constraint.setShortcut(Res.getString(LocalKeys.RESOURCE_MAILSERVER_DEFAULT_MAILSERVER_SHORTCUT));
		constraint.setDescription(Res.getString(LocalKeys.RESOURCE_MAILSERVER_DEFAULT_MAILSERVER_DESCRIPTION));
		
		setActivated(constraint, false);

		// A saved empty string leaves the constraint's own initial value in place rather than
		// overwriting it with "".
		final String value = conf.getValue("POP3_SERVER").toString("");
		if( !value.equals("") ){
			constraint.setInitialValue(value);
		}
		
		final SMTPAuthMode smtpAuthMode = SMTPAuthMode.getSMTPAuthMode(conf);
		if( SMTPAuthMode.POP_BEFORE_SMTP == smtpAuthMode ){
			setActivated(constraint, true);
		}

		final SimpleParameter parameter = new SimpleParameter("POP3_SERVER", constraint);
		return parameter;
	}
	
	/**
	 * The port accepts whole numbers from 0 to 65535 and always starts at the default POP3 port;
	 * unlike the host, no saved value is read here.
	 */
	private static SimpleParameter createPop3PortConstraint(
		final OperationConfiguration conf)
	{
		final NaturalNumberFillin constraint = new NaturalNumberFillin();
		constraint.setMaxValue(65535.0);
		constraint.setMinValue(0.0);
		constraint.setInitialValue(Integer.toString(MailConstants.DEFAULT_PORT_POP3));
		constraint.setLabel(Res.getString(LocalKeys.RESOURCE_MAILSERVER_PROTOCOL_PORT_LABEL));
		constraint.setShortcut(Res.getString(LocalKeys.RESOURCE_MAILSERVER_PROTOCOL_PORT_SHORTCUT));
		constraint.setDescription(Res.getString(LocalKeys.RESOURCE_MAILSERVER_PROTOCOL_PORT_DESCRIPTION));
		
		setActivated(constraint, false);
		
		final SMTPAuthMode smtpAuthMode = SMTPAuthMode.getSMTPAuthMode(conf);
		if( SMTPAuthMode.POP_BEFORE_SMTP == smtpAuthMode ){
			setActivated(constraint, true);
		}

		final SimpleParameter parameter = new SimpleParameter("POP3_PORT", constraint);
		return parameter;

	}

	/**
	 * The user field is activated whenever isSMTPAuthModeEnabled accepts the saved mode, unlike
	 * the POP3 fields, which need POP_BEFORE_SMTP exactly.
	 */
	private static SimpleParameter createUserConstraint(
		final OperationConfiguration conf)
	{
		final MailUser constraint = new MailUser();
		constraint.setLabel(
			Res.getString(LocalKeys.RESOURCE_AUTHORIZATION_USER_LABEL));
		constraint.setShortcut(
			Res.getString(LocalKeys.RESOURCE_AUTHORIZATION_USER_SHORTCUT));
		constraint.setDescription(
			Res.getString(LocalKeys.RESOURCE_AUTHORIZATION_USER_DESCRIPTION));

		setActivated(constraint, false);

		// Same empty-string rule as the host: only a non-empty saved user becomes the initial
		// value.
		final String value = conf.getValue("USER").toString("");
		if (!value.equals("")) {
			constraint.setInitialValue(value);
		}

		final SMTPAuthMode smtpAuthMode = SMTPAuthMode.getSMTPAuthMode(conf);
		if (SMTPAuthMode.isSMTPAuthModeEnabled(smtpAuthMode) ){
			setActivated(constraint, true);
		}

		final SimpleParameter parameter = new SimpleParameter("USER", constraint);
		return parameter;
	}

	private static SimpleParameter createPasswordConstraint(
		final OperationConfiguration conf) {

		final MailPassword constraint = new MailPassword();
		constraint.setLabel(
			Res.getString(LocalKeys.RESOURCE_AUTHORIZATION_PASSWORD_LABEL));
		constraint.setShortcut(
			Res.getString(LocalKeys.RESOURCE_AUTHORIZATION_PASSWORD_SHORTCUT));
		constraint.setDescription(
			Res.getString(LocalKeys.RESOURCE_AUTHORIZATION_PASSWORD_DESCRIPTION));
		
		setActivated(constraint, false);
		
		// The stored password is decrypted before use as the initial value; a missing value yields
		// "" and leaves the initial value unset.
		final String value =
			ConfigurationUtil.getDecryptValue(conf, "PASSWORD", "");

		if (!value.equals("")) {
			constraint.setInitialValue(value);
		}

		final SMTPAuthMode smtpAuthMode = SMTPAuthMode.getSMTPAuthMode(conf);
		if (SMTPAuthMode.isSMTPAuthModeEnabled(smtpAuthMode) ){
			setActivated(constraint, true);
		}

		final SimpleParameter parameter = new SimpleParameter("PASSWORD", constraint);
		return parameter;
	}
	
	/**
	 * The test button follows the same activation rule as user and password;
	 * AuthenticationObserver later adjusts only its enabled flag.
	 */
	private static ActionParameter createAuthenticationTestActionParameter(
		final OperationConfiguration conf)
	{
		final ActionConstraint constraint = new ActionConstraint();
		constraint.setLabel(
			Messages.getString("SendConstraintFactory.AUTHENTICATION_TEST_LABEL"));
		constraint.setShortcut(
			Messages.getString("SendConstraintFactory.AUTHENTICATION_TEST_SHORTCUT"));
		constraint.setButtonType(ActionConstraint.TYPE_BUTTON);
		setActivated(constraint, false);
		
		final SMTPAuthMode smtpAuthMode = SMTPAuthMode.getSMTPAuthMode(conf);
		if( SMTPAuthMode.isSMTPAuthModeEnabled(smtpAuthMode) ){
			setActivated(constraint, true);
		}

		return new ActionParameter("AUTH_TEST", constraint);
	}

	/**
	 * Runs a live connection test for the saved mode and always returns a response; success and
	 * failure differ only in the dialog it carries.
	 */
	private static class AuthenticationTestActionHandler
		implements ParameterActionHandler
	{
		public ParameterActionResponse actionPerformed(
			final Object arg,
			final ParameterObject parameter,
			final Configurator configurator) throws Exception
		{
			final ParameterActionResponse response = new ParameterActionResponse();
			
			// The casts, the test construction and the test itself all sit inside the try, so any
			// Throwable becomes a failure dialog instead of propagating to the caller.
			try {
				final OperationConfiguration conf =
					((OperationConfigurator)configurator).getConfiguration();
				final OperationContext context =
					((OperationConfigurator)configurator).getContext();
				
				final AuthenticationTest test =
					AuthenticationTest.newInstance(conf, context);
				
				// The test passes when doTest returns without throwing; the success dialog is
				// built only after that.
				test.doTest();

				final DialogResponse dialogResponse =
					new DialogResponse(0);
				dialogResponse.setTitle(
					Messages.getString(
						"SendConstraintFactory.AUTHENTICATION_TEST_SUCCESS_TITLE"));
				dialogResponse.setMessage(
					Messages.getString(
						"SendConstraintFactory.AUTHENTICATION_TEST_SUCCESS_MESSAGE"));
				
				response.setActionResponse(dialogResponse);
				
			} catch (final Throwable t) {
				
				final DialogResponse dialogResponse =
					new DialogResponse(1);
				dialogResponse.setTitle(
					Messages.getString(
						"SendConstraintFactory.AUTHENTICATION_TEST_FAILURE_TITLE"));
				// The failure message embeds t.toString(), and the throwable itself is also
				// attached to the response.
				dialogResponse.setMessage(
					Messages.getString(
						"SendConstraintFactory.AUTHENTICATION_TEST_FAILURE_MESSAGE",
						new String[] { t.toString() }));
				dialogResponse.setThrowable(t);

				response.setActionResponse(dialogResponse);
			}
			
			return response;
		}

		/**
		 * Base for the two mode-specific tests; it holds the configuration, the context and an
		 * SMTP MailContext built once at construction.
		 */
		private abstract static class AuthenticationTest
		{
			private final OperationConfiguration conf;
			private final OperationContext context;
			private final MailContext mailContext;
			
			/**
			 * Picks the subclass for the saved mode; NONE has no test and throws
			 * IllegalArgumentException, which the handler turns into a failure dialog.
			 */
			private static AuthenticationTest newInstance(
				final OperationConfiguration conf, final OperationContext context)
				throws Exception 
			{
				final SMTPAuthMode smtpAuthMode = SMTPAuthMode.getSMTPAuthMode(conf);
				
				if( SMTPAuthMode.POP_BEFORE_SMTP == smtpAuthMode ){
					return new POPBeforeSMTPAuthenticationTest(conf, context);
				} else if( SMTPAuthMode.SMTP_AUTH_LOGIN == smtpAuthMode ){
					return new SMTPAuthLoginAuthenticationTest(conf, context);
				} else {
					throw new IllegalArgumentException(
						smtpAuthMode.toString() + " is not supported.");
				}
			}

			private AuthenticationTest(
				final OperationConfiguration conf, final OperationContext context)
				throws Exception
			{
				this.conf = conf;
				this.context = context;
				// The SMTP context is built eagerly, so a failure to build it surfaces from
				// newInstance before doTest runs.
				this.mailContext = MailContext.newInstance(MailProtocol.SMTP, conf, context);
			}
			
			protected abstract void doTest() throws Exception;

			protected final OperationConfiguration getOperationConfiguration()
			{
				return this.conf;
			}

			protected final OperationContext getOperationContext()
			{
				return this.context;
			}

			protected final MailContext getMailContext()
			{
				return this.mailContext;
			}
		}

		private static class POPBeforeSMTPAuthenticationTest extends AuthenticationTest
		{
			private POPBeforeSMTPAuthenticationTest(
				final OperationConfiguration conf, final OperationContext context)
				throws Exception
			{
				super(conf, context);
			}
			
			/**
			 * Derives the POP context from the SMTP context, then only connects and closes; the
			 * test succeeds when connect returns without throwing.
			 */
			protected final void doTest() throws Exception
			{
				final MailContext ctx = getMailContext();
				final MailContext popMailContext =
					ctx.getPopBeforeSMTPMailContext();
				
				MailConnection connection = null;
				// Closing in finally releases the connection even when connect fails; if
				// getInstance throws, connection is still null and close is skipped.
				try {
					connection = MailConnection.getInstance(popMailContext);
					connection.connect();
				} finally {
					if (connection != null) connection.close();
				}
			}
		}

		private static class SMTPAuthLoginAuthenticationTest extends AuthenticationTest
		{
			private SMTPAuthLoginAuthenticationTest(
				final OperationConfiguration conf, final OperationContext context)
				throws Exception
			{
				super(conf, context);
			}
			
			/**
			 * Connects with the SMTP context itself, with no POP step.
			 */
			protected final void doTest() throws Exception
			{
				final MailContext ctx = getMailContext();
				
				MailConnection connection = null;
				try {
					connection = MailConnection.getInstance(ctx);
					connection.connect();
				} finally {
					if (connection != null) connection.close();
				}
			}
		}
	}
	
	/**
	 * Runs when the mode changes and sets the full state of the five dependent fields from the
	 * saved mode. NONE deactivates all of them, and POP_BEFORE_SMTP activates all of them.
	 * SMTP_AUTH_LOGIN activates user, password and the test button, but not the POP3 host and
	 * port.
	 */
	private static class SMTPAuthenticationObserver
		implements ParameterObserver
	{
		public String[] valueChanged(
			final ParameterObject parameter, final Configurator configurator)
			throws Exception
		{
			// Null arguments change nothing and return an empty array.
			if( parameter != null && configurator != null ){
				
				final ActionParameter authTestActionParam = (ActionParameter)
					configurator.getParameter("AUTH_TEST");

				final SimpleParameter serverParam = (SimpleParameter)
					configurator.getParameter("POP3_SERVER");
				final SimpleParameter portParam = (SimpleParameter)
					configurator.getParameter("POP3_PORT");
				final SimpleParameter userParam = (SimpleParameter)
					configurator.getParameter("USER");
				final SimpleParameter passwordParam = (SimpleParameter)
					configurator.getParameter("PASSWORD");

				// Reads the mode from the configuration, not from the parameter passed in.
				final OperationConfiguration conf =
					((OperationConfigurator)configurator).getConfiguration();
				final SMTPAuthMode smtpAuthMode = SMTPAuthMode.getSMTPAuthMode(conf);

				if( SMTPAuthMode.NONE == smtpAuthMode ){

					setActivated(serverParam.getConstraint(), false);
					setActivated(portParam.getConstraint(), false);
					setActivated(userParam.getConstraint(), false);
					setActivated(passwordParam.getConstraint(), false);
					setActivated(authTestActionParam.getConstraint(), false);

				} else if( SMTPAuthMode.POP_BEFORE_SMTP == smtpAuthMode ){

					setActivated(serverParam.getConstraint(), true);
					setActivated(portParam.getConstraint(), true);
					setActivated(userParam.getConstraint(), true);
					setActivated(passwordParam.getConstraint(), true);
					setActivated(authTestActionParam.getConstraint(), true);

				} else if( SMTPAuthMode.SMTP_AUTH_LOGIN.equals(smtpAuthMode) ){

					setActivated(serverParam.getConstraint(), false);
					setActivated(portParam.getConstraint(), false);
					setActivated(userParam.getConstraint(), true);
					setActivated(passwordParam.getConstraint(), true);
					setActivated(authTestActionParam.getConstraint(), true);

				} else {
					throw new IllegalArgumentException(
						"Unknown SMTP authentication mode : " +
							smtpAuthMode.toString());
				}

				// The returned names list every field whose state was just set; they are the same
				// in every handled mode.
				return new String[] {"POP3_SERVER", "POP3_PORT", "USER", "PASSWORD", "AUTH_TEST"};
			}
			return new String[0];
		}
	}

	/**
	 * Sets only the test button's enabled flag. It is enabled when the mode is POP_BEFORE_SMTP or
	 * SMTP_AUTH_LOGIN and every relevant saved value passes its own constraint's verify; otherwise
	 * it is disabled.
	 */
	private static class AuthenticationObserver
		implements ParameterObserver
	{
		public String[] valueChanged(
			final ParameterObject parameter, final Configurator configurator)
		{
			if( parameter != null && configurator != null ){
				
				final ActionParameter authTestParameter = (ActionParameter)
					configurator.getParameter("AUTH_TEST");
				
				final OperationConfiguration conf =
					((OperationConfigurator)configurator).getConfiguration();
				final SMTPAuthMode smtpAuthMode = SMTPAuthMode.getSMTPAuthMode(conf);

				// Any Exception from a lookup, a cast, reading a value or a failed verify falls
				// into the catch and disables the button.
				try {
					if( SMTPAuthMode.POP_BEFORE_SMTP == smtpAuthMode ||
						SMTPAuthMode.SMTP_AUTH_LOGIN == smtpAuthMode){
						
						final SimpleParameter userParameter = (SimpleParameter)
							configurator.getParameter("USER");
						final String user = conf.getValue("USER").toString();
						userParameter.getConstraint().verify(user);

						final SimpleParameter passwordParameter = (SimpleParameter)
							configurator.getParameter("PASSWORD");
						final String password = conf.getValue("PASSWORD").toString();
						passwordParameter.getConstraint().verify(password);

						// Host and port are checked only for POP_BEFORE_SMTP; under
						// SMTP_AUTH_LOGIN they are hidden and their values are not checked.
						if( SMTPAuthMode.POP_BEFORE_SMTP == smtpAuthMode ){
							final SimpleParameter hostParameter = (SimpleParameter)
								configurator.getParameter("POP3_SERVER");
							final String host = conf.getValue("POP3_SERVER").toString();
							hostParameter.getConstraint().verify(host);

							final SimpleParameter portParameter = (SimpleParameter)
								configurator.getParameter("POP3_PORT");
							final String port = conf.getValue("POP3_PORT").toString();
							portParameter.getConstraint().verify(port);
						}
						
						// Only setEnabled is changed, so the visible and required flags set by
						// SMTPAuthenticationObserver or at creation stay as they were.
						authTestParameter.getConstraint().setEnabled(true);

					} else{
						authTestParameter.getConstraint().setEnabled(false);
					}
				} catch (Exception e) {
					authTestParameter.getConstraint().setEnabled(false);
				}
				// Only the test button's state changed, so only its name is returned.
				return new String[] {"AUTH_TEST"};
			}
			return new String[0];
		}
	}
	
	/**
	 * Ties required, visible and enabled together, so a hidden field is never required and a shown
	 * field is always required and enabled; Assert.notNull rejects a null constraint first.
	 */
	private static void setActivated(
		final FieldConstraint constraint, final boolean isActivated)
	{
		Assert.notNull(constraint, "constraint");

		constraint.setRequired(isActivated);
		constraint.setVisible(isActivated);
		constraint.setEnabled(isActivated);
	}
}
