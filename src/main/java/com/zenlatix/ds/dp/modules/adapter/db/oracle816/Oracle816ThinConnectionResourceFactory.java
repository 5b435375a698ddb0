/*
 * Builds resources for Oracle thin JDBC connections on top of the shared Oracle factory. The
 * constructor installs Oracle-version-specific handlers for batch support and for binding DATE,
 * CLOB and BLOB parameters. createResource then turns off parameter clearing on each resource it
 * returns, and getResourceMetaData describes the factory as a poolable global resource.
 */
package com.zenlatix.ds.dp.modules.adapter.db.oracle816;

import com.zenlatix.ds.dp.share.adapter.db.oracle.resource.Oracle8XSetPreparedStatementParamAction_BLOB;
import com.zenlatix.ds.dp.share.adapter.db.oracle.resource.Oracle8XSetPreparedStatementParamAction_CLOB;
import com.zenlatix.ds.dp.share.adapter.db.oracle.resource.Oracle9X8XSetPreparedStatementParamAction_DATE;
import com.zenlatix.ds.dp.share.adapter.db.oracle.resource.Oracle9XIsBatchSupportedForAction;
import com.zenlatix.ds.dp.share.adapter.db.oracle.resource.OracleThinConnectionResourceFactory;
import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;
import com.zenlatix.ds.dp.spi.Resource;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceContext;
import com.zenlatix.ds.dp.spi.ResourceMetaData;

/**
 * Oracle816ThinConnection用ResourceFactoryクラス
 * 
 * 
 */
public class Oracle816ThinConnectionResourceFactory extends
		OracleThinConnectionResourceFactory {

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 * @throws Exception
	 */
	public Oracle816ThinConnectionResourceFactory(
			DataProcessingModuleContext context) throws Exception {
		super(context);
		// These setters run after super(context) completes, because Java requires the superclass
		// constructor to run first.
		this
				.setIsBatchSupportedForAction(new Oracle9XIsBatchSupportedForAction());
		this
				.setSetPreparedStatementParamAction_DATE(new Oracle9X8XSetPreparedStatementParamAction_DATE());
		this
				.setSetPreparedStatementParamAction_CLOB(new Oracle8XSetPreparedStatementParamAction_CLOB());
		this
				.setSetPreparedStatementParamAction_BLOB(new Oracle8XSetPreparedStatementParamAction_BLOB());
	}

	public Resource createResource(ResourceConfiguration conf,
			ResourceContext context) throws Exception {
		// The cast assumes the superclass returns a DBResourceImpl; any other Resource type fails
		// here with a ClassCastException.
		DBResourceImpl resource = (DBResourceImpl) super.createResource(conf,
				context);

		// PreparedStatementのバインド変数のクリアを無効化
		resource.setClearParametersDisabled(true);

		return resource;
	}

	public ResourceMetaData getResourceMetaData(ResourceContext context)
			throws Exception {
		// A new metadata object is built on each call, and the label text is looked up in the
		// message bundle by key.
		ResourceMetaData meta = new ResourceMetaData(this, context);
		meta
				.setLabel(Messages
						.getString("Oracle816ThinConnectionResourceFactory.0")); //$NON-NLS-1$
		meta.setDefaultType("globalresource"); //$NON-NLS-1$
		meta.setPoolSupported(true);
		return meta;
	}

}
