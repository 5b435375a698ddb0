/*
 * Registers an Oracle OCI connection resource. The constructor fills both the plain JDBC action
 * holder and the XA action holder, which it gets from superclass getters, with Oracle-specific
 * actions; the two differ only in their driver-name and URL actions. The configurator defines
 * SERVICE, USER, PASSWORD and XACONNECTION parameters plus a CONNECT_TEST action. The URL actions
 * later read back the SERVICE value it collects. A component property picks the result-value
 * action, with a built-in fallback.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.compat;

import com.zenlatix.ds.common.dp.constraint.CheckBox;
import com.zenlatix.ds.common.migration.MigrationUtil;
import com.zenlatix.ds.dp.share.adapter.common.ComponentProperties;
import com.zenlatix.ds.dp.share.adapter.db.compat.CompatOCIDatabaseConnectionFactory;
import com.zenlatix.ds.dp.share.adapter.db.compat.JDBCActionHolder;
import com.zenlatix.ds.dp.share.adapter.db.compat.UsernameAsSchema;
import com.zenlatix.ds.dp.share.adapter.db.compat.XAActionHolder;
import com.zenlatix.ds.dp.share.adapter.db.resource.constraint.PasswordConstraint;
import com.zenlatix.ds.dp.share.adapter.db.resource.constraint.SystemIdentifierConstraint;
import com.zenlatix.ds.dp.share.adapter.db.resource.constraint.UserConstraint;
import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceConfigurator;
import com.zenlatix.ds.dp.spi.ResourceContext;
import com.zenlatix.ds.dp.spi.ResourceMetaData;

public class CompatOracleOciConnectionResourceFactory extends
		CompatOCIDatabaseConnectionFactory {

	
	/**
	 * Configuration key for the Oracle service string; the OCI URL action, the XA OCI URL action
	 * and the XA table-name action all read it through this constant.
	 */
	public static final String KEY_SERVICE = "SERVICE";
	
	private static final String KEY_GET_RESULT_VALUE = "GET_RESULT_VALUE";
	private static final String KEY_ENABLE_CHARSET_CONSTRAINT = "ENABLE_CHARSET_CONSTRAINT";
	
	public CompatOracleOciConnectionResourceFactory(DataProcessingModuleContext context) throws Exception {
		super(context);
		// A missing property gives 0, which CompatOracleGetTableNames.setLimit ignores, so an
		// unset property yields its default of 500.
		int action_gettablenames_num = getPropertyAsInt( "action.gettablenames" , 0 );
		getPropertyAsInt( "action.getprocedurenames" , 0 );
		
		JDBCActionHolder holder = getJDBCActionHolder();
		// Plain JDBC holder: the driver and URL actions here are the non-XA OCI ones, and every
		// other action matches the XA holder below.
		holder.setGetDriverNameAction(new CompatOracleGetDriverAction());
		holder.setGetToConnectionURLAction(new CompatOracleOciToConnectionURLAction());
		holder.setGetUniqueKeysAction(OracleGetUniqueKeys.getInstance());
		holder.setGetCheckConstraintsAction(OracleGetCheckConstraints.getInstance());
		// createGetResultValue runs once per holder, so each holder gets its own result-value
		// instance with its own ComponentProperties.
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
		// Each holder gets its own table-name action, built from the same limit.
		holder.setGetTableNamesAction(new CompatOracleGetTableNames(action_gettablenames_num));
		// XA holder: only the driver action (the XA data source class) and the URL action (null
		// when SERVICE is empty) differ from the JDBC holder above.
		XAActionHolder xaholder = getXAActionHolder();
		xaholder.setGetDriverNameAction(new CompatOracleXAOciGetDriverAction());
		xaholder.setGetToConnectionURLAction(new CompatOracleXAOciToConnectionURLAction());
		xaholder.setGetUniqueKeysAction(OracleGetUniqueKeys.getInstance());
		xaholder.setGetCheckConstraintsAction(OracleGetCheckConstraints.getInstance());
		xaholder.setGetResultValueAction(createGetResultValue(context));
		xaholder.setGetDatabaseCatlog(new OracleGetDatabaseCatalog());
		xaholder.setGetSchema(new UsernameAsSchema());
		xaholder.setSetPreparedStatementParamAction(new OracleSetPreparedStatementParam());
		xaholder.setGetResultSQLTypeAction(new OracleGetResultSQLType());
		xaholder.setUppercaseTableNameIfNecessaryAction(new OracleUppercaseTableNameIfNecessaryAction());
		xaholder.setGetJoinModelAction(new OracleGetJoinModel());
		xaholder.setIsBatchSupportedForAction(new OracleIsBatchSupportedFor());
		xaholder.setGetBatchSizeAction(new OracleGetBatchSize());
		xaholder.setCheckAvailabilityAction(new OracleCheckConnectionAvailability());
		xaholder.setGetTableNamesAction(new CompatOracleGetTableNames(action_gettablenames_num));
	}

	public String getResourceName() {
		return "jdbc_oci_connection";
	}

	public ResourceMetaData getResourceMetaData(ResourceContext context)
			throws Exception {
		ResourceMetaData metadata = new ResourceMetaData(this, context);
		metadata.setLabel(MigrationUtil.toCompatResourceDisplayName(Messages.getString("CompatOracleOciConnectionResourceFactory.6"))); //$NON-NLS-1$
		metadata.setDefaultType("globalresource"); //$NON-NLS-1$
		metadata.setPoolSupported(true);
		return metadata;
	}

	public ResourceConfigurator createResourceConfigurator(
			ResourceConfiguration conf, ResourceContext context)
			throws Exception {
		ResourceConfigurator config = new ResourceConfigurator(conf, context);		
		SystemIdentifierConstraint serviceconstraint = new SystemIdentifierConstraint();
		// The user constraint is built with true here, while the thin factory passes false; the
		// password constraint takes false in both.
		UserConstraint userconstraint = new UserConstraint(true);
		PasswordConstraint pwconstraint = new PasswordConstraint(false);
		// The XA checkbox is optional and starts unchecked with the initial value "false"; its
		// value is stored under XACONNECTION.
		CheckBox xaconnectionconstraint =  new CheckBox();
		xaconnectionconstraint.setRequired(false);
		xaconnectionconstraint.setInitialValue("false"); //$NON-NLS-1$
		xaconnectionconstraint.setDescription("XAConnection"); //$NON-NLS-1$
		
		serviceconstraint.setLabel(Messages.getString("CompatOracleOciConnectionResourceFactory.9")); //$NON-NLS-1$
		serviceconstraint.setShortcut("s"); //$NON-NLS-1$
		
		userconstraint.setLabel(Messages.getString("CompatOracleOciConnectionResourceFactory.11")); //$NON-NLS-1$
		userconstraint.setShortcut("u"); //$NON-NLS-1$
		
		pwconstraint.setLabel(Messages.getString("CompatOracleOciConnectionResourceFactory.13")); //$NON-NLS-1$
		pwconstraint.setShortcut("p"); //$NON-NLS-1$
		
		xaconnectionconstraint.setLabel(Messages.getString("CompatOracleOciConnectionResourceFactory.15")); //$NON-NLS-1$
		xaconnectionconstraint.setShortcut("x"); //$NON-NLS-1$
		
		
		// Uses the same "CONNECT_TEST" name that the handler is registered under below.
		ConnectTestActionParameter actionparameter = createConnectTestActionParameter("CONNECT_TEST");
		
		// SERVICE is the key the OCI URL actions read back from ResourceConfiguration to build the
		// connection URL.
		config.addSimpleParameter(KEY_SERVICE, serviceconstraint);
		config.addSimpleParameter("USER", userconstraint);
		config.addSimpleParameter("PASSWORD", pwconstraint);
		config.addSimpleParameter("XACONNECTION", xaconnectionconstraint); //$NON-NLS-1$
		config.addActionParameter(actionparameter);
		
		ConnectTestActionHandler handler = new ConnectTestActionHandler(this, conf, context);
		config.setActionHandler("CONNECT_TEST", handler);
		
		
		return config;
	}

	/**
	 * Appends the trimmed GET_RESULT_VALUE component property to OracleGetResultValue's fully
	 * qualified class name. A value of "Foo" loads OracleGetResultValueFoo from this package with
	 * this class's loader and instantiates it through its no-argument constructor.
	 */
	private OracleGetResultValue createGetResultValue(DataProcessingModuleContext context) throws Exception {
		ComponentProperties props = new ComponentProperties(context);
		String var = props.getProperty(KEY_GET_RESULT_VALUE, "").trim(); //$NON-NLS-1$
		OracleGetResultValue getResultValueAction = null;
		// An empty or whitespace-only property skips loading and goes straight to the default
		// action.
		if(!var.equals("")) { //$NON-NLS-1$
			try {
	    		Class<?> clazz = Class.forName(OracleGetResultValue.class.getName() + var, true, getClass().getClassLoader());
				getResultValueAction = (OracleGetResultValue) clazz.newInstance();
	    	} catch (Exception e) {
	    		context.log().warn("GetResultValueAction[" + var + "] load failed.", e); //$NON-NLS-1$ //$NON-NLS-2$
	    	}
		}
		// OracleGetResultValueHANKAKU_AS_SINGLE_BYTE is the fallback both when no property is set
		// and when loading fails.
		if(getResultValueAction == null) {
			getResultValueAction = new OracleGetResultValueHANKAKU_AS_SINGLE_BYTE(); 
		}
		// Whichever action was chosen, loaded or default, receives the component properties before
		// it is returned.
		getResultValueAction.setComponentProperties(props.getComponentProperties());
		return getResultValueAction;
	}


}
