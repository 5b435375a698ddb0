/*
 * Sets up an XA resource for Oracle thin-driver connections. The constructor plugs Oracle-specific
 * actions into the shared XA factory, and the metadata marks the resource as poolable with a
 * global default type. The configurator builds a connection form with host, port, SID, URL, an
 * edit-URL checkbox, user and password, plus a connect test. Two modes share state through the
 * configuration. With edit-URL off, host, port and SID are editable and the URL field shows a URL
 * composed from them; with it on, only the URL field is editable and its text is used as is.
 * Observers keep field enablement and the composed URL in step as values change.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.resource;

import com.zenlatix.ds.common.dp.constraint.CheckBox;
import com.zenlatix.ds.dp.share.adapter.db.resource.XAConnectionResourceFactory;
import com.zenlatix.ds.dp.share.adapter.db.resource.constraint.HostConstraint;
import com.zenlatix.ds.dp.share.adapter.db.resource.constraint.PasswordConstraint;
import com.zenlatix.ds.dp.share.adapter.db.resource.constraint.PortConstraint;
import com.zenlatix.ds.dp.share.adapter.db.resource.constraint.SystemIdentifierConstraint;
import com.zenlatix.ds.dp.share.adapter.db.resource.constraint.UserConstraint;
import com.zenlatix.ds.dp.spi.Configurator;
import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;
import com.zenlatix.ds.dp.spi.ParameterObject;
import com.zenlatix.ds.dp.spi.ParameterObserver;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceConfigurator;
import com.zenlatix.ds.dp.spi.ResourceContext;
import com.zenlatix.ds.dp.spi.ResourceMetaData;
import com.zenlatix.ds.dp.spi.SimpleParameter;

public class OracleXAThinConnectionResourceFactory extends XAConnectionResourceFactory {
	/**
	 * Configuration keys that OracleXAThinToConnectionAction also reads, so the form and the
	 * connection step agree on where the SID, URL and edit-URL values live.
	 */
	public static final String KEY_SID = "SID";
    public static final String KEY_URL = "URL";
    public static final String KEY_EDIT_URL = "EDIT_URL";

    public OracleXAThinConnectionResourceFactory(DataProcessingModuleContext context) throws Exception {
        super(context);
        // Integer settings handed to the table-name and procedure-name actions; 0 is the fallback
        // passed to getPropertyAsInt.
        int getTableNames = super.getPropertyAsInt("action.gettablenames", 0);
        int getProcedureNames = super.getPropertyAsInt("action.getprocedurenames", 0);

        // Each setter replaces one step of the base factory with its Oracle variant; the XA
        // connection action set here is the one that opens connections from the configured values.
        super.setGetXAConnectionAction(new OracleXAThinToConnectionAction());
        super.setGetTableNamesAction(new OracleXAGetTableNamesAction(getTableNames));
        super.setGetProcedureNamesAction(new OracleGetProcedureNamesAction(getProcedureNames));
        super.setGetProcedureParametersAction(new OracleGetProcedureParametersAction());
        super.setGetDatabaseCatalogAction(new OracleGetDatabaseCatalogAction());
        super.setGetJoinModelAction(new OracleGetJoinModelAction());
        super.setGetSchemaAction(new OracleGetSchemaAction());
        super.setUppercaseTableNameIfNecessaryAction(new OracleUppercaseTableNameIfNecessary());
        super.setCheckAvailabilityAction(new OracleCheckConnAvailability());
        super.setGetColumnObjectsAction(new OracleGetColumnObjectsAction());
        setGetResultColumnJDBCTypeAction(new OracleGetResultColumnJDBCTypeAction());
        setSetPreparedStatementParamAction_DECIMAL(new OracleSetPreparedStatementParamAction_DECIMAL());
        setSetPreparedStatementParamAction_BOOLEAN(new OracleSetPreparedStatementParamAction_BOOLEAN());
        setSetPreparedStatementParamAction_TIME(new OracleSetPreparedStatementParamAction_TIME());
        setGetCallableOutputValueAction(new OracleGetCallableOutputValueAction());
        setEscapeTableNameAction(new OracleEscapeTableNameAction());
        setEscapeTableColumnNameAction(new OracleEscapeTableColumnNameAction());
        // The fetch-size action is the only one given the module context.
        setGetFetchSizeAction(new OracleGetFetchSizeAction(context));
        setCreateProcedureInputValues(new OracleCreateProcedureInputValuesAction());
        setCreateProcedureOutputValues(new OracleCreateProcedureOutputValuesAction());
        setToCallableOutputDSTypes(new OracleToCallableOutputDSTypesAction());
    }
    
    public String getResourceName() {
		return "xa_thin_connection";
	}

	/**
	 * Metadata is built fresh on each call with a localized label; pooling is enabled and the
	 * default type is globalresource.
	 */
	public ResourceMetaData getResourceMetaData(ResourceContext context) throws Exception {
        ResourceMetaData meta = new ResourceMetaData(this,context);
        meta.setLabel(Messages.getString("OracleXAThinConnectionResourceFactory.4"));
        meta.setDefaultType("globalresource");
        meta.setPoolSupported(true);
        return meta;
    }

    public ResourceConfigurator createResourceConfigurator(ResourceConfiguration configuration, ResourceContext context) throws Exception {
        ResourceConfigurator configurator = new ResourceConfigurator(configuration, context);

        HostConstraint     hostFillin  = new HostConstraint();
        PortConstraint     portFillin  = new PortConstraint();
        SystemIdentifierConstraint      sidFillin   = new SystemIdentifierConstraint();
        URLConstraint      urlFillin      = new URLConstraint();
        UserConstraint     userFillin     = new UserConstraint(true);
        PasswordConstraint     pswdFillin     = new PasswordConstraint(false);
        CheckBox           editUrlChk     = new CheckBox();

        hostFillin.setLabel(Messages.getString("OracleXAThinConnectionResourceFactory.5"));
        hostFillin.setShortcut("s");
        // Host, port and SID start disabled when the stored configuration is already in edit-URL
        // mode, the opposite of the URL field below.
        hostFillin.setEnabled(!isEditUrl(configuration));

        portFillin.setLabel(Messages.getString("OracleXAThinConnectionResourceFactory.7"));
        portFillin.setShortcut("p");
        portFillin.setInitialValue(Messages.getString("OracleXAThinConnectionResourceFactory.9"));
        portFillin.setEnabled(!isEditUrl(configuration));

        sidFillin.setLabel(KEY_SID);
        sidFillin.setShortcut("i");
        sidFillin.setEnabled(!isEditUrl(configuration));

        urlFillin.setEnabled(isEditUrl(configuration));
        // The URL field starts with the stored URL in edit mode, or with one composed from the
        // stored host, port and SID otherwise.
        urlFillin.setInitialValue(buildUrl(configuration));

        userFillin.setLabel(Messages.getString("OracleXAThinConnectionResourceFactory.12"));
        userFillin.setShortcut("u");

        pswdFillin.setLabel(Messages.getString("OracleXAThinConnectionResourceFactory.14"));
        pswdFillin.setShortcut("p");
        
        editUrlChk.setLabel(Messages.getString("OracleXAThinConnectionResourceFactory.3"));
        editUrlChk.setShortcut("e");
        // The checkbox defaults to off, so a new resource starts in host/port/SID mode.
        editUrlChk.setInitialValue("false");
        editUrlChk.setIndentDepth(5);

        // Parameters are registered under the same keys that buildUrl and the observers read back.
        configurator.addSimpleParameter("HOST", hostFillin);
        configurator.addSimpleParameter("PORT", portFillin);
        configurator.addSimpleParameter(KEY_SID, sidFillin);
        configurator.addSimpleParameter(KEY_URL, urlFillin);
        configurator.addSimpleParameter(KEY_EDIT_URL, editUrlChk);
        configurator.addSimpleParameter("USER", userFillin);
        configurator.addSimpleParameter("PASSWORD", pswdFillin);
        configurator.addActionParameter(super.createConnectTestActionParameter("CONNECT_TEST"));

        // The connect test is served by the base factory's handler, bound to this factory and the
        // current configuration and context.
        configurator.setActionHandler("CONNECT_TEST", new XAConnectionResourceFactory.ConnectTestActionHandler(this, configuration, context));
        // Toggling edit-URL switches which fields are enabled; a change to host, port or SID
        // recomposes the URL field.
        configurator.setObserver(KEY_EDIT_URL, new EditUrlObserver());
        configurator.setObserver("HOST", new HostObserver(configuration));
        configurator.setObserver("PORT", new PortObserver(configuration));
        configurator.setObserver(KEY_SID, new SidObserver(configuration));
        return configurator;
    }

    private boolean isEditUrl(ResourceConfiguration configuration) {
        // An unset value counts as false; Boolean.parseBoolean yields true only for the text true,
        // in any letter case.
        return Boolean.parseBoolean(configuration.getValue(KEY_EDIT_URL).toString("false"));
    }

    private String buildUrl(ResourceConfiguration configuration) {
        String editUrl = configuration.getValue(KEY_EDIT_URL).toString(Boolean.FALSE.toString());

        // Only the exact lowercase text true selects edit mode here.
        if (Boolean.TRUE.toString().equals(editUrl)) {
            return configuration.getValue(KEY_URL).toString();
        }

        StringBuffer url = new StringBuffer("jdbc:oracle:thin:@");
        String hostName = configuration.getValue("HOST").toString();
        if (!hostName.equals("")) {
            url.append(hostName);
        }

        url.append(":");
        String portNo = configuration.getValue("PORT").toString();
        if (!portNo.equals("")) {
            url.append(portNo);
        }

        url.append(":");
        String sid = configuration.getValue(KEY_SID).toString();
        if (!sid.equals("")) {
            url.append(sid);
        }

        return url.toString();
    }

    /**
     * From the checkbox's current value, enables either the URL field or the host, port and SID
     * fields, never both, and returns the four parameter names it changed.
     */
    private class EditUrlObserver implements ParameterObserver {
        public EditUrlObserver() {
        }

        public String[] valueChanged(ParameterObject parameter, Configurator configurator) throws Exception {
            SimpleParameter host = (SimpleParameter) configurator.getParameter("HOST");
            SimpleParameter port = (SimpleParameter) configurator.getParameter("PORT");
            SimpleParameter sid = (SimpleParameter) configurator.getParameter(KEY_SID);
            SimpleParameter url = (SimpleParameter) configurator.getParameter(KEY_URL);
            String value = ((SimpleParameter) parameter).getCurrentValue();
            boolean isEdit = Boolean.TRUE.toString().equals(value);
            host.getConstraint().setEnabled(!isEdit);
            port.getConstraint().setEnabled(!isEdit);
            sid.getConstraint().setEnabled(!isEdit);
            url.getConstraint().setEnabled(isEdit);
            return new String[]{"HOST", "PORT", KEY_SID, KEY_URL};
        }
    }

    private class HostObserver implements ParameterObserver {
        /**
         * Last host value handled, seeded from the stored configuration, so a notification that
         * repeats the same value does nothing.
         */
        private String previousValue = "";

        public HostObserver(ResourceConfiguration configuration) {
            previousValue = configuration.getValue("HOST").toString("");
        }

        public String[] valueChanged(ParameterObject parameter, Configurator configurator) throws Exception {
            ResourceConfiguration configuration = ((ResourceConfigurator) configurator).getConfiguration();
            String newValue = ((SimpleParameter) parameter).getCurrentValue();

            if (previousValue.equals(newValue)) {
                // An unchanged value reports no affected parameters.
                return new String[0];
            }

            // The URL is recomposed from the configuration as a whole, not from newValue alone,
            // and written into the URL field. previousValue moves only after that succeeds, so a
            // failed rebuild is retried on the next notification.
            String url = buildUrl(configuration);
            ((SimpleParameter) configurator.getParameter(KEY_URL)).setNewValue(url);
            previousValue = newValue;
            return new String[]{KEY_URL};
        }
    }

    /**
     * Same logic as HostObserver, applied to the port field.
     */
    private class PortObserver implements ParameterObserver {
        private String previousValue = "";

        public PortObserver(ResourceConfiguration configuration) {
            previousValue = configuration.getValue("PORT").toString("");
        }

        public String[] valueChanged(ParameterObject parameter, Configurator configurator) throws Exception {
            ResourceConfiguration configuration = ((ResourceConfigurator) configurator).getConfiguration();
            String newValue = ((SimpleParameter) parameter).getCurrentValue();

            if (previousValue.equals(newValue)) {
                return new String[0];
            }

            String url = buildUrl(configuration);
            ((SimpleParameter) configurator.getParameter(KEY_URL)).setNewValue(url);
            previousValue = newValue;
            return new String[]{KEY_URL};
        }
    }

    /**
     * Same logic as HostObserver, applied to the SID field.
     */
    private class SidObserver implements ParameterObserver {
        private String previousValue = "";

        public SidObserver(ResourceConfiguration configuration) {
            previousValue = configuration.getValue(KEY_SID).toString("");
        }

        public String[] valueChanged(ParameterObject parameter, Configurator configurator) throws Exception {
            ResourceConfiguration configuration = ((ResourceConfigurator) configurator).getConfiguration();
            String newValue = ((SimpleParameter) parameter).getCurrentValue();

            if (previousValue.equals(newValue)) {
                return new String[0];
            }

            String url = buildUrl(configuration);
            ((SimpleParameter) configurator.getParameter(KEY_URL)).setNewValue(url);
            previousValue = newValue;
            return new String[]{KEY_URL};
        }
    }
}
