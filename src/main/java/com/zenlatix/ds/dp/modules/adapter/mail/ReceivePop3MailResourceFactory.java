/*
 * Defines the "mail_pop3server" resource type. It supplies the metadata, a configuration form with
 * host, port, timeout and a connection test, and the factory method that creates
 * ReceivePop3MailResource. It also provides a static ResourceConstraint that the POP3 operation
 * factory uses to let users pick a resource of this type by name. The default POP3 port appears
 * twice, as the port field's initial value and as getDefaultPortNumber, and both read the same
 * constant.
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
 * <p>
 * Mail(POP3)资源工厂类
 * </p>
 */
public class ReceivePop3MailResourceFactory extends MailResourceFactory
        implements PropertyKey {

    /**
     * mail_pop3server资源名称
     */
    private static final String RESOURCE_NAME = "mail_pop3server";

    // Parameter groups
    static final String MANDATORY = "mandatory";
    static final String COMMENT = "comment";

    @Override
    public String getResourceName() {
        return RESOURCE_NAME;
    }

    @Override
    public ResourceMetaData getResourceMetaData(ResourceContext context)
            throws Exception {
        ResourceMetaData meta = new ResourceMetaData(this, context);
        meta.setLabel(Messages
                .getString("ReceivePop3MailResourceFactory.RESOURCE_DISPLAY_NAME"));
        // New resources of this type default to the "globalresource" type.
        meta.setDefaultType("globalresource");
        // Pooling is disabled for this resource.
        meta.setPoolDisabled(true);
        return meta;
    }
    
    /**
     * Returns null; the display label comes from getResourceMetaData instead.
     */
    public String getResourceDisplayName(){
        return null;
    }
    
    @Override
    public ResourceConfigurator createResourceConfigurator(ResourceConfiguration conf,
            ResourceContext context) throws Exception {
        ResourceConfigurator configurator = new ResourceConfigurator(conf,
                context);
        // Relabels the group the configurator creates on construction, so it must exist at index 0
        // before any parameters are added.
        configurator.getGroups()[0].setLabel(Res
                .getString(LocalKeys.RESOURCE_MAILSERVER_DEFAULT_LABEL));

        // 默认邮件服务器。
        configurator.addSimpleParameter(getMailHostConstraint());
        configurator.addSimpleParameter(getPortConstraint());
        // 超时时间。
        configurator.addSimpleParameter(ResourceConstraintFactory
                .createTimeoutConstraint());

        // 连接测试
        configurator.addActionParameter(createConnectTestActionParameter("CONNECT_TEST"));
        // The handler is registered under the same "CONNECT_TEST" key as the action parameter
        // above; the two keys must match for the button to reach the handler.
        configurator.setActionHandler("CONNECT_TEST", new ConnectTestActionHandler(conf, context));

        return configurator;
    }

    private ActionParameter createConnectTestActionParameter(String key) {
        ConnectTestAction constraint = new ConnectTestAction();
        return new ActionParameter(key, constraint);
    }
    
    /**
     * 获取默认邮件服务器的主机地址参数。
     * 
     * @return 主机地址参数。
     */
    private SimpleParameter getMailHostConstraint() {
        Fillin constraint = new Fillin();
        constraint.setLabel(Res
                .getString(LocalKeys.RESOURCE_MAILSERVER_DEFAULT_MAILSERVER_LABEL));
        constraint
                .setShortcut(Res
                        .getString(LocalKeys.RESOURCE_MAILSERVER_DEFAULT_MAILSERVER_SHORTCUT));
        constraint
                .setDescription(Res
                        .getString(LocalKeys.RESOURCE_MAILSERVER_DEFAULT_MAILSERVER_DESCRIPTION));
        constraint.setRequired(true);
        // Stored under the key "HOST" and marked required, so the resource cannot be saved without
        // a server address.
        return new SimpleParameter("HOST", constraint);
    }
    
    /**
     * 获取默认邮件服务器的主机端口参数。
     * 
     * @return 主机端口参数。
     */
    private SimpleParameter getPortConstraint() {
        NaturalNumberFillin constraint = new NaturalNumberFillin();
        // The range 0 to 65535 covers every TCP port number, and the initial value is the POP3
        // default port written as a string.
        constraint.setMaxValue(65535);
        constraint.setMinValue(0);
        constraint.setInitialValue(Integer.toString(MailConstants.DEFAULT_PORT_POP3));

        constraint
                .setLabel(Res
                        .getString(LocalKeys.RESOURCE_MAILSERVER_PROTOCOL_PORT_LABEL));
        constraint
                .setShortcut(Res
                        .getString(LocalKeys.RESOURCE_MAILSERVER_PROTOCOL_PORT_SHORTCUT));
        constraint
                .setDescription(Res
                        .getString(LocalKeys.RESOURCE_MAILSERVER_PROTOCOL_PORT_DESCRIPTION));

        return new SimpleParameter("PORT", constraint);
    }

    @Override
    public MailResource createResource(
            ResourceConfiguration conf, ResourceContext context)
            throws Exception {
        return new ReceivePop3MailResource(conf, context);
    }
    
    /**
     * 创建"mail_pop3server"资源约束。
     * 
     * @return 资源约束。
     */
    static ResourceConstraint createResourceConstraint() {
        ResourceConstraint constraint = new ResourceConstraint();
        constraint.setRequired(true);
        constraint
                .setLabel(Res.getString(LocalKeys.RECV_DEFAULT_SERVER_LABEL));
        constraint.setShortcut(Res
                .getString(LocalKeys.RECV_DEFAULT_SERVER_SHORTCUT));
        constraint.setDescription(Res
                .getString(LocalKeys.RECV_DEFAULT_SERVER_DESCRIPTION));
        // The plain resource name is used as the pattern; it contains no regex metacharacters, so
        // it matches the literal text mail_pop3server.
        constraint.setResourceNameRegex(RESOURCE_NAME);
        return constraint;
    }

    /**
     * Returns the same constant used as the port field's initial value, which keeps the two
     * defaults consistent.
     */
    @Override
    protected int getDefaultPortNumber() {
        return MailConstants.DEFAULT_PORT_POP3;
    }

}
