/*
 * Builds the settings form for an Active Directory connection resource and creates the resource
 * from a saved configuration. createResourceConfigurator registers host, user, password and domain
 * fields plus a connection-test action. Its handler opens a trial ActiveDirectoryConnection and
 * reports the outcome as a dialog instead of throwing. Subclasses supply the Server through
 * getServer, and both createResource and the test handler obtain their server through that one
 * hook.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import com.zenlatix.ds.common.dp.action.DialogResponse;
import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.common.dp.constraint.PasswordFillin;
import com.zenlatix.ds.common.dp.constraint.internal.ConnectTestAction;
import com.zenlatix.ds.dp.spi.ActionParameter;
import com.zenlatix.ds.dp.spi.Configurator;
import com.zenlatix.ds.dp.spi.ParameterActionHandler;
import com.zenlatix.ds.dp.spi.ParameterActionResponse;
import com.zenlatix.ds.dp.spi.ParameterObject;
import com.zenlatix.ds.dp.spi.Resource;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceConfigurator;
import com.zenlatix.ds.dp.spi.ResourceContext;
import com.zenlatix.ds.dp.spi.ResourceFactory;
import com.zenlatix.ds.dp.spi.SimpleParameter;

import jp.synctrust.util.account.context.Server;

public abstract class AbstractActiveDirectoryResourceFactory implements ResourceFactory, Constants {

    /**
     * Resolved once when the class loads and shared by the success dialog and the failure dialog.
     */
    private static final String DIALOG_TITLE = Messages.getString("ActiveDirectoryResource.ConnectionTest.Label");

    public ResourceConfigurator createResourceConfigurator(
            ResourceConfiguration conf, ResourceContext context)
            throws Exception {
        ResourceConfigurator configurator = new ResourceConfigurator(conf, context);

        // ホスト名
        configurator.addSimpleParameter(createHostNameParameter());
        // ユーザ名
        configurator.addSimpleParameter(createUserParameter());
        // パスワード
        configurator.addSimpleParameter(createPasswordParameter());
        // ドメイン名
        configurator.addSimpleParameter(createDomainParameter());

        // The same key string goes to both addActionParameter and setActionHandler, so the
        // registered action and its handler share one identifier.
        String test = "CONNECT_TEST";
        // 接続テスト
        configurator.addActionParameter(createConnectTestActionParameter(test));
        // 接続テスト ハンドラ
        configurator.setActionHandler(test, new ConnectTestActionHandler(conf, context));

        return configurator;
    }

    public Resource createResource(ResourceConfiguration conf,
            ResourceContext context) throws Exception {
    	return new ActiveDirectoryResource(conf, context, getServer());
    }

    /**
     * Host field: required, shortcut S, stored under AD_HOST.
     */
    private SimpleParameter createHostNameParameter() {
        Fillin constraint = new Fillin();
        constraint.setLabel(
        		Messages.getString("ActiveDirectoryResource.HostConstraint.Label"));
        constraint.setRequired(true);
        constraint.setShortcut("S");
        constraint.setDescription(
        		Messages.getString("ActiveDirectoryResource.HostConstraint.Desc"));
        return new SimpleParameter("AD_HOST", constraint);
    }

    /**
     * User field: required and prefilled with a localized initial value, so the form opens with a
     * suggested account name.
     */
    private SimpleParameter createUserParameter() {

        Fillin constraint = new Fillin();
        constraint.setLabel(Messages.getString("ActiveDirectoryResource.UserConstraint.Label"));
        constraint.setRequired(true);
        constraint.setShortcut("U");
        constraint.setInitialValue(Messages.getString("ActiveDirectoryResource.UserInitialValue.Label"));
        constraint.setDescription(Messages.getString("ActiveDirectoryResource.UserConstraint.Desc"));

        return new SimpleParameter("AD_USER", constraint);
    }

    /**
     * Password uses PasswordFillin and is not required, so the form accepts a blank password;
     * whether a blank one can connect is decided only when a connection is opened.
     */
    private SimpleParameter createPasswordParameter() {

        PasswordFillin constraint = new PasswordFillin();
        constraint.setLabel(
                Messages.getString("ActiveDirectoryResource.PasswordConstraint.Label"));
        constraint.setRequired(false);
        constraint.setShortcut("P");
        constraint.setDescription(
                Messages.getString("ActiveDirectoryResource.PasswordConstraint.Desc"));
        return new SimpleParameter("AD_PASSWORD", constraint);
    }

    /**
     * Domain field: required, stored under AD_DOMAIN.
     */
    private SimpleParameter createDomainParameter() {
        Fillin constraint = new Fillin();
        constraint.setLabel(
        		Messages.getString("ActiveDirectoryResource.DomainConstraint.Label"));
        constraint.setRequired(true);
        constraint.setShortcut("D");
        constraint.setDescription(
        		Messages.getString("ActiveDirectoryResource.DomainConstraint.Desc"));
        return new SimpleParameter("AD_DOMAIN", constraint);
    }

    /**
     * The ConnectTestAction constraint gets no extra settings here; the key passed in is what
     * links it to the handler.
     */
    private ActionParameter createConnectTestActionParameter(String key) {
        ConnectTestAction constraint = new ConnectTestAction();
        ActionParameter param = new ActionParameter(key, constraint);
        return param;
    }

    /**
     * Supplies the server used both by createResource and by each connection test.
     */
    protected abstract Server getServer();

    /**
     * Inner class so actionPerformed can call the enclosing factory's getServer; conf and context
     * are the ones captured when the configurator was created.
     */
    private class ConnectTestActionHandler implements ParameterActionHandler {

        private final ResourceConfiguration conf;

        private final ResourceContext context;

        public ConnectTestActionHandler(ResourceConfiguration conf,
                ResourceContext context) {
            this.conf = conf;
            this.context = context;
        }

        /**
         * Any Throwable from building or opening the connection becomes a failure dialog carrying
         * the throwable's message and the throwable itself, so callers get a response instead of
         * an exception. The finally block destroys the connection on both paths when it was
         * created.
         */
        public ParameterActionResponse actionPerformed(Object arg,
                ParameterObject parameter, Configurator configurator)
                throws Exception {
            ParameterActionResponse response = new ParameterActionResponse();

            Server server = getServer();

            ActiveDirectoryConnection adConn = null;
            try {
                // 接続できるかをチェック
                adConn = new ActiveDirectoryConnection(conf, context, server);
                adConn.openConnection();

                // Reached only when openConnection returned without throwing.
                DialogResponse dialogResponse = new DialogResponse(0);
                dialogResponse.setTitle(DIALOG_TITLE);
                dialogResponse.setMessage(
                		Messages.getString("ActiveDirectoryResource.ConnectionTest.Message"));
                response.setActionResponse(dialogResponse);
            } catch (Throwable t) {
                DialogResponse dialogResponse = new DialogResponse(1);
                dialogResponse.setTitle(DIALOG_TITLE);
                dialogResponse.setMessage(t.getMessage());
                dialogResponse.setThrowable(t);
                response.setActionResponse(dialogResponse);
                // Returning from the catch still runs the finally block, so a half-built
                // connection is destroyed too.
                return response;
            } finally {
                if (adConn != null) {
                    adConn.destroy();
                }
            }

            return response;
        }
    }
}
