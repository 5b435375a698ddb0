/*
 * Describes a NeoCore server connection resource to the resource framework: its fixed name, its
 * Japanese locale, its metadata label and its "globalresource" default type.
 * createResourceConfigurator builds the entry form. The form has five simple parameters (server,
 * port, user, password, charset) and a connection-test action. That action is bound to a handler
 * that each concrete subclass supplies through getConnectTestActionHandler. The KEY_ constants are
 * the property keys the entered values are stored under. createNeoServerResourceParameter is the
 * package-level helper that PutNeoCoreOperationFactory uses so an operation can point at a
 * configured server resource by name.
 */
package com.zenlatix.ds.dp.share.adapter.neocore;

import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.common.dp.constraint.FillinMulti;
import com.zenlatix.ds.common.dp.constraint.NaturalNumberFillin;
import com.zenlatix.ds.common.dp.constraint.PasswordFillin;
import com.zenlatix.ds.common.dp.constraint.ResourceConstraint;
import com.zenlatix.ds.common.dp.constraint.internal.ConnectTestAction;
import com.zenlatix.ds.dp.spi.AbstractResourceFactory;
import com.zenlatix.ds.dp.spi.ActionParameter;
import com.zenlatix.ds.dp.spi.ParameterActionHandler;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceConfigurator;
import com.zenlatix.ds.dp.spi.ResourceContext;
import com.zenlatix.ds.dp.spi.ResourceMetaData;
import com.zenlatix.ds.dp.spi.ResourceParameter;
import com.zenlatix.ds.dp.spi.SimpleParameter;

import java.util.Locale;

public abstract class NeoServerResourceFactory extends AbstractResourceFactory {

    /** 多言語対応 */
    private static final Locale LOCALE = new Locale("ja", "JP");

    /** プロパティキー */
    public static final String KEY_SERVER = "SERVER";

    /** プロパティキー */
    public static final String KEY_PORT = "PORT";

    /** プロパティキー */
    public static final String KEY_USER = "USER";

    /** プロパティキー */
    public static final String KEY_PASSWORD = "PASSWORD";

    /** プロパティキー */
    public static final String KEY_CHARSET = "CHARSET";

    /** プロパティキー */
    private static final String KEY_CONNECT_TEST = "CONNECT_TEST";

    /** プロパティキー */
    public static final String KEY_RESOURCE_NEO_SERVER = "RESOURCE_NEO_SERVER";

    /** NeoCoreサーバーのリソース名称 */
    public static final String RESOURCE_NAME = "neocore_server";

    public String getResourceName() {
        return RESOURCE_NAME;
    }

    /**
     * The locale is fixed to ja_JP and does not follow the context or the JVM default.
     */
    public Locale getLocale() {
        return LOCALE;
    }

    /**
     * The label comes from the message bundle. The default type "globalresource" is set on a fresh
     * ResourceMetaData built from this factory and the given context.
     */
    public ResourceMetaData getResourceMetaData(ResourceContext context)
            throws Exception {
        ResourceMetaData metaData = new ResourceMetaData(this, context);
        metaData.setLabel(Messages.getString("NeoServerResourceFactory.10"));
        metaData.setDefaultType("globalresource");
        return metaData;
    }

    public ResourceConfigurator createResourceConfigurator(
            ResourceConfiguration conf, ResourceContext context)
            throws Exception {
        // Each call builds a new configurator from the given configuration and context. The
        // parameters below are added in this order: server, port, user, password, charset.
        ResourceConfigurator configurator = new ResourceConfigurator(conf,
                context);

        configurator.addSimpleParameter(createNeoServerParameter());
        configurator.addSimpleParameter(createPortParameter());
        configurator.addSimpleParameter(createUserParameter());
        configurator.addSimpleParameter(createPasswordParameter());
        configurator.addSimpleParameter(createCharsetParameter());

        configurator.addActionParameter(createConnectTestActionParameter());
        // The handler is registered under KEY_CONNECT_TEST, the same key
        // createConnectTestActionParameter gives the action. Both must use the same key, or the
        // action has no handler.
        configurator.setActionHandler(KEY_CONNECT_TEST,
                getConnectTestActionHandler(conf));

        return configurator;

    }

    /**
     * Used by PutNeoCoreOperationFactory to let an operation reference a server resource. The
     * parameter is required and lists only resources whose names match the given regex. It is
     * stored under KEY_RESOURCE_NEO_SERVER, which is the key
     * PutNeoCoreOperation.getNeoServerResource reads back to find the resource.
     */
    static ResourceParameter createNeoServerResourceParameter(
            String connectionResourceNameRegex) {

        ResourceConstraint neoServerConstraint = new ResourceConstraint();
        neoServerConstraint.setLabel(Messages
                .getString("ConnectionConstraint.Label"));
        neoServerConstraint.setDescription(Messages
                .getString("ConnectionConstraint.Desc"));
        neoServerConstraint.setRequired(true);
        neoServerConstraint.setResourceNameRegex(connectionResourceNameRegex);
        neoServerConstraint.setShortcut("O");

        ResourceParameter neoServerParam = new ResourceParameter(
                KEY_RESOURCE_NEO_SERVER, neoServerConstraint);

        return neoServerParam;
    }

    /**
     * The server name is a required free-text entry with no initial value.
     */
    private static SimpleParameter createNeoServerParameter() {
        Fillin serverFillin = new Fillin();
        serverFillin.setRequired(true);
        serverFillin.setLabel(NeoCoreConstants.KEY_SERVER_NAME);
        serverFillin.setShortcut("S");
        serverFillin.setDescription(NeoCoreConstants.SERVER_NAME_DESC);

        SimpleParameter serverParam = new SimpleParameter(KEY_SERVER,
                serverFillin);
        return serverParam;
    }

    /**
     * The port must be a natural number. With a minimum of 0.0 and setAllowMin(true), 0 itself is
     * accepted, so the range is 0 and up. The form starts with "7700", given as a string.
     */
    private static SimpleParameter createPortParameter() {
        NaturalNumberFillin portFillin = new NaturalNumberFillin();
        portFillin.setRequired(true);
        portFillin.setLabel(NeoCoreConstants.KEY_SERVER_PORT);
        portFillin.setShortcut("O");
        portFillin.setMinValue(0.0);
        portFillin.setAllowMin(true);
        portFillin.setInitialValue("7700");
        portFillin.setDescription(NeoCoreConstants.PORT_NUMBER_DESC);

        SimpleParameter portParam = new SimpleParameter(KEY_PORT, portFillin);
        return portParam;
    }

    /**
     * The user entry is required and starts filled with "Administrator".
     */
    private static SimpleParameter createUserParameter() {
        FillinMulti userFillin = new FillinMulti();
        userFillin.setRequired(true);
        userFillin.setLabel(NeoCoreConstants.KEY_DB_USER);
        userFillin.setShortcut("U");
        userFillin.setInitialValue("Administrator");
        userFillin.setDescription(NeoCoreConstants.USER_NAME_DESC);

        SimpleParameter userParam = new SimpleParameter(KEY_USER, userFillin);
        return userParam;
    }

    private static SimpleParameter createPasswordParameter() {
        PasswordFillin passwordFillin = new PasswordFillin();
        passwordFillin.setRequired(true);
        passwordFillin.setLabel(NeoCoreConstants.KEY_DB_PASSWORD);
        passwordFillin.setShortcut("P");
        passwordFillin.setDescription(NeoCoreConstants.PASSWORD_DESC);

        SimpleParameter passwordParam = new SimpleParameter(KEY_PASSWORD,
                passwordFillin);
        return passwordParam;
    }

    /**
     * Only the charset choice object is created here. No label, shortcut, description or required
     * flag is set on it in this method.
     */
    private static SimpleParameter createCharsetParameter() {
        NeoConnectionCharsetMulti co = new NeoConnectionCharsetMulti();
        return new SimpleParameter(KEY_CHARSET, co);

    }

    /**
     * The action has no label or description set here. It is tied to its handler only through the
     * private KEY_CONNECT_TEST key.
     */
    private ActionParameter createConnectTestActionParameter() {

        ConnectTestAction constraint = new ConnectTestAction();
        ActionParameter param = new ActionParameter(KEY_CONNECT_TEST,
                constraint);

        return param;
    }

    /**
     * Receives the same ResourceConfiguration passed to createResourceConfigurator. The returned
     * handler is registered for the connect-test action.
     */
    protected abstract ParameterActionHandler getConnectTestActionHandler(
            ResourceConfiguration conf);

}
