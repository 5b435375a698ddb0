/*
 * Configures a JDBC connection resource for this database. The constructor loads optional settings
 * from META-INF/resource.properties and installs the database-specific actions, including a
 * table-name action limited by the integer setting action.gettablenames.
 * createResourceConfigurator then builds the host, port, database, user and password parameters
 * plus a connection test. getResourceMetaData marks the resource as poolable. Subclasses supply
 * only the default port, which becomes the port field's initial value, and can call
 * forceType3Driver to learn whether the loaded settings request the type 3 driver.
 */
package com.zenlatix.ds.dp.share.adapter.db.db2udb.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.JDBCConnectionResourceFactory;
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

import java.io.InputStream;
import java.util.Properties;

public abstract class Db2udbConnectionResourceFactory extends JDBCConnectionResourceFactory {

    public static final String CONNECTION_TYPE = "CONNECTION_TYPE";
    public static final String JDBC_DRIVER = "JDBC_DRIVER";
    /**
     * Key under which createResourceConfigurator registers the database identifier constraint.
     */
    public static final String DB_SERVICE = "DB_SERVICE";
    public static final String TABLE_LIMIT = "TABLE_LIMIT";
    
    /**
     * Key that forceType3Driver looks up in resourceProperties.
     */
    private static final String FORCE_TYPE3_DRIVER = "force.type3.driver";
    /**
     * Loaded once in the constructor from META-INF/resource.properties, and empty when that
     * resource is absent.
     */
    private final Properties resourceProperties;

    public Db2udbConnectionResourceFactory(DataProcessingModuleContext context) throws Exception {

        super(context);
        
        // The field is final, so it must be assigned here; an I/O failure while reading the stream
        // propagates out of the constructor.
        resourceProperties = loadProperties(context);

        // Per-schema cap handed to the table-name action. A value of 0, whether read or taken as
        // the fallback, makes that action return no names at all. A positive n keeps at most n
        // tables per schema, and a negative value keeps them all.
        int tableLimit = getPropertyAsInt("action.gettablenames", 0);
        
        // Each setter replaces the inherited default action with one written for this database;
        // the fetch-size action is the only one that also receives the module context.
        setToConnectionURLAction(new Db2udbToConnectionURLAction());
        setGetTableNamesAction(new Db2udbGetTableNamesAction(tableLimit));
        setCheckAvailabilityAction(new Db2udbCheckConnAvailabilityAction());
        setGetSchemaAction(new Db2udbGetSchemaAction());
        
        setGetColumnObjectsAction(new Db2udbGetColumnObjectsAction());
        setIsBatchSupportedForAction(new Db2udbIsBatchSupportedForAction());
        setSetPreparedStatementParamAction_BLOB(new Db2udbSetPreparedStatementParamAction_BLOB());
        setSetPreparedStatementParamAction_CLOB(new Db2udbSetPreparedStatementParamAction_CLOB());
        setSetPreparedStatementParamAction_LONGVARCHAR(new Db2udbSetPreparedStatementParamAction_LONGVARCHAR());
        setSetPreparedStatementParamAction_LONGVARBINARY(new Db2udbSetPreparedStatementParamAction_LONGVARBINARY());
        setGetPrimaryKeysAction(new Db2udbGetPrimaryKeysAction());
        setGetUniqueKeysAction(new Db2udbGetUniqueKeysAction());
         
        setEscapeTableNameAction(new Db2EscapeTableNameAction());
        setEscapeTableColumnNameAction(new Db2EscapeTableColumnNameAction());
        setGetFetchSizeAction(new DB2GetFetchSizeAction(context));
        
        setGetForeignKeysAction(new Db2GetForeignKeysAction());
    }
    
    /**
     * {@inheritDoc}
     */
    public String getResourceName()
    {
        // Fixed name for this resource type, the same for every subclass and port.
        return "jdbc_thin_connection";
    }

    /**
     * {@inheritDoc}
     */
    public ResourceConfigurator createResourceConfigurator(ResourceConfiguration conf, ResourceContext context) throws Exception
    {
        ResourceConfigurator configurator = new ResourceConfigurator(conf, context);

        HostConstraint host = new HostConstraint();
        PortConstraint port = new PortConstraint();
        SystemIdentifierConstraint service = new SystemIdentifierConstraint();
        UserConstraint user = new UserConstraint(true);
        PasswordConstraint password = new PasswordConstraint(false);

        host.setLabel(Messages.getString("Db2udbConnectionResourceFactory.6")); //$NON-NLS-1$
        host.setShortcut("s");
        port.setLabel(Messages.getString("Db2udbConnectionResourceFactory.8")); //$NON-NLS-1$
        port.setShortcut("o");
        // Concatenating with an empty string turns the subclass's int port into the text the field
        // holds, e.g. 50000 becomes "50000".
        port.setInitialValue(""+getDefaultPort());
        service.setLabel(Messages.getString("Db2udbConnectionResourceFactory.11")); //$NON-NLS-1$
        service.setShortcut("d");
        user.setLabel(Messages.getString("Db2udbConnectionResourceFactory.13")); //$NON-NLS-1$
        user.setShortcut("u");
        password.setLabel(Messages.getString("Db2udbConnectionResourceFactory.15")); //$NON-NLS-1$
        password.setShortcut("p");
        configurator.addSimpleParameter("HOST",host);
        configurator.addSimpleParameter("PORT",port);
        configurator.addSimpleParameter(DB_SERVICE,service);
        configurator.addSimpleParameter("USER",user);
        configurator.addSimpleParameter("PASSWORD",password);
        // The action parameter and its handler are both keyed by CONNECT_TEST, so renaming one
        // requires renaming the other.
        configurator.addActionParameter(createConnectTestActionParameter("CONNECT_TEST"));
        configurator.setActionHandler("CONNECT_TEST", new ConnectTestActionHandler(this,conf,context));
        
        return configurator;
    }

    /**
     * {@inheritDoc}
     */
    public ResourceMetaData getResourceMetaData(ResourceContext context) throws Exception
    {
        ResourceMetaData meta = new ResourceMetaData(this,context);
        meta.setLabel(Messages.getString("Db2udbConnectionResourceFactory.17")); //$NON-NLS-1$
        meta.setDefaultType("globalresource");
        // Declares that instances of this resource may be pooled, with globalresource as the
        // default type.
        meta.setPoolSupported(true);
        return meta;
    }
    
    /**
     * Supplied by each subclass and used here only as the initial value of the PORT field.
     */
    protected abstract int getDefaultPort();
    
    /**
     * Returns true only when force.type3.driver is "true" in any letter case. An absent key, "yes"
     * or "1" all give false, because Boolean.valueOf accepts nothing else as true.
     */
    protected final boolean forceType3Driver() {
        final String forceType3DriverValue = resourceProperties.getProperty(FORCE_TYPE3_DRIVER, "false");
        return Boolean.valueOf(forceType3DriverValue);
    }
    
    /**
     * Reads META-INF/resource.properties through the module's class loader. When that resource is
     * missing it returns an empty Properties object, so every later lookup falls back to its
     * default.
     */
    private Properties loadProperties(DataProcessingModuleContext context) throws Exception {
        
        Properties props = new Properties();
        
        InputStream inStream = null;
        
        try {
            
            inStream = context.getClassLoader().getResourceAsStream("META-INF/resource.properties");
            
            if (inStream != null) {
                props.load(inStream);
                // The whole property map is written to the log only when debug logging is on.
                if (context.log().isDebugEnabled()) {
                    context.log().debug("resource.properties file found.");
                    context.log().debug("==================== resource properites =========================");
                    context.log().debug(props.toString());
                    context.log().debug("==================== resource properites =========================");
                }
            }
            
        } finally {
            // Closed in finally so the stream is released even when load throws.
            if (inStream != null) {
                inStream.close();
            }
        }
        
        return props;
    }
}
