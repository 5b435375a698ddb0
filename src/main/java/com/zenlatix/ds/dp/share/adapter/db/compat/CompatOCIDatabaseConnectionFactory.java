/*
 * Extends the compatible JDBC factory with a second holder for XA connections. The XACONNECTION
 * setting decides which holder testConnection uses, while createXAConnection always uses the XA
 * holder.
 */
package com.zenlatix.ds.dp.share.adapter.db.compat;

import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceContext;

import javax.sql.XAConnection;

/**
 * 互換（旧形式）の OCI 接続リソースのファクトリです。設定 XACONNECTION が "true" なら XA 用の
 * アクション（getXAActionHolder）で XA 接続を、そうでなければ JDBC 用のアクションで接続を開きます。
 */
public abstract class CompatOCIDatabaseConnectionFactory extends JDBCDatabaseConnectionFactory {

	public static final String KEY_XACONNECTION = "XACONNECTION";

	private final XAActionHolder xaHolder = new XAActionHolder();

	public CompatOCIDatabaseConnectionFactory(DataProcessingModuleContext context) throws Exception {
		super(context);
	}

	/**
	 * Returns the same object as getActionHolder, under a JDBC-specific name beside
	 * getXAActionHolder.
	 */
	public JDBCActionHolder getJDBCActionHolder() {
		return getActionHolder();
	}

	public XAActionHolder getXAActionHolder() {
		return xaHolder;
	}

	public boolean isXAConnection(ResourceConfiguration conf) {
		// Reads the XACONNECTION value with toBoolean(false).
		return conf.getValue(KEY_XACONNECTION).toBoolean(false);
	}

	public XAConnection createXAConnection(ResourceConfiguration conf, ResourceContext context) throws Exception {
		return XADatabaseConnectionFactory.openXAConnection(xaHolder, conf, context);
	}

	public void testConnection(ResourceConfiguration conf, ResourceContext context) throws Exception {
		// Only the availability check action comes from the chosen holder. The resource that check
		// opens still comes from this factory's createResource.
		JDBCDatabaseConnectionFactory.check(isXAConnection(conf) ? xaHolder : getActionHolder(), this, conf, context);
	}
}
