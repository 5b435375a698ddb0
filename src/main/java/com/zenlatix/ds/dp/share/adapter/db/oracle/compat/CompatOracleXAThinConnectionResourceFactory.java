/*
 * Fills the inherited XA action holder with Oracle behaviours at construction, so the shared XA
 * connection code uses them for the driver name, host/port/SID URLs, constraint lookups, result
 * value conversion, SQL type mapping, join syntax, batching, availability checks and table-name
 * listing. getResourceMetaData describes the resource as a poolable global resource.
 * createResourceConfigurator defines the connection fields and a connect-test action that is
 * handed this factory. The GET_RESULT_VALUE component property chooses the result-value conversion
 * class by name suffix, with a fixed fallback class.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.compat;

import com.zenlatix.ds.common.migration.MigrationUtil;
import com.zenlatix.ds.dp.share.adapter.common.ComponentProperties;
import com.zenlatix.ds.dp.share.adapter.db.compat.UsernameAsSchema;
import com.zenlatix.ds.dp.share.adapter.db.compat.XAActionHolder;
import com.zenlatix.ds.dp.share.adapter.db.compat.XADatabaseConnectionFactory;
import com.zenlatix.ds.dp.share.adapter.db.resource.constraint.HostConstraint;
import com.zenlatix.ds.dp.share.adapter.db.resource.constraint.PasswordConstraint;
import com.zenlatix.ds.dp.share.adapter.db.resource.constraint.PortConstraint;
import com.zenlatix.ds.dp.share.adapter.db.resource.constraint.SystemIdentifierConstraint;
import com.zenlatix.ds.dp.share.adapter.db.resource.constraint.UserConstraint;
import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceConfigurator;
import com.zenlatix.ds.dp.spi.ResourceContext;
import com.zenlatix.ds.dp.spi.ResourceMetaData;

/**
 * Oracle XA Thin resource factory.
 */
public class CompatOracleXAThinConnectionResourceFactory extends XADatabaseConnectionFactory {

    /**
     * Shared key: the configurator stores the SID field under it and
     * CompatOracleXAThinToConnectionURLAction reads the SID back with it, so both sides must keep
     * using this constant.
     */
    public static final String KEY_SID = "SID";

    /**
     * Component property whose trimmed value is appended to the OracleGetResultValue class name in
     * createGetResultValueAction.
     */
    private static final String GET_RESULT_VALUE_PROPERTY = "GET_RESULT_VALUE";
    private static final String ENABLE_CHARSET_CONSTRAINT_PROPERTY = "ENABLE_CHARSET_CONSTRAINT";

    /**
     * Constructor.
     */
    public CompatOracleXAThinConnectionResourceFactory(DataProcessingModuleContext context) throws Exception {
        // The superclass constructor must finish first, because the property reads and
        // getActionHolder below depend on the inherited state it sets up.
        super(context);
        // Defaults to 0 when the property is absent, and is passed to CompatOracleGetTableNames at
        // the end of the constructor.
        int maximumTableNames = getPropertyAsInt("action.gettablenames", 0); // getTableNames()
        getPropertyAsInt("action.getprocedurenames", 0); // getProcedureNames()
        // Each setter below replaces one action in this factory's holder, and the shared XA code
        // looks up that action when it needs Oracle behaviour.
        XAActionHolder actionHolder = getActionHolder();
        actionHolder.setGetDriverNameAction(new CompatOracleXAGetDriverAction());
        actionHolder.setGetToConnectionURLAction(new CompatOracleXAThinToConnectionURLAction());
        // Unique-key and check-constraint actions are lazily created singletons, so every factory
        // instance shares the same objects.
        actionHolder.setGetUniqueKeysAction(OracleGetUniqueKeys.getInstance());
        actionHolder.setGetCheckConstraintsAction(OracleGetCheckConstraints.getInstance());
        // May load a class by reflection, which is one reason the constructor declares Exception.
        actionHolder.setGetResultValueAction(createGetResultValueAction(context));
        // The catalog is the URL text after its last colon, so "jdbc:oracle:thin:@db1:1521:ORCL"
        // gives "ORCL", the SID, because the URL action set above builds host:port:sid.
        actionHolder.setGetDatabaseCatlog(new OracleGetDatabaseCatalog());
        actionHolder.setGetSchema(new UsernameAsSchema());
        actionHolder.setSetPreparedStatementParamAction(new OracleSetPreparedStatementParam());
        actionHolder.setGetResultSQLTypeAction(new OracleGetResultSQLType());
        actionHolder.setUppercaseTableNameIfNecessaryAction(new OracleUppercaseTableNameIfNecessaryAction());
        actionHolder.setGetJoinModelAction(new OracleGetJoinModel());
        actionHolder.setIsBatchSupportedForAction(new OracleIsBatchSupportedFor());
        // OracleGetBatchSize calls the URL action set above, and thin URLs never start with
        // "jdbc:oracle:oci", so connections from this factory get the default batch size rather
        // than 50.
        actionHolder.setGetBatchSizeAction(new OracleGetBatchSize());
        actionHolder.setCheckAvailabilityAction(new OracleCheckConnectionAvailability());
        // Uses the limit read from "action.gettablenames" at the top of the constructor.
        actionHolder.setGetTableNamesAction(new CompatOracleGetTableNames(maximumTableNames));
    }

    /**
     * get ResourceName
     * @return ResourceName(ex: "xa_thin_connection")
     */
    public String getResourceName() {
        return "xa_thin_connection";
    }

    /**
     * get ResourceMetaData
     * @param rc resource context
     * @return meta data
     * @throws Exception
     */
    public ResourceMetaData getResourceMetaData(ResourceContext rc) throws Exception {
        // The label comes from the message bundle and is passed through MigrationUtil's compat
        // display-name formatting.
        ResourceMetaData metaData = new ResourceMetaData(this, rc);
        metaData.setLabel(MigrationUtil.toCompatResourceDisplayName(Messages.getString("CompatOracleXAThinConnectionResourceFactory.6"))); //$NON-NLS-1$
        metaData.setDefaultType("globalresource"); //$NON-NLS-1$
        // Marks this resource as poolable.
        metaData.setPoolSupported(true);
        return metaData;
    }

    /**
     * Create Custom Resource Configurator.
     * @param configuration ResourceConfiguration
     * @param rc resource context
     * @return configurator
     * @throws Exception
     */
    public ResourceConfigurator createResourceConfigurator(ResourceConfiguration configuration, ResourceContext rc) throws Exception {
        // Built per call, so each configuration gets its own field constraints and connect-test
        // handler.
        ResourceConfigurator configurator = new ResourceConfigurator(configuration, rc);
  
        HostConstraint host = new HostConstraint();
        PortConstraint port = new PortConstraint();
        SystemIdentifierConstraint sid = new SystemIdentifierConstraint();
        UserConstraint user = new UserConstraint(true);
        PasswordConstraint password = new PasswordConstraint(false);
        
        // label
        host.setLabel(Messages.getString("CompatOracleXAThinConnectionResourceFactory.7")); //$NON-NLS-1$
        host.setShortcut("s");             //$NON-NLS-1$
        
        port.setLabel(Messages.getString("CompatOracleXAThinConnectionResourceFactory.9")); //$NON-NLS-1$
        port.setShortcut("p");             //$NON-NLS-1$
        // Only a pre-filled value, and the user can change it; the URL action rejects an empty
        // port.
        port.setInitialValue("1521");      //$NON-NLS-1$

        // Unlike the other fields, the SID label is the key text itself rather than a bundle
        // message.
        sid.setLabel(KEY_SID);                         //$NON-NLS-1$
        sid.setShortcut("i");                          //$NON-NLS-1$
        
        user.setLabel(Messages.getString("CompatOracleXAThinConnectionResourceFactory.14")); //$NON-NLS-1$
        user.setShortcut("u");                                                  //$NON-NLS-1$
        
        password.setLabel(Messages.getString("CompatOracleXAThinConnectionResourceFactory.16")); //$NON-NLS-1$
        password.setShortcut("p");                                                  //$NON-NLS-1$
        
        // add constraints and fields
        configurator.addSimpleParameter("HOST", host); //$NON-NLS-1$
        configurator.addSimpleParameter("PORT", port); //$NON-NLS-1$
        configurator.addSimpleParameter(KEY_SID, sid);
        configurator.addSimpleParameter("USER", user); //$NON-NLS-1$
        configurator.addSimpleParameter("PASSWORD", password); //$NON-NLS-1$
  
        // add and connect test action parameter
        configurator.addActionParameter(createConnectTestActionParameter("CONNECT_TEST")); //$NON-NLS-1$
        // The handler receives this factory together with the configuration and context, so a test
        // connects with the actions registered in the constructor.
        configurator.setActionHandler("CONNECT_TEST", new ConnectTestActionHandler(this, configuration, rc)); //$NON-NLS-1$
        
        return configurator;
    }

    /**
     * Handle the property "GET_RESULT_VALUE"
     * @param context the data processing module context
     * @return the result value action
     */
    private OracleGetResultValue createGetResultValueAction(DataProcessingModuleContext context) throws Exception {
    	// compProps is used for the class lookup and again at the end to hand the full property
    	// set to the chosen action.
    	ComponentProperties compProps = new ComponentProperties(context);
        // A missing property becomes "", and surrounding spaces are dropped before the value is
        // used in a class name.
        String property = compProps.getProperty(GET_RESULT_VALUE_PROPERTY, "").trim();
        OracleGetResultValue action = null;
        if (!property.equals("")) {
            try {
                // The class name is OracleGetResultValue's full name plus the suffix, so
                // "HANKAKU_AS_SINGLE_BYTE" loads the same class as the fallback below. The class
                // is initialized through this class's loader, needs a public no-arg constructor,
                // and must be a subtype, otherwise the cast fails and the catch below handles it.
                action = (OracleGetResultValue) Class.forName(OracleGetResultValue.class.getName() + property, true, getClass().getClassLoader()).newInstance();
            } catch (Exception e) {
                // A bad suffix or load failure is only logged as a warning, so construction goes
                // on with the fallback.
                context.log().warn("GetResultValueAction[" + property + "] load failed.", e);
            }
        }
        // Reached when the property is empty or the reflective load failed.
        if (action == null) {
        	action = new OracleGetResultValueHANKAKU_AS_SINGLE_BYTE();
		}
        
        // Applied to whichever class was chosen, so any custom subclass also receives the
        // component properties.
        action.setComponentProperties(compProps.getComponentProperties());
        return action;
    }
}
