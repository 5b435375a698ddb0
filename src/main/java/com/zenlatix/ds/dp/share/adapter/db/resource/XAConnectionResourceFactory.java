/*
 * Factory for resources whose connections come from an XA data source. isXAConnection reports
 * true, createXAConnection delegates to the GetXAConnection action, and createConnection is not
 * supported.
 */
package com.zenlatix.ds.dp.share.adapter.db.resource;

import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceContext;

import java.sql.Connection;

import javax.sql.XAConnection;

/**
 * XA データソースで接続するリソースのファクトリです。XA 接続はアクション（setGetXAConnectionAction）
 * で得て、リソースはその XAResource で分散トランザクションに参加します。
 */
public abstract class XAConnectionResourceFactory extends JDBCConnectionResourceFactory {

	private Actions.GetXAConnection getXAConnectionAction;

	public XAConnectionResourceFactory(DataProcessingModuleContext context) throws Exception {
		super(context);
	}

	public Actions.GetXAConnection getGetXAConnectionAction() {
		return getXAConnectionAction;
	}

	public void setGetXAConnectionAction(Actions.GetXAConnection action) {
		this.getXAConnectionAction = action;
	}

	public boolean isXAConnection(ResourceConfiguration conf) {
		return true;
	}

	public XAConnection createXAConnection(ResourceConfiguration conf, ResourceContext context) throws Exception {
		// The action must be set before the first call. The factory, configuration and context are
		// passed through unchanged.
		return getXAConnectionAction.run(conf, context, this);
	}

	/** XA 接続から得た論理接続です（XA の外では自動コミット）。 */
	protected Connection createConnection(ResourceConfiguration conf, ResourceContext context) throws Exception {
		// Every call throws, so this factory cannot open plain connections, and connections come
		// only through createXAConnection.
		throw new UnsupportedOperationException("XA resources connect through createXAConnection.");
	}
}
