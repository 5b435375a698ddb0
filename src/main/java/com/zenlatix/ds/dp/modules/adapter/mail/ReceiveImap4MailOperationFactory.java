/*
 * Describes the get_imap4 operation to the framework and creates ReceiveImap4MailOperation for it.
 * It supplies metadata, the parameter layout shown to the user and the output shapes.
 * createOperationConfigurator registers groups first, then fills them with the following: the
 * mandatory server resource, limited by createResourceConstraint to resources named
 * mail_imap4server; receive options; attachment, filter and header settings; and table-data
 * settings. Compatibility options are added only when the migration kit reports as installed. The
 * outputs are an XML value and a count; the XML schema is generated from the configuration only
 * when COMPATIBILITY is off, matching the operation's two paths.
 */
package com.zenlatix.ds.dp.modules.adapter.mail;

import com.zenlatix.ds.common.dp.constraint.CheckBox;
import com.zenlatix.ds.common.dp.constraint.OutputValueConstraint;
import com.zenlatix.ds.common.dp.constraint.ParameterGroup;
import com.zenlatix.ds.common.dp.constraint.XMLOutput;
import com.zenlatix.ds.common.kernel.modules.MigrationManager;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailProtocol;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailSchemaGenerator;
import com.zenlatix.ds.dp.modules.adapter.mail.common.PropertyKey;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.MailCompatPropertyConstraintUtil;
import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.spi.GetDataOperationFactory;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationIO;
import com.zenlatix.ds.dp.spi.OperationMetaData;
import com.zenlatix.ds.dp.spi.SimpleParameter;
import com.zenlatix.ds.xmlfw.XmlFrameworkConstraints;

/**
 * Factory for {@link ReceiveImap4MailOperation}.
 */
public class ReceiveImap4MailOperationFactory extends GetDataOperationFactory
		implements PropertyKey {

	static final String MANDATORY = "mandatory";

	/**
	 * Key of the receive-options group. addReceiveParameter passes it with every parameter so they
	 * all land in that group.
	 */
	static final String RECEIVE = "receive";

	static final String COMMENT = "comment";

	/**
	 * Returned by getOperationName as the name the operation is registered under.
	 */
	public static final String OPERATION_NAME = "get_imap4";

	public String getOperationName() {
		return OPERATION_NAME;
	}

	@Override
	public OperationMetaData getOperationMetaData(OperationContext context) throws Exception {
		// Starts from the superclass metadata and overrides only the label and base name, and
		// marks the schema as not editable.
		OperationMetaData meta = super.getOperationMetaData(context);
		meta.setLabel(Messages.getString("ReceiveImap4MailOperationFactory.OPERATION_DISPLAY_NAME")); //$NON-NLS-1$
		meta.setBaseName("mail_receive_imap4");
		meta.setEditSchemaSupported(false);
		return meta;
	}

	public OperationConfigurator createOperationConfigurator(OperationConfiguration conf, OperationContext context) throws Exception {
		OperationConfigurator configurator = new OperationConfigurator(conf, context);
		// Registered before addReceiveParameter, which adds its parameters under the same RECEIVE
		// key.
		configurator.addGroup(new ParameterGroup(RECEIVE, Res.getString(LocalKeys.RECV_RECEIVE_LABEL)));

		ReceiveConstraintFactory.addAttachmentsGroup(configurator);
		ReceiveConstraintFactory.addFilterGroup(configurator);
		MailConstraintFactory.createReceiveHeaderGroup(configurator);

		// Adds the required server parameter, bound to the IMAP4 resource constraint and the IMAP4
		// protocol.
		ReceiveConstraintFactory.addMadatoryParameters(configurator, "RECV_IMAP4_SERVER",
				ReceiveImap4MailResourceFactory.createResourceConstraint(), MailProtocol.IMAP4);

		addReceiveParameter(configurator);

		ReceiveConstraintFactory.addAttachmentsParameters(configurator);
		addFilterParameter(configurator);
		XmlFrameworkConstraints.addTableDataParameter(configurator);

		// Compatibility constraints are added only when the migration kit reports as installed;
		// otherwise the configurator has none of them.
		MigrationManager migrationManager = (MigrationManager) context.getProxy(MigrationManager.class);
		if (migrationManager.isMigrationKitInstalled()) {
			MailCompatPropertyConstraintUtil.addGetCompatConstraints(configurator);
		}
		return configurator;
	}

	private void addFilterParameter(OperationConfigurator configurator) {
		// Adds the unseen-only checkbox under the "filter" key.
		configurator.addSimpleParameter("filter", createUnseenOnlyConstraint());
	}

	/**
	 * Builds an optional checkbox, unchecked by default, stored under RECEIVE_UNSEEN_ONLY.
	 */
	private static SimpleParameter createUnseenOnlyConstraint() {
		CheckBox constraint = new CheckBox();
		constraint.setChecked(false);
		constraint.setDescription(Messages.getString("ReceiveImap4MailOperationFactory.UNSEEN_OPTION_DESCRIPTION"));
		constraint.setLabel(Messages.getString("ReceiveImap4MailOperationFactory.UNSEEN_OPTION_LABEL"));
		constraint.setRequired(false);
		constraint.setShortcut("u");
		return new SimpleParameter("RECEIVE_UNSEEN_ONLY", constraint);
	}

	private void addReceiveParameter(OperationConfigurator configurator) {
		// All receive options are added under RECEIVE in this order. The maximum-count helper is
		// the one step that takes the group key and configurator itself and adds its own
		// parameter.
		configurator.addSimpleParameter(RECEIVE, ReceiveConstraintFactory.createDeleteConstraint());
		configurator.addSimpleParameter(RECEIVE, ReceiveConstraintFactory.createSeenConstraint());
		configurator.addSimpleParameter(RECEIVE, ReceiveConstraintFactory.createEncodeConstraint());
		configurator.addSimpleParameter(RECEIVE, ReceiveConstraintFactory.createFolderConstraint());
		configurator.addSimpleParameter(RECEIVE, ReceiveConstraintFactory.createReceiveOrderConstraint());
		ReceiveConstraintFactory.addMaximumCountConstraint(RECEIVE, configurator);
		configurator.addSimpleParameter(RECEIVE, ReceiveConstraintFactory.createSkipErrorMessageOptionConstraint());
		configurator.addSimpleParameter(RECEIVE, ReceiveConstraintFactory.createGetAddressOnlyConstraint());

		configurator.addSimpleParameter(RECEIVE, createUIDConstraint());
	}

	/**
	 * Builds an optional checkbox, unchecked by default, stored under RETRIEVE_UID.
	 */
	private SimpleParameter createUIDConstraint() {
		CheckBox constraint = new CheckBox();
		constraint.setLabel(Messages.getString("ReceiveImap4MailOperationFactory.RETRIEVE_UID_LABEL"));
		constraint.setShortcut("u");
		constraint.setDescription(Messages.getString("ReceiveImap4MailOperationFactory.RETRIEVE_UID_DESCRIPTION"));
		constraint.setChecked(false);
		constraint.setRequired(false);
		return new SimpleParameter("RETRIEVE_UID", constraint);
	}

	public OperationIO createOperationIO(OperationConfiguration conf, OperationContext context) throws Exception {
		// One output entry per constraint returned by getOutput, plus the error constraint added
		// by IOConstraint.
		OperationIO io = new OperationIO();
		io.addOutput(getOutput(conf, context));
		IOConstraint.addErrorConstraint(io);
		return io;
	}

	public Operation createOperation(OperationConfiguration conf, OperationContext context) throws Exception {
		return new ReceiveImap4MailOperation(conf, context);
	}

	/**
	 * Returns a two-element array, XML output first and count second. For example, with
	 * COMPATIBILITY true the XML output carries no schema, because the compatibility path returns
	 * data whose shape is not generated from the configuration.
	 */
	private static OutputValueConstraint[] getOutput(OperationConfiguration conf, OperationContext context)
			throws Exception {
		XMLOutput output = IOConstraint.createXmlOutputConstraint();
		boolean isCompat = conf.getValue("COMPATIBILITY").toBoolean(false);
		if (!isCompat) {
			String schema = createOutputXMLSchema(conf, context);
			output.setSchema(schema);
		}
		return new OutputValueConstraint[] { output, IOConstraint.createCountOutputConstraint() };
	}

	/**
	 * Delegates to MailSchemaGenerator, which builds the schema from conf alone.
	 */
	private static String createOutputXMLSchema(OperationConfiguration conf, OperationContext context)
			throws Exception {
		return MailSchemaGenerator.createOutputXMLSchema(conf);
	}
}
