/*
 * Describes a Domino server resource to the framework through its name and metadata, and through a
 * configurator with host, port, database, user and password settings plus a connect-test action.
 * createResource reads those settings into a LotusDominoServerResource. The connect test builds
 * the same resource from the configurator's current values and runs the check-availability action
 * on it, reporting success or the exception message in a dialog response. The setting keys are
 * repeated as literals in each method, so a key renamed in one place must be renamed in the
 * others.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino;

import com.zenlatix.ds.common.dp.action.DialogResponse;
import com.zenlatix.ds.common.dp.constraint.ResourceConstraint;
import com.zenlatix.ds.dp.share.adapter.lotusdomino.resource.Actions;
import com.zenlatix.ds.dp.share.adapter.lotusdomino.resource.DefaultCheckConnAvailabilityAction;
import com.zenlatix.ds.dp.share.adapter.lotusdomino.resource.DefaultToConnectionInfoAction;
import com.zenlatix.ds.dp.spi.AbstractResourceFactory;
import com.zenlatix.ds.dp.spi.Configuration;
import com.zenlatix.ds.dp.spi.Configurator;
import com.zenlatix.ds.dp.spi.ParameterActionHandler;
import com.zenlatix.ds.dp.spi.ParameterActionResponse;
import com.zenlatix.ds.dp.spi.ParameterObject;
import com.zenlatix.ds.dp.spi.Resource;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceConfigurator;
import com.zenlatix.ds.dp.spi.ResourceContext;
import com.zenlatix.ds.dp.spi.ResourceMetaData;

public class LotusDominoServerResourceFactory extends AbstractResourceFactory {

    public static final String RESOURCE_NAME = "domino_server";
    /**
     * Key of the host setting, used by the configurator, createResource and the connect test
     * alike.
     */
    public static final String RESOURCE_KEY_DOMINO_SERVER = "DOMINO_SERVER";
    // Add actions
    private Actions.ToConnectionInfo toConnectionInfoAction = new DefaultToConnectionInfoAction();
    /**
     * Both actions are created once per factory; the getters return these same instances, and the
     * connect test runs the check action through its getter.
     */
    private Actions.CheckConnAvailability checkConnAvailability = new DefaultCheckConnAvailabilityAction();

    /**
     * Constructor
     */
    public LotusDominoServerResourceFactory() {
    }

    public String getResourceName() {
        return LotusDominoServerResourceFactory.RESOURCE_NAME;
    }

    /**
     * The metadata marks the resource as poolable with default type globalresource; the label
     * comes from the message bundle.
     */
    public ResourceMetaData getResourceMetaData(ResourceContext context)
            throws Exception {
        ResourceMetaData metaData = new ResourceMetaData(this,
                context);
        metaData.setLabel(Messages
                .getString("LotusDominoServerResourceFactory.3"));
        metaData.setDefaultType("globalresource");
        metaData.setPoolSupported(true);
        return metaData;
    }

    public ResourceConfigurator createResourceConfigurator(
            ResourceConfiguration conf, ResourceContext context)
            throws Exception {
        ResourceConfigurator configurator = new ResourceConfigurator(
                conf, context);

        configurator
                .addSimpleParameter(LotusDominoAdapterUtil
                        .createDominoServerParameter(LotusDominoServerResourceFactory.RESOURCE_KEY_DOMINO_SERVER));
        configurator.addSimpleParameter(LotusDominoAdapterUtil
                .createPortNumberParameter("PORT_NUMBER"));
        configurator
                .addSimpleParameter(LotusDominoAdapterUtil
                        .createDatabaseNameParameter("DATABASE_NAME"));
        configurator.addSimpleParameter(LotusDominoAdapterUtil
                .createUserParameter("USER"));
        configurator.addSimpleParameter(LotusDominoAdapterUtil
                .createPasswordParameter("PASSWORD"));
        configurator
                .addActionParameter(LotusDominoAdapterUtil
                        .createConnectTestActionParameter("CONNECT_TEST"));
        // The handler is registered under the same key as the action parameter above, which links
        // that action to ConnectTestActionHandler.
        configurator.setActionHandler(
                "CONNECT_TEST",
                new ConnectTestActionHandler());
        return configurator;
    }

    public Resource createResource(ResourceConfiguration conf,
                                   ResourceContext context) throws Exception {
        // Unlike the password, the host, port, database and user values are converted with
        // toString without a null check.
        String host = conf.getValue(
                LotusDominoServerResourceFactory.RESOURCE_KEY_DOMINO_SERVER)
                .toString();
        String port = conf.getValue(
                "PORT_NUMBER")
                .toString();
        String database = conf.getValue(
                "DATABASE_NAME")
                .toString();
        String user = conf.getValue(
                "USER")
                .toString();

        Configuration.Value passwordValue = conf
                .getValue("PASSWORD");
        String password = null;

        // Encrypted passwords are decrypted before the connection is built; otherwise the stored
        // text is used as is. As in the connect test, a missing password value is passed on as
        // null.
        if (passwordValue != null && passwordValue.isEncrypted()) {
            password = passwordValue.decryptPassword();
        } else if (passwordValue != null) {
            password = passwordValue.toString();
        }

        return new LotusDominoServerResource(host, port, database, user, password);
    }

    /**
     * Builds a required constraint with shortcut O that accepts resources whose names match the
     * given regular expression; its label and description come from the message bundle.
     */
    public static ResourceConstraint createResourceServerConstraint(
            String connectionResourceNameRegex) {

        ResourceConstraint dominoServerConstraint = new ResourceConstraint();
        dominoServerConstraint.setLabel(Messages
                .getString("ConnectionConstraint.Label"));
        dominoServerConstraint.setRequired(true);
        dominoServerConstraint.setShortcut("O");
        dominoServerConstraint.setDescription(Messages
                .getString("ConnectionConstraint.Desc"));
        dominoServerConstraint.setResourceNameRegex(connectionResourceNameRegex);
        return dominoServerConstraint;
    }

    public Actions.ToConnectionInfo getToConnectionInfoAction() {
        return toConnectionInfoAction;
    }

    public Actions.CheckConnAvailability getCheckConnAvailabilityAction() {
        return checkConnAvailability;
    }

    // Tests the connection with the configured settings
    class ConnectTestActionHandler implements ParameterActionHandler {
        /**
         * Any Exception in the try, including a failed cast of the configurator to
         * ResourceConfigurator or a missing setting, becomes a failure dialog instead of leaving
         * the method, so a response is returned either way.
         */
        public ParameterActionResponse actionPerformed(Object source,
                                                       ParameterObject parameter, Configurator configurator)
                throws Exception {
            ParameterActionResponse response = new ParameterActionResponse();
            try {
                ResourceConfiguration conf = ((ResourceConfigurator) configurator)
                        .getConfiguration();
                String server = conf.getValue(
                        LotusDominoServerResourceFactory.RESOURCE_KEY_DOMINO_SERVER)
                        .toString();
                String port = conf.getValue(
                        "PORT_NUMBER")
                        .toString();
                String database = conf
                        .getValue(
                                "DATABASE_NAME")
                        .toString();
                String user = conf.getValue(
                        "USER")
                        .toString();

                Configuration.Value passwordValue = conf
                        .getValue("PASSWORD");
                String password = null;
                if (passwordValue != null) {
                    if (passwordValue.isEncrypted()) {
                        password = passwordValue.decryptPassword();
                    } else {
                        password = passwordValue.toString();
                    }
                }

                LotusDominoServerResource resource = new LotusDominoServerResource(
                        server, port, database, user, password);

                // The success dialog is built only if run returns without throwing; any exception
                // from it goes to the catch.
                getCheckConnAvailabilityAction().run(resource);
                // Code 0 marks success here, while the catch uses 1 for failure.
                DialogResponse dialogResponse = new DialogResponse(0);
                dialogResponse.setTitle(Messages
                        .getString("LotusDominoServerResourceFactory.2"));
                dialogResponse.setMessage(Messages
                        .getString("LotusDominoServerResourceFactory.1"));
                response.setActionResponse(dialogResponse);
            } catch (Exception e) {
                DialogResponse dialogResponse = new DialogResponse(1);
                dialogResponse.setTitle(Messages
                        .getString("LotusDominoServerResourceFactory.0"));
                // The failure dialog carries both the exception's message and the exception
                // itself.
                dialogResponse.setMessage(e.getMessage());
                dialogResponse.setThrowable(e);
                response.setActionResponse(dialogResponse);
            }
            return response;
        }
    }
}
