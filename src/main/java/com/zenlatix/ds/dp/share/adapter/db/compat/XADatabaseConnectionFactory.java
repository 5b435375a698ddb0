/*
 * Abstract factory for legacy-style XA connections. It keeps one XAActionHolder, opens connections
 * through openXAConnection and tests them with the shared JDBCDatabaseConnectionFactory.check
 * helper.
 */
package com.zenlatix.ds.dp.share.adapter.db.compat;

import com.zenlatix.ds.dp.share.adapter.db.resource.XAConnectionResourceFactory;
import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceContext;

import javax.sql.XAConnection;
import javax.sql.XADataSource;

/**
 * 互換（旧形式）の XA 接続リソースのファクトリです。XA データソースのクラス名（GetDriverName）と
 * URL（GetToConnectionURL、データソースの setURL に渡します）はアクションの入れ物で与えます。
 */
public abstract class XADatabaseConnectionFactory extends XAConnectionResourceFactory {

	/**
	 * Starts with no actions, unlike the ODBC factory's holder, so the driver-name action must be
	 * set through getActionHolder before connecting.
	 */
	private final XAActionHolder holder = new XAActionHolder();

	public XADatabaseConnectionFactory(DataProcessingModuleContext context) throws Exception {
		super(context);
	}

	public XAActionHolder getActionHolder() {
		return holder;
	}

	public XAConnection createXAConnection(ResourceConfiguration conf, ResourceContext context) throws Exception {
		return openXAConnection(holder, conf, context);
	}

	public void testConnection(ResourceConfiguration conf, ResourceContext context) throws Exception {
		JDBCDatabaseConnectionFactory.check(holder, this, conf, context);
	}

	static XAConnection openXAConnection(ActionHolder holder, ResourceConfiguration conf, ResourceContext context) throws Exception {
		// A missing driver-name action fails here with a clear message rather than with a
		// NullPointerException on the next line.
		if (holder.getGetDriverNameAction() == null) {
			throw new IllegalStateException("No XA data source class is configured.");
		}
		String className = holder.getGetDriverNameAction().run(holder, conf);
		// Loaded through the context class loader. The named class needs a public no-argument
		// constructor for newInstance.
		XADataSource ds = (XADataSource) Class.forName(className, true, context.getClassLoader()).newInstance();
		String url = holder.getGetToConnectionURLAction().run(holder, conf);
		if (url != null) {
			// setURL is called by reflection because the XADataSource interface declares no such
			// method. A null URL skips the call.
			ds.getClass().getMethod("setURL", new Class[] { String.class }).invoke(ds, new Object[] { url });
		}
		return ds.getXAConnection(getUser(conf), getPassword(conf));
	}
}
