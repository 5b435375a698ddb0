/*
 * Builds the DB2 UDB connection resource for the compatibility layer: the constructor fills the
 * inherited action holder with DB2-specific actions, and the two overrides describe how the
 * resource is configured and shown. createResourceConfigurator declares the HOST, PORT,
 * DB_SERVICE, USER and PASSWORD parameters. The URL action registered here later reads those same
 * keys back from the ResourceConfiguration, so the parameter names and the URL builder must stay
 * in step. A CONNECT_TEST action is wired to a handler that receives this factory, the
 * configuration and the context.
 */
package com.zenlatix.ds.dp.share.adapter.db.db2udb.compat;

import com.zenlatix.ds.common.migration.MigrationUtil;
import com.zenlatix.ds.dp.share.adapter.db.compat.GetDb2udbCreateTableSQLGenerator;
import com.zenlatix.ds.dp.share.adapter.db.compat.JDBCActionHolder;
import com.zenlatix.ds.dp.share.adapter.db.compat.JDBCDatabaseConnectionFactory;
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

public class CompatDb2udbConnectionResourceFactory extends JDBCDatabaseConnectionFactory {

    public static final String CONNECTION_TYPE = "CONNECTION_TYPE";
    public static final String JDBC_DRIVER = "JDBC_DRIVER";
    public static final String DB_SERVICE = "DB_SERVICE";
    

    public CompatDb2udbConnectionResourceFactory(DataProcessingModuleContext context) throws Exception {
        super(context);
        // Reads the "action.gettablenames" property as an int, defaulting to 0 when it is absent,
        // and hands the value to GetTableNamesAction below.
        int tableLimit = getPropertyAsInt("action.gettablenames", 0);
        // The holder comes from the base class; the metadata actions in this package read their
        // helpers back from it (for example holder.getGetSchema()), so each action registered here
        // is what they get at run time.
        JDBCActionHolder jdbcactionholder = getActionHolder();
        
        jdbcactionholder.setCheckAvailabilityAction(new Db2udbCheckConnectionAvailability());
        jdbcactionholder.setGetAllRelatedTableNamesAction(new Db2udbGetAllrelatedTableNames());
        jdbcactionholder.setGetCheckConstraintsAction(new Db2udbGetCheckConstraints());
        jdbcactionholder.setGetSchema(new Db2udbGetSchemaName());
        jdbcactionholder.setGetUniqueKeysAction(new Db2udbGetUniqueKeys());
        jdbcactionholder.setGetCreateTableSQLGeneratorAction(new GetDb2udbCreateTableSQLGenerator());
        jdbcactionholder.setGetRowIDAction(new GetRowIDAction());
        jdbcactionholder.setGetTableNamesAction(new GetTableNamesAction(tableLimit));
        
        jdbcactionholder.setGetDriverNameAction(new CompatDb2udbGetDriverAction());
        jdbcactionholder.setGetToConnectionURLAction(new CompatDb2udbToConnectionURLAction());
        
        jdbcactionholder.setIsBatchSupportedForAction(new Db2udbIsBatchSupportedFor());
        jdbcactionholder.setGetPrimaryKeysAction(new Db2udbGetPrimaryKeys());
        jdbcactionholder.setGetNormalIndicesAction(new Db2udbGetNormalIndices());
        jdbcactionholder.setGetForeignKeysAction(new Db2udbGetForeignKeys());
    }

    @Override
    public String getResourceName() {
        return "jdbc_thin_connection";
    }

    @Override
    public ResourceConfigurator createResourceConfigurator(ResourceConfiguration conf, ResourceContext context) throws Exception {
        ResourceConfigurator configurator = new ResourceConfigurator(conf, context);
        
        HostConstraint host = new HostConstraint();
        PortConstraint port = new PortConstraint();
        SystemIdentifierConstraint service = new SystemIdentifierConstraint();
        UserConstraint user = new UserConstraint(true);
        PasswordConstraint password = new PasswordConstraint(false);
        

        host.setLabel(Messages.getString("CompatDb2udbConnectionResourceFactory.5")); //$NON-NLS-1$
        host.setShortcut("s"); //$NON-NLS-1$
        
        port.setLabel(Messages.getString("CompatDb2udbConnectionResourceFactory.7")); //$NON-NLS-1$
        port.setShortcut("o"); //$NON-NLS-1$
        // Prefills the port field; a user can still clear it, and then the URL action leaves the
        // ":port" part out.
        port.setInitialValue("6789"); //$NON-NLS-1$
        
        service.setLabel(Messages.getString("CompatDb2udbConnectionResourceFactory.10")); //$NON-NLS-1$
        service.setShortcut("d"); //$NON-NLS-1$
        
        user.setLabel(Messages.getString("CompatDb2udbConnectionResourceFactory.4")); //$NON-NLS-1$
        user.setShortcut("u"); //$NON-NLS-1$
        
        password.setLabel(Messages.getString("CompatDb2udbConnectionResourceFactory.14")); //$NON-NLS-1$
        password.setShortcut("p"); //$NON-NLS-1$
        
        // "HOST", "PORT" and DB_SERVICE must match the keys CompatDb2udbToConnectionURLAction
        // passes to conf.getValue, so renaming one here means renaming it there too.
        configurator.addSimpleParameter("HOST", host); //$NON-NLS-1$
        configurator.addSimpleParameter("PORT", port); //$NON-NLS-1$
        configurator.addSimpleParameter(DB_SERVICE, service);
        configurator.addSimpleParameter("USER", user); //$NON-NLS-1$
        configurator.addSimpleParameter("PASSWORD", password); //$NON-NLS-1$
        
        // The action parameter and its handler are linked only by the shared name "CONNECT_TEST",
        // so both calls must use the same string.
        configurator.addActionParameter(createConnectTestActionParameter("CONNECT_TEST")); //$NON-NLS-1$
        configurator.setActionHandler("CONNECT_TEST", new ConnectTestActionHandler(this, conf, context)); //$NON-NLS-1$
        
        return configurator;
    }
    
    @Override
    public ResourceMetaData getResourceMetaData(ResourceContext context) throws Exception {
        ResourceMetaData meta = new ResourceMetaData(this, context);
        // The display label is the localized name passed through
        // MigrationUtil.toCompatResourceDisplayName.
        meta.setLabel(MigrationUtil.toCompatResourceDisplayName(Messages.getString("CompatDb2udbConnectionResourceFactory.16"))); //$NON-NLS-1$
        meta.setDefaultType("globalresource"); //$NON-NLS-1$
        // Marks the resource as poolable, with "globalresource" as its default type.
        meta.setPoolSupported(true);
        return meta;
    }
    
}
