/*
 * Defines the mail_imap4server resource type and creates ReceiveImap4MailResource instances for
 * it. It supplies metadata and a settings form with host, port and timeout, plus a connection-test
 * action. createResourceConstraint is used by the IMAP4 operation factory, so the operation's
 * server parameter selects only resources of this name. The IMAP4 default port from MailConstants
 * serves both as the port field's initial value and as the getDefaultPortNumber result.
 */
package com.zenlatix.ds.dp.modules.adapter.mail;

import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.common.dp.constraint.NaturalNumberFillin;
import com.zenlatix.ds.common.dp.constraint.ResourceConstraint;
import com.zenlatix.ds.common.dp.constraint.internal.ConnectTestAction;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.common.PropertyKey;
import com.zenlatix.ds.dp.modules.adapter.mail.common.resource.MailResource;
import com.zenlatix.ds.dp.modules.adapter.mail.common.resource.MailResourceFactory;
import com.zenlatix.ds.dp.spi.ActionParameter;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceConfigurator;
import com.zenlatix.ds.dp.spi.ResourceContext;
import com.zenlatix.ds.dp.spi.ResourceMetaData;
import com.zenlatix.ds.dp.spi.SimpleParameter;

/**
 * Factory for {@link ReceiveImap4MailResource}.
 */
public class ReceiveImap4MailResourceFactory extends MailResourceFactory implements PropertyKey {

	/**
	 * Used both by getResourceName and as the name regex in createResourceConstraint, so changing
	 * it changes which resources the IMAP4 operation accepts.
	 */
	private static final String RESOURCE_NAME = "mail_imap4server";

	static final String MANDATORY = "mandatory";

	static final String PROTOCOL = "protocol";

	static final String COMMENT = "comment";

	@Override
	public String getResourceName() {
		return RESOURCE_NAME;
	}

	@Override
	public ResourceMetaData getResourceMetaData(ResourceContext context) throws Exception {
		// Configures the resource as a global resource by default, with pooling disabled.
		ResourceMetaData meta = new ResourceMetaData(this, context);
		meta.setLabel(Messages.getString("ReceiveImap4MailResourceFactory.RESOURCE_DISPLAY_NAME"));
		meta.setDefaultType("globalresource");
		meta.setPoolDisabled(true);
		return meta;
	}

	public String getResourceDisplayName() {
		// Returns null; the display label is set in getResourceMetaData instead.
		return null;
	}

	@Override
	public ResourceConfigurator createResourceConfigurator(ResourceConfiguration conf, ResourceContext context)
			throws Exception {
		ResourceConfigurator configurator = new ResourceConfigurator(conf, context);
		// Assumes a new configurator already has at least one group; relabelling index 0 would
		// throw otherwise.
		configurator.getGroups()[0].setLabel(Res.getString(LocalKeys.RESOURCE_MAILSERVER_DEFAULT_LABEL));
		configurator.addSimpleParameter(getMailHostConstraint());

		configurator.addSimpleParameter(getPortConstraint());
		configurator.addSimpleParameter(ResourceConstraintFactory.createTimeoutConstraint());
		// The action parameter and its handler are registered under the same "CONNECT_TEST" key,
		// which ties the test action to ConnectTestActionHandler.
		configurator.addActionParameter(createConnectTestActionParameter("CONNECT_TEST"));
		configurator.setActionHandler("CONNECT_TEST", new ConnectTestActionHandler(conf, context));
		return configurator;
	}

	private ActionParameter createConnectTestActionParameter(String key) {
		ConnectTestAction constraint = new ConnectTestAction();
		return new ActionParameter(key, constraint);
	}

	private SimpleParameter getMailHostConstraint() {
		Fillin constraint = new Fillin();
		constraint.setLabel(Res.getString(LocalKeys.RESOURCE_MAILSERVER_DEFAULT_MAILSERVER_LABEL));
		constraint.setShortcut(Res.getString(LocalKeys.RESOURCE_MAILSERVER_DEFAULT_MAILSERVER_SHORTCUT));
		constraint.setDescription(Res.getString(LocalKeys.RESOURCE_MAILSERVER_DEFAULT_MAILSERVER_DESCRIPTION));
		// HOST is required, while PORT below is not marked required and falls back to its initial
		// value.
		constraint.setRequired(true);
		return new SimpleParameter("HOST", constraint);
	}

	private SimpleParameter getPortConstraint() {
		NaturalNumberFillin constraint = new NaturalNumberFillin();
		// Port bounds 0 to 65535 match the TCP port range, and the initial value is the IMAP4
		// default port.
		constraint.setMaxValue(65535);
		constraint.setMinValue(0);
		constraint.setInitialValue(Integer.toString(MailConstants.DEFAULT_PORT_IMAP4));
		constraint.setLabel(Res.getString(LocalKeys.RESOURCE_MAILSERVER_PROTOCOL_PORT_LABEL));
		constraint.setShortcut(Res.getString(LocalKeys.RESOURCE_MAILSERVER_PROTOCOL_PORT_SHORTCUT));
		constraint.setDescription(Res.getString(LocalKeys.RESOURCE_MAILSERVER_PROTOCOL_PORT_DESCRIPTION));
		return new SimpleParameter("PORT", constraint);
	}

	@Override
	protected int getDefaultPortNumber() {
		return MailConstants.DEFAULT_PORT_IMAP4;
	}

	@Override
	public MailResource createResource(ResourceConfiguration conf, ResourceContext context) throws Exception {
		return new ReceiveImap4MailResource(conf, context);
	}

	/**
	 * Package-private; called from ReceiveImap4MailOperationFactory to build the required server
	 * parameter, restricted by regex to RESOURCE_NAME.
	 */
	static ResourceConstraint createResourceConstraint() {
		ResourceConstraint constraint = new ResourceConstraint();
		constraint.setRequired(true);
		constraint.setLabel(Res.getString(LocalKeys.RECV_DEFAULT_SERVER_LABEL));
		constraint.setShortcut(Res.getString(LocalKeys.RECV_DEFAULT_SERVER_SHORTCUT));
		constraint.setDescription(Res.getString(LocalKeys.RECV_DEFAULT_SERVER_DESCRIPTION));
		constraint.setResourceNameRegex(RESOURCE_NAME);
		return constraint;
	}

}
