/*
 * Opens compatible JDBC connections by asking its holder's actions for a driver class name and
 * URL, and plugs them into the resource handling of JDBCConnectionResourceFactory. check takes the
 * holder as a parameter, and CompatOCIDatabaseConnectionFactory passes it either its JDBC holder
 * or its XA holder.
 */
package com.zenlatix.ds.dp.share.adapter.db.compat;

import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.JDBCConnectionResourceFactory;
import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceContext;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;

/**
 * 互換（旧形式）の JDBC 接続リソースのファクトリです。ドライバのクラス名、URL、接続の確認は
 * アクションの入れ物（getActionHolder）で与えます。リソースは新しい形式と同じ DBResourceImpl です。
 */
public abstract class JDBCDatabaseConnectionFactory extends JDBCConnectionResourceFactory {

	/**
	 * Starts with the ActionHolder defaults, so the driver name and URL actions stay null until
	 * they are set through getActionHolder.
	 */
	private final JDBCActionHolder holder = new JDBCActionHolder();

	public JDBCDatabaseConnectionFactory(DataProcessingModuleContext context) throws Exception {
		super(context);
	}

	public JDBCActionHolder getActionHolder() {
		return holder;
	}

	/**
	 * Every new connection goes through connect with this factory's JDBC holder.
	 */
	protected Connection createConnection(ResourceConfiguration conf, ResourceContext context) throws Exception {
		return connect(holder, conf, context);
	}

	public void testConnection(ResourceConfiguration conf, ResourceContext context) throws Exception {
		check(holder, this, conf, context);
	}

	/** アクションの入れ物のドライバ名（モジュールのクラスローダで読み込みます）と URL で接続します。 */
	static Connection connect(ActionHolder holder, ResourceConfiguration conf, ResourceContext context) throws Exception {
		String driverName = holder.getGetDriverNameAction().run(holder, conf);
		String url = holder.getGetToConnectionURLAction().run(holder, conf);
		// The driver class is loaded and initialized through the resource context's class loader.
		// It is instantiated with its public no-argument constructor and used directly, without
		// DriverManager.
		Driver driver = (Driver) Class.forName(driverName, true, context.getClassLoader()).newInstance();
		Properties info = new Properties();
		info.setProperty("user", getUser(conf));
		info.setProperty("password", getPassword(conf));
		// Under the JDBC Driver contract, connect returns null for a URL the driver does not
		// handle. That case is turned into an SQLException naming both the driver and the URL.
		Connection con = driver.connect(url, info);
		if (con == null) {
			throw new SQLException("The driver " + driverName + " does not accept the URL: " + url);
		}
		return con;
	}

	/** 接続を開き、確認用アクションがあれば実行して、閉じます。 */
	static void check(ActionHolder holder, JDBCConnectionResourceFactory factory, ResourceConfiguration conf, ResourceContext context)
			throws Exception {
		// The result is cast to DBResourceImpl, so createResource must produce that type.
		DBResourceImpl resource = (DBResourceImpl) factory.createResource(conf, context);
		try {
			Connection con = resource.getJDBCConnection();
			// With no availability action set, opening the connection is the whole test.
			if (holder.getCheckAvailabilityAction() != null) {
				holder.getCheckAvailabilityAction().run(holder, conf, con);
			}
		} finally {
			// destroy runs in finally, so the test connection is released whether or not the check
			// throws.
			resource.destroy();
		}
	}
}
