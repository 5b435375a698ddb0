/*
 * Defines the JDBC connection resource for DB2 on iSeries. The constructor installs the action
 * objects that the inherited factory calls for driver loading, URL building, table listing,
 * structure queries, availability checks, schemas, keys, name escaping, fetch size and binding of
 * large values. createResourceConfigurator declares the host, service, user and password fields
 * plus a connection test button, and getResourceMetaData labels the resource as a poolable global
 * resource.
 */
package com.zenlatix.ds.dp.share.adapter.db.db2udb.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.JDBCConnectionResourceFactory;
import com.zenlatix.ds.dp.share.adapter.db.resource.constraint.HostConstraint;
import com.zenlatix.ds.dp.share.adapter.db.resource.constraint.PasswordConstraint;
import com.zenlatix.ds.dp.share.adapter.db.resource.constraint.SystemIdentifierConstraint;
import com.zenlatix.ds.dp.share.adapter.db.resource.constraint.UserConstraint;
import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceConfigurator;
import com.zenlatix.ds.dp.spi.ResourceContext;
import com.zenlatix.ds.dp.spi.ResourceMetaData;

public class Db2udbiSeriesConnectionResourceFactory
	extends JDBCConnectionResourceFactory {
	
	public static final String CONNECTION_TYPE = "CONNECTION_TYPE";//$NON-NLS-1$
	public static final String JDBC_DRIVER = "JDBC_DRIVER";//$NON-NLS-1$

	/**
	 * Key under which createResourceConfigurator registers the service field.
	 */
	public static final String DB_SERVICE = "DB_SERVICE";//$NON-NLS-1$
	public static final String TABLE_LIMIT = "TABLE_LIMIT";
	
	public Db2udbiSeriesConnectionResourceFactory(DataProcessingModuleContext context) throws Exception {
		super(context);
		
		// The table-names action receives the integer property "action.gettablenames", which
		// defaults to 0 when the property is absent.
		int tablesLimit = getPropertyAsInt("action.gettablenames", 0);
		
		setGetDriverAction(new Db2udbiSeriesGetDriverAction(context));
		setToConnectionURLAction(new Db2udbiSeriesToConnectionURLAction());
		setGetTableNamesAction(new Db2udbiSeriesGetTableNamesAction(tablesLimit));
		setGetTableStructureQueryAction(new Db2udbiSeriesGetTableStructureQueryAction());
		setCheckAvailabilityAction(new Db2udbiSeriesCheckConnAvailabilityAction());
		setGetSchemaAction(new Db2udbGetSchemaAction());
		setGetColumnObjectsAction(new Db2udbiSeriesGetColumnObjectsAction());
		setIsBatchSupportedForAction(new Db2udbIsBatchSupportedForAction());
		// These four binders send null through setNull and pass other values with an explicit
		// java.sql.Types code for BLOB, CLOB, LONGVARCHAR and LONGVARBINARY.
		setSetPreparedStatementParamAction_BLOB(new Db2udbSetPreparedStatementParamAction_BLOB());
		setSetPreparedStatementParamAction_CLOB(new Db2udbSetPreparedStatementParamAction_CLOB());
		setSetPreparedStatementParamAction_LONGVARCHAR(new Db2udbSetPreparedStatementParamAction_LONGVARCHAR());
		setSetPreparedStatementParamAction_LONGVARBINARY(new Db2udbSetPreparedStatementParamAction_LONGVARBINARY());
		setGetPrimaryKeysAction(new Db2udbGetPrimaryKeysAction());
		setGetUniqueKeysAction(new Db2udbGetUniqueKeysAction());
		setEscapeTableNameAction(new Db2EscapeTableNameAction());
		setEscapeTableColumnNameAction(new Db2EscapeTableColumnNameAction());
		setGetFetchSizeAction(new DB2GetFetchSizeAction(context));
		
	}
	
	public String getResourceName() {
		return "jdbc_thin_connection"; //$NON-NLS-1$
	}

	/**
	 * Each call builds a fresh configurator bound to the given configuration and context.
	 */
	public ResourceConfigurator createResourceConfigurator(
			ResourceConfiguration conf, ResourceContext context) throws Exception {
		ResourceConfigurator rc = new ResourceConfigurator(conf, context);
		
		HostConstraint host = new HostConstraint();
		SystemIdentifierConstraint service = new SystemIdentifierConstraint();
		UserConstraint user = new UserConstraint(true);
		PasswordConstraint password = new PasswordConstraint(false);

		host.setLabel(Messages.getString("Db2udbiSeriesConnectionResourceFactory.6")); //$NON-NLS-1$
		host.setShortcut("s"); //$NON-NLS-1$

		service.setLabel(Messages.getString("Db2udbiSeriesConnectionResourceFactory.8")); //$NON-NLS-1$
		service.setShortcut("d"); //$NON-NLS-1$
		// The service field may be left blank for this resource type.
		service.setRequired(false);

		user.setLabel(Messages.getString("Db2udbiSeriesConnectionResourceFactory.10")); //$NON-NLS-1$
		user.setShortcut("u"); //$NON-NLS-1$

		password.setLabel(Messages.getString("Db2udbiSeriesConnectionResourceFactory.12")); //$NON-NLS-1$
		password.setShortcut("p"); //$NON-NLS-1$

		// HOST, USER and PASSWORD are plain string keys; the URL and connection actions read
		// values under these keys.
		rc.addSimpleParameter("HOST", host);
		rc.addSimpleParameter(DB_SERVICE, service);
		rc.addSimpleParameter("USER", user);
		rc.addSimpleParameter("PASSWORD", password);
		rc.addActionParameter(createConnectTestActionParameter("CONNECT_TEST"));
		// The handler is registered under the same "CONNECT_TEST" key as the action parameter, so
		// pressing the button runs a test with this factory and the current configuration and
		// context.
		rc.setActionHandler("CONNECT_TEST", 
				new ConnectTestActionHandler(this, conf, context));

		return rc;
	}

	/**
	 * Marks the resource as pool-capable with "globalresource" as its default type.
	 */
	public ResourceMetaData getResourceMetaData(ResourceContext context) throws Exception {
		ResourceMetaData meta = new ResourceMetaData(this, context);
		meta.setLabel(Messages.getString("Db2udbiSeriesConnectionResourceFactory.14"));
		meta.setDefaultType("globalresource");
		meta.setPoolSupported(true);
		return meta;
	}

}
