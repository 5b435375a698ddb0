/*
 * Builds the compat Access connection resource on the JDBC-ODBC factory. After the superclass
 * constructor has set up the action holder, this constructor overwrites single actions with
 * Access-specific ones. Primary keys, foreign keys, indices, check constraints and related tables
 * get the Empty variants. Table names come from a listing without database or user name. Value
 * reading, create-table SQL and parameter binding use the Access classes. The resource is
 * described as a global resource with pooling turned off.
 */
package com.zenlatix.ds.dp.share.adapter.db.access.resource.compat;

import com.zenlatix.ds.common.migration.MigrationUtil;
import com.zenlatix.ds.dp.share.adapter.db.compat.AccessGetCreateTableSQLGenerator;
import com.zenlatix.ds.dp.share.adapter.db.compat.EmptyGetAllRelatedTableNames;
import com.zenlatix.ds.dp.share.adapter.db.compat.EmptyGetCheckConstraints;
import com.zenlatix.ds.dp.share.adapter.db.compat.EmptyGetForeignKeys;
import com.zenlatix.ds.dp.share.adapter.db.compat.EmptyGetNormalIndices;
import com.zenlatix.ds.dp.share.adapter.db.compat.EmptyGetPrimaryKeys;
import com.zenlatix.ds.dp.share.adapter.db.compat.GetTableNamesWithoutDBNameAndUserName;
import com.zenlatix.ds.dp.share.adapter.db.compat.JDBCODBCDatabaseConnectionFactory;
import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;
import com.zenlatix.ds.dp.spi.ResourceConfigurator;
import com.zenlatix.ds.dp.spi.ResourceContext;
import com.zenlatix.ds.dp.spi.ResourceMetaData;

public class CompatAccessConnectionResourceFactory extends JDBCODBCDatabaseConnectionFactory {

	public CompatAccessConnectionResourceFactory(DataProcessingModuleContext ctx)
			throws Exception {
		super(ctx);
		// Read from the action.gettablenames property with 0 as the default, then handed to the
		// table-name action.
		int tableLimit = getPropertyAsInt("action.gettablenames", 0);

		// Each set call replaces what the superclass installed, so these calls must come after
		// super(ctx).
		getActionHolder()
				.setGetDriverNameAction(new CompatAccessGetDriverAction(ctx));
		getActionHolder().setGetToConnectionURLAction(
				new CompatToAccessConnectionURLAction());

		getActionHolder().setGetTableNamesAction(
				new GetTableNamesWithoutDBNameAndUserName(tableLimit));

		getActionHolder().setGetPrimaryKeysAction(new EmptyGetPrimaryKeys());

		getActionHolder().setGetForeignKeysAction(new EmptyGetForeignKeys());

		getActionHolder().setGetNormalIndicesAction(new EmptyGetNormalIndices());

		getActionHolder().setGetCheckConstraintsAction(
				new EmptyGetCheckConstraints());

		getActionHolder().setGetAllRelatedTableNamesAction(
				new EmptyGetAllRelatedTableNames());

		getActionHolder().setGetResultValueAction(new AccessGetResultValue());

		getActionHolder().setGetCreateTableSQLGeneratorAction(
				new AccessGetCreateTableSQLGenerator());

		getActionHolder().setSetPreparedStatementParamAction(
				new AccessSetPreparedStatementParam());

	}

	/**
	 * The empty body means whatever the inherited setupParameter would set up does not happen for
	 * this factory.
	 */
	protected void setupParameter(ResourceConfigurator configurator) {
	}

	public String getResourceName() {
		return "jdbc_thin_connection";
	}

	public ResourceMetaData getResourceMetaData(ResourceContext resctx)
			throws Exception {

		ResourceMetaData meta = new ResourceMetaData(this, resctx);
		meta.setLabel(MigrationUtil.toCompatResourceDisplayName(Messages.getString("CompatAccessConnectionResourceFactory.2")));
		meta.setDefaultType("globalresource");
		// Pooling is both marked unsupported and explicitly disabled.
		meta.setPoolSupported(false);

		meta.setPoolDisabled(true);
		return meta;
	}
	
	
}
