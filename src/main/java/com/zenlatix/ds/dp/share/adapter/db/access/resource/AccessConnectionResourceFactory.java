/*
 * Builds the connection resource factory for this adapter. It takes the inherited JDBC-ODBC
 * factory and swaps in one action object per database task: driver lookup, URL building, listing
 * tables, columns and foreign keys, batch checks, binding parameters and reading results per SQL
 * type, name escaping and fetch size. Callers then go through the parent's machinery, which calls
 * whichever action was installed here.
 */
package com.zenlatix.ds.dp.share.adapter.db.access.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.JDBCODBCConnectionResourceFactory;
import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;
import com.zenlatix.ds.dp.spi.ResourceConfigurator;
import com.zenlatix.ds.dp.spi.ResourceContext;
import com.zenlatix.ds.dp.spi.ResourceMetaData;

public class AccessConnectionResourceFactory extends JDBCODBCConnectionResourceFactory {
	
	public String getResourceName() {
		return "jdbc_thin_connection";
	}

	public AccessConnectionResourceFactory(DataProcessingModuleContext context) throws Exception {
		super(context);
		
		// The table limit comes from the property action.gettablenames and defaults to 0.
		// AccessGetTableNamesAction returns an empty list for a limit of 0, so with the property
		// unset no tables are listed.
		int tableLimit = getPropertyAsInt("action.gettablenames", 0);
		super.setGetDriverAction(new AccessGetDriverAction(context));
		super.setToConnectionURLAction(new ToAccessConnectionURLAction());
		super.setGetTableNamesAction(new AccessGetTableNamesAction(tableLimit));
		super.setGetForeignKeysAction(new AccessGetForeignKeysAction());
		this.setGetColumnObjectsAction(new AccessGetColumnObjectsAction());
		super.setIsBatchSupportedForAction(new AccessIsBatchSupportedForAction());

		super.setSetPreparedStatementParamAction_TINYINT(new AccessSetPreparedStatementParamAction_TINYINT());
		super.setSetPreparedStatementParamAction_DECIMAL(new AccessSetPreparedStatementParamAction_DECIMAL());
		super.setSetPreparedStatementParamAction_LONGVARCHAR(new AccessSetPreparedStatementParamAction_LONGVARCHAR());
		super.setSetPreparedStatementParamAction_LONGVARBINARY(new AccessSetPreparedStatementParamAction_LONGVARBINARY());
		
		super.setGetResultValueAction_LONGVARCHAR(new AccessGetResultValueAction_LONGVARCHAR());
		super.setGetResultValueAction_LONGVARBINARY(new AccessGetResultValueAction_LONGVARBINARY());
		super.setGetResultValueAction_CHAR(new AccessGetResultValueAction_CHAR());
		super.setGetResultValueAction_VARCHAR(new AccessGetResultValueAction_VARCHAR());
		this.setEscapeTableColumnNameAction(new AccessEscapeTableColumnNameAction());
		this.setEscapeTableNameAction(new AccessEscapeTableNameAction());
		this.setGetFetchSizeAction(new AccessGetFetchSizeAction(context));
	}

	/**
	 * Describes the resource with a localized label and the default type globalresource. It marks
	 * pooling as both unsupported and disabled.
	 */
	@Override
	public ResourceMetaData getResourceMetaData(ResourceContext context) throws Exception {
    	ResourceMetaData meta = new ResourceMetaData(this, context);
		meta.setLabel(Messages.getString("AccessConnectionResourceFactory.2")); //$NON-NLS-1$
		meta.setDefaultType("globalresource"); //$NON-NLS-1$
		meta.setPoolSupported(false);
		meta.setPoolDisabled(true);
		return meta;
	}



	/**
	 * This override is empty, so the resource registers no configurator parameters of its own.
	 */
	@Override
	protected void setupParameter(ResourceConfigurator configurator) {
		
	}

}
