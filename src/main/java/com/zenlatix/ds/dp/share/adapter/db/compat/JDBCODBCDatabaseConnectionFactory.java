/*
 * Abstract connection factory for legacy-style ODBC data sources. At construction it fills one
 * JDBCActionHolder with the ODBC driver-name and URL actions. It then hands that holder to the
 * static JDBCDatabaseConnectionFactory.connect and check helpers to open and test connections.
 */
package com.zenlatix.ds.dp.share.adapter.db.compat;

import com.zenlatix.ds.dp.share.adapter.db.resource.JDBCODBCConnectionResourceFactory;
import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceContext;

import java.sql.Connection;

/**
 * 互換（旧形式）の ODBC データソースへの接続リソースのファクトリです。設定項目は
 * JDBCODBCConnectionResourceFactory と同じで、ドライバ名と URL はアクションの入れ物から得ます。
 */
public abstract class JDBCODBCDatabaseConnectionFactory extends JDBCODBCConnectionResourceFactory {

	/**
	 * Created once per factory and shared by createConnection and testConnection. Callers reach it
	 * through getActionHolder, so actions replaced there after construction affect both.
	 */
	private final JDBCActionHolder holder = new JDBCActionHolder();

	public JDBCODBCDatabaseConnectionFactory(DataProcessingModuleContext context) throws Exception {
		super(context);
		holder.setGetDriverNameAction(new DefaultOdbcGetDriverAction(context));
		holder.setGetToConnectionURLAction(new DefaultOdbcToConnectionURLAction());
	}

	public JDBCActionHolder getActionHolder() {
		return holder;
	}

	protected Connection createConnection(ResourceConfiguration conf, ResourceContext context) throws Exception {
		return JDBCDatabaseConnectionFactory.connect(holder, conf, context);
	}

	public void testConnection(ResourceConfiguration conf, ResourceContext context) throws Exception {
		JDBCDatabaseConnectionFactory.check(holder, this, conf, context);
	}
}
