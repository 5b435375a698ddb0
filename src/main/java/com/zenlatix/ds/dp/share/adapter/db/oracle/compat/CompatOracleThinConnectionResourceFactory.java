/*
 * Registers an Oracle thin-driver connection resource. The constructor fills the single JDBC
 * action holder with Oracle-specific actions. The configurator defines HOST, PORT, SID, USER and
 * PASSWORD parameters plus a CONNECT_TEST action. CompatOracleThinToConnectionURLAction later
 * reads HOST, PORT and SID back from the configuration to build the URL. Unlike the OCI factory,
 * no XA holder is configured here.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.compat;

import com.zenlatix.ds.common.migration.MigrationUtil;
import com.zenlatix.ds.dp.share.adapter.common.ComponentProperties;
import com.zenlatix.ds.dp.share.adapter.db.compat.JDBCActionHolder;
import com.zenlatix.ds.dp.share.adapter.db.compat.JDBCDatabaseConnectionFactory;
import com.zenlatix.ds.dp.share.adapter.db.compat.UsernameAsSchema;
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

public class CompatOracleThinConnectionResourceFactory extends
		JDBCDatabaseConnectionFactory {

	/**
	 * Configuration key for the SID, which CompatOracleThinToConnectionURLAction reads to end the
	 * URL.
	 */
	public static final String KEY_SID = "SID";
	
	private static final String KEY_GET_RESULT_VALUE = "GET_RESULT_VALUE";
	private static final String KEY_ENABLE_CHARSET_CONSTRAINT = "ENABLE_CHARSET_CONSTRAINT";

	public CompatOracleThinConnectionResourceFactory(DataProcessingModuleContext context) throws Exception {
		super(context);
		// A missing property gives 0, which CompatOracleGetTableNames ignores, so the table-name
		// limit stays at 500.
		int action_gettablenames_num = getPropertyAsInt( "action.gettablenames" , 0 );
		getPropertyAsInt( "action.getprocedurenames" , 0 );
		
		JDBCActionHolder holder = getActionHolder();
		// The driver-name action is the same class the OCI factory uses for its plain holder; only
		// the URL action is thin-specific.
		holder.setGetDriverNameAction(new CompatOracleGetDriverAction());
		holder.setGetToConnectionURLAction(new CompatOracleThinToConnectionURLAction());
		holder.setGetUniqueKeysAction(OracleGetUniqueKeys.getInstance());
		holder.setGetCheckConstraintsAction(OracleGetCheckConstraints.getInstance());
		// Resolves the result-value action once, here, from the GET_RESULT_VALUE component
		// property.
		holder.setGetResultValueAction(createGetResultValue(context));
		holder.setGetDatabaseCatlog(new OracleGetDatabaseCatalog());
		holder.setGetSchema(new UsernameAsSchema());
		holder.setSetPreparedStatementParamAction(new OracleSetPreparedStatementParam());
		holder.setGetResultSQLTypeAction(new OracleGetResultSQLType());
		holder.setUppercaseTableNameIfNecessaryAction(new OracleUppercaseTableNameIfNecessaryAction());
		holder.setGetJoinModelAction(new OracleGetJoinModel());
		holder.setIsBatchSupportedForAction(new OracleIsBatchSupportedFor());
		holder.setGetBatchSizeAction(new OracleGetBatchSize());
		holder.setCheckAvailabilityAction(new OracleCheckConnectionAvailability());
		holder.setGetTableNamesAction(new CompatOracleGetTableNames(action_gettablenames_num));
	}

	public String getResourceName() {
		return "jdbc_thin_connection";
	}


	public ResourceMetaData getResourceMetaData(ResourceContext context)
			throws Exception {
		ResourceMetaData metadata = new ResourceMetaData(this, context);
		metadata.setLabel(MigrationUtil.toCompatResourceDisplayName(Messages.getString("CompatOracleThinConnectionResourceFactory.6"))); //$NON-NLS-1$
		metadata.setDefaultType("globalresource"); //$NON-NLS-1$
		metadata.setPoolSupported(true);
		return metadata;
	}

	public ResourceConfigurator createResourceConfigurator(
			ResourceConfiguration conf, ResourceContext context)
			throws Exception {
		ResourceConfigurator config = new ResourceConfigurator(conf, context);		
		HostConstraint hostconstraint = new HostConstraint();
		PortConstraint portconstraint = new PortConstraint();
		SystemIdentifierConstraint sidconstraint = new SystemIdentifierConstraint();
		// The user constraint is built with false, unlike the OCI factory, which passes true.
		UserConstraint userconstraint = new UserConstraint(false);
		PasswordConstraint pwconstraint = new PasswordConstraint(false);
	
		hostconstraint.setLabel(Messages.getString("CompatOracleThinConnectionResourceFactory.7")); //$NON-NLS-1$
		hostconstraint.setShortcut("s"); //$NON-NLS-1$
		
		portconstraint.setLabel(Messages.getString("CompatOracleThinConnectionResourceFactory.9")); //$NON-NLS-1$
		portconstraint.setShortcut("o"); //$NON-NLS-1$
		// Port starts at 1521; the URL action leaves out the ":port" segment only when the value
		// is empty.
		portconstraint.setInitialValue("1521"); //$NON-NLS-1$
	
		// The SID label is the literal "SID" rather than a message-bundle entry.
		sidconstraint.setLabel("SID"); //$NON-NLS-1$
		sidconstraint.setShortcut("i"); //$NON-NLS-1$
		
		userconstraint.setLabel(Messages.getString("CompatOracleThinConnectionResourceFactory.14")); //$NON-NLS-1$
		userconstraint.setShortcut("u"); //$NON-NLS-1$
		
		pwconstraint.setLabel(Messages.getString("CompatOracleThinConnectionResourceFactory.16")); //$NON-NLS-1$
		pwconstraint.setShortcut("p"); //$NON-NLS-1$
		
		ConnectTestActionParameter actionparameter = createConnectTestActionParameter("CONNECT_TEST");
		
		// HOST, PORT and SID are the exact keys CompatOracleThinToConnectionURLAction reads back
		// when building the URL.
		config.addSimpleParameter("HOST", hostconstraint);
		config.addSimpleParameter("PORT", portconstraint);
		config.addSimpleParameter(KEY_SID, sidconstraint);
		config.addSimpleParameter("USER", userconstraint);
		config.addSimpleParameter("PASSWORD", pwconstraint);
		config.addActionParameter(actionparameter);
		
		// Registered under the same "CONNECT_TEST" name as the action parameter above.
		ConnectTestActionHandler handler = new ConnectTestActionHandler(this, conf, context);
		config.setActionHandler("CONNECT_TEST", handler);
		
		return config;
	}

	/**
	 * Appends the trimmed GET_RESULT_VALUE value to OracleGetResultValue's fully qualified name,
	 * so "Foo" loads OracleGetResultValueFoo. An empty value, or any load or cast failure, falls
	 * back to OracleGetResultValueHANKAKU_AS_SINGLE_BYTE.
	 */
	private OracleGetResultValue createGetResultValue(DataProcessingModuleContext context) throws Exception {
		ComponentProperties props = new ComponentProperties(context);
		String var = props.getProperty(KEY_GET_RESULT_VALUE, "").trim(); //$NON-NLS-1$
		OracleGetResultValue getResultValueAction = null;
		if(!var.equals("")) { //$NON-NLS-1$
			try {
	    		Class<?> clazz = Class.forName(OracleGetResultValue.class.getName() + var, true, getClass().getClassLoader());
				getResultValueAction = (OracleGetResultValue) clazz.newInstance();
	    	} catch (Exception e) {
	    		// The failure is only logged, and construction continues with the default action.
	    		context.log().warn("GetResultValueAction[" + var + "] load failed.", e); //$NON-NLS-1$ //$NON-NLS-2$
	    	}
		}
		if(getResultValueAction == null) {
			getResultValueAction = new OracleGetResultValueHANKAKU_AS_SINGLE_BYTE(); 
		}
		// The chosen action, loaded or default, gets the component properties before it is
		// returned.
		getResultValueAction.setComponentProperties(props.getComponentProperties());
		return getResultValueAction;
	}

}
