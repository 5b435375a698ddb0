/*
 * Defines the "mail_smtpserver" resource type: its metadata, its HOST, PORT and timeout settings,
 * and a connection-test action. The configurator registers the CONNECT_TEST action together with a
 * handler under the same key. createResourceConstraint is used by SendMailOperationFactory so that
 * operations can refer to resources of this type by name. Resource objects are SendMailResource
 * instances, and the default port is the SMTP constant from MailConstants.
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
 * SMTPサーバリソースを作成するクラスです。
 */
public class SendMailResourceFactory extends MailResourceFactory implements
        PropertyKey {
    /** リソース名。 */
    private static final String RESOURCE_NAME = "mail_smtpserver";

    static final String MANDATORY = "mandatory";

    static final String COMMENT = "comment";

    /**
     * {@inheritDoc}
     */
    @Override
    public String getResourceName() {
        // This name is also used as the regex in createResourceConstraint, so changing it changes
        // which resources operations can pick.
        return RESOURCE_NAME;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public ResourceMetaData getResourceMetaData(ResourceContext context)throws Exception {
        // Registered as a global resource by default, with pooling disabled.
        ResourceMetaData meta = new ResourceMetaData(this, context);
        meta.setLabel(Messages.getString("SendMailResourceFactory.RESOURCE_DISPLAY_NAME")); //$NON-NLS-1$
        meta.setDefaultType("globalresource");
        meta.setPoolDisabled(true);
        return meta;
    }
    
    @Override
    public ResourceConfigurator createResourceConfigurator(ResourceConfiguration conf, ResourceContext context) {
        // Settings are added in this order: host, port, timeout, then the connect-test action.
        ResourceConfigurator configurator = new ResourceConfigurator(conf,
                context);
        configurator.addSimpleParameter(getSMTPHostConstraint());
        configurator.addSimpleParameter(getPortConstraint());
        configurator.addSimpleParameter(ResourceConstraintFactory.createTimeoutConstraint());
        // The action parameter key and the handler key are both "CONNECT_TEST"; they must stay
        // identical for the action to reach its handler.
        configurator.addActionParameter(createConnectTestActionParameter("CONNECT_TEST"));
        configurator.setActionHandler("CONNECT_TEST",
                new ConnectTestActionHandler(conf, context));
        return configurator;
    }
    private ActionParameter createConnectTestActionParameter(String key) {
        // The action parameter carries a bare ConnectTestAction; the test behavior lives in
        // ConnectTestActionHandler.
        ConnectTestAction constraint = new ConnectTestAction();
        return new ActionParameter(key, constraint);
    }


    private SimpleParameter getSMTPHostConstraint() {
        Fillin constraint = new Fillin();
        constraint.setLabel(Res.getString(LocalKeys.RESOURCE_DEFAULT_SMTP_LABEL));
        constraint.setShortcut(Res.getString(LocalKeys.RESOURCE_DEFAULT_SMTP_SHORTCUT));
        constraint.setDescription(Res.getString(LocalKeys.RESOURCE_DEFAULT_SMTP_DESCRIPTION));
        // Host is required; there is no initial value.
        constraint.setRequired(true);
        return new SimpleParameter("HOST", constraint);
    }
    private SimpleParameter getPortConstraint() {
        NaturalNumberFillin constraint = new NaturalNumberFillin();
        
        // Accepts 0 through 65535, the TCP port range, and starts at the SMTP default port.
        constraint.setMaxValue(65535);
        constraint.setMinValue(0);
        constraint.setInitialValue(Integer.toString(MailConstants.DEFAULT_PORT_SMTP));
        constraint.setLabel(Res.getString(LocalKeys.RESOURCE_PORT_PORT_LABEL));
        constraint.setShortcut(Res.getString(LocalKeys.RESOURCE_PORT_PORT_SHORTCUT));
        constraint.setDescription(Res
                        .getString(LocalKeys.RESOURCE_PORT_PORT_DESCRIPTION));
        
        return new SimpleParameter("PORT", constraint);
    }
  
    /**
     * {@inheritDoc}
     */
    @Override
    public MailResource createResource(ResourceConfiguration conf,
            ResourceContext context) throws Exception {
        return new SendMailResource(conf, context);
    }

    /**
     * SMTPホスト名に関する<code>ResourceConstraint</code>を作成する。
     * @return SMTPホスト名に関する<code>ResourceConstraint</code>。
     */
    static ResourceConstraint createResourceConstraint() {
        // Required reference to a server resource, matched by name against RESOURCE_NAME; the
        // label texts come from the DEFAULT_SMTP keys, not from the RESOURCE_ keys used above.
        ResourceConstraint constraint = new ResourceConstraint();
        constraint.setRequired(true);
        constraint.setLabel(Res.getString(LocalKeys.DEFAULT_SMTP_LABEL));
        constraint.setShortcut(Res.getString(LocalKeys.DEFAULT_SMTP_SHORTCUT));
        constraint.setDescription(Res.getString(LocalKeys.DEFAULT_SMTP_DESCRIPTION));
        constraint.setResourceNameRegex(RESOURCE_NAME);
        return constraint;
    }

    @Override
    protected int getDefaultPortNumber() {
        // Gives the shared MailResourceFactory logic the same SMTP default used as the initial
        // PORT value.
        return MailConstants.DEFAULT_PORT_SMTP;
    }
}
