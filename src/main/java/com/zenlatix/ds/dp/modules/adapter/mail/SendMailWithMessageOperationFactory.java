/*
 * Defines the "put_smtp_with_message" operation, which sends mail through an SMTP server. The
 * factory describes it to the framework through metadata, builds its settings form as named
 * parameter groups filled with parameters, declares its output and error IO, and creates the
 * SendMailWithMessageOperation that runs with the finished configuration.
 * createOperationConfigurator relabels the configurator's first group and adds the authentication,
 * message, attachment and reply-to groups. Only after that does it add the parameters, in the same
 * order as the groups.
 */
package com.zenlatix.ds.dp.modules.adapter.mail;

import com.zenlatix.ds.common.dp.constraint.ParameterGroup;
import com.zenlatix.ds.dp.modules.adapter.mail.common.PropertyKey;
import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationIO;
import com.zenlatix.ds.dp.spi.OperationMetaData;
import com.zenlatix.ds.dp.spi.PutDataOperationFactory;

/**
 * Operation factory that sends mail to an SMTP server.
 */
public class SendMailWithMessageOperationFactory extends PutDataOperationFactory
		implements PropertyKey {
	static final String MANDATORY = "mandatory";
	/**
	 * Group keys. Each is passed both to addGroup and to the add*Parameter calls, so those
	 * parameters land in the group with the same key.
	 */
	static final String MESSAGE = "message";
	static final String ATTACH = "attach";
	static final String REPLY_TO = "reply_to";

	public static final String OPERATION_NAME = "put_smtp_with_message";

	public String getOperationName() {
		return OPERATION_NAME;
	}

	@Override
	public OperationMetaData getOperationMetaData(OperationContext context)
			throws Exception {
		// Starts from the base metadata of the superclass, then sets a localized label, the base
		// name and disables schema editing.
		OperationMetaData meta = super.getOperationMetaData(context);
		meta.setLabel(Messages.getString("SendMailWithMessageOperationFactory.OPERATION_DISPLAY_NAME")); //$NON-NLS-1$
		meta.setBaseName("mail_send_message");
		meta.setEditSchemaSupported(false);
		return meta;
	}

	public OperationConfigurator createOperationConfigurator(
			OperationConfiguration conf, OperationContext context)
			throws Exception {
		OperationConfigurator configurator = new OperationConfigurator(conf,
				context);

		// Index 0 requires the configurator to start with at least one group. That first group is
		// relabelled here rather than a new one being created.
		configurator.getGroups()[0].setLabel(Res.getString(LocalKeys.DEFAULT_LABEL));
		SendConstraintFactory.addAuthenticationGroup(configurator);
		configurator.addGroup(new ParameterGroup(MESSAGE, Res
				.getString(LocalKeys.MESSAGE_LABEL)));
		configurator
				.addGroup(new ParameterGroup(ATTACH, Res.getString(LocalKeys.ATTACH_LABEL)));
		configurator.addGroup(new ParameterGroup(REPLY_TO, Res
				.getString(LocalKeys.REPLYTO_LABEL)));

		// Parameters are added in the same order the groups were created: mandatory,
		// authentication, message, attachment, reply-to, then header settings.
		createMandatoryParameter(configurator);
		SendConstraintFactory.addAuthenticationParameters(configurator);
		createMessageParameter(configurator);
		createAttachParameter(configurator);
		createReplyToParameter(configurator);
		MailConstraintFactory.createSendWithMessageHeaderGroup(configurator);

		return configurator;
	}

	private void createReplyToParameter(OperationConfigurator configurator) {
		configurator.addTableParameter(REPLY_TO, MailConstraintFactory
				.createReplyToTableConstraint());
	}

	private void createAttachParameter(OperationConfigurator configurator) {
		configurator.addTableParameter(ATTACH, MailConstraintFactory
				.createAttachConstraint());
	}

	private void createMessageParameter(OperationConfigurator configurator) {
		// All four simple parameters (subject, body, content type and encoding) go into the
		// MESSAGE group, in this order.
		configurator.addSimpleParameter(MESSAGE, MailConstraintFactory
				.createSubjectConstraint());
		configurator.addSimpleParameter(MESSAGE, MailConstraintFactory
				.createBodyConstraint());
		configurator.addSimpleParameter(MESSAGE, MailConstraintFactory
				.createContentTypeConstraint());
		configurator.addSimpleParameter(MESSAGE, SendConstraintFactory
				.createEncodingConstraint());
	}

	private void createMandatoryParameter(OperationConfigurator configurator) {
		// The resource parameter is keyed "SERVER". It is added with from and to, which take no
		// group key here.
		configurator.addResourceParameter("SERVER", SendMailResourceFactory
				.createResourceConstraint());
		configurator
				.addSimpleParameter(MailConstraintFactory.createFromConstraint());
		configurator.addTableParameter(MailConstraintFactory.createToConstraint());
	}

	public OperationIO createOperationIO(OperationConfiguration conf,
			OperationContext context) throws Exception {
		OperationIO io = new OperationIO();
		// The output schema comes from SendMailWithMessageOperation. IOConstraint then adds the
		// shared error constraint to the same IO.
		io.addOutput(SendMailWithMessageOperation.getOutput());
		IOConstraint.addErrorConstraint(io);
		return io;
	}

	public Operation createOperation(OperationConfiguration conf,
			OperationContext context) throws Exception {
		// Each call returns a new operation bound to the given configuration and context.
		return new SendMailWithMessageOperation(conf, context);
	}

}
