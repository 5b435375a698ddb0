/*
 * Keeps one lazily opened JDBC connection per resource configuration and shares it with the
 * adapter, with local transactions and with XA transactions. getJDBCConnection opens the
 * connection on first use. It goes through an XAConnection when the factory reports the
 * configuration as XA. Every later caller, including getConnection and the transaction callbacks,
 * gets that same instance. destroy closes the connection and clears both fields, so the next
 * getJDBCConnection call opens a new one. Opening and closing are synchronized on this object.
 */
package com.zenlatix.ds.dp.share.adapter.db.resource;

import com.zenlatix.ds.dp.share.adapter.db.sql.DBConnection;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBResource;
import com.zenlatix.ds.dp.spi.Resource;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceContext;
import com.zenlatix.ds.dp.spi.TransactionResource;
import com.zenlatix.ds.dp.spi.Transactional;
import com.zenlatix.ds.dp.spi.XATransactional;

import java.sql.Connection;

import javax.sql.XAConnection;
import javax.transaction.xa.XAResource;

/**
 * データベース接続リソースです。接続は最初に使うときに開き、destroy で閉じます。
 * トランザクションの外では自動コミットです。initTransactionResource のトランザクション、
 * または（XA ファクトリのとき）initXAResource の XA トランザクションの中では、その結果で確定します。
 */
public class DBResourceImpl implements Resource, DBResource, Transactional, XATransactional {

	private final JDBCConnectionResourceFactory factory;

	private final ResourceConfiguration configuration;

	private final ResourceContext context;

	/**
	 * Null until the first getJDBCConnection call, and null again after destroy.
	 */
	private Connection connection;

	/**
	 * Set only on the XA path. The connection field then holds the handle taken from it, and
	 * destroy closes both.
	 */
	private XAConnection xaConnection;

	private boolean clearParametersDisabled = false;

	public DBResourceImpl(JDBCConnectionResourceFactory factory, ResourceConfiguration conf, ResourceContext context) {
		this.factory = factory;
		this.configuration = conf;
		this.context = context;
	}

	public JDBCConnectionResourceFactory getFactory() {
		return factory;
	}

	public ResourceConfiguration getConfiguration() {
		return configuration;
	}

	public ResourceContext getContext() {
		return context;
	}

	public String getUser() {
		return JDBCConnectionResourceFactory.getUser(configuration);
	}

	public String getPassword() {
		return JDBCConnectionResourceFactory.getPassword(configuration);
	}

	/** true なら、パラメータを消さずに（clearParameters せずに）再利用します（古いドライバ向け）。 */
	public boolean isClearParametersDisabled() {
		return clearParametersDisabled;
	}

	public void setClearParametersDisabled(boolean clearParametersDisabled) {
		this.clearParametersDisabled = clearParametersDisabled;
	}

	/**
	 * Synchronized so that concurrent first calls cannot create two connections; later calls just
	 * return the cached one.
	 */
	public synchronized Connection getJDBCConnection() throws Exception {
		if (connection == null) {
			if (factory.isXAConnection(configuration)) {
				xaConnection = factory.createXAConnection(configuration, context);
				connection = xaConnection.getConnection();
			} else {
				connection = factory.createConnection(configuration, context);
			}
		}
		return connection;
	}

	public DBConnection getConnection() throws Exception {
		// Each call wraps the same shared JDBC connection in a new DBConnection.
		return new DBConnection(this, getJDBCConnection());
	}

	public void setup() throws Exception {
	}

	public void cleanup() throws Exception {
	}

	public synchronized void destroy() throws Exception {
		try {
			if (connection != null) {
				connection.close();
			}
		} finally {
			// Cleared in finally, so a failing close still drops the reference and the XA
			// connection is still closed.
			connection = null;
			if (xaConnection != null) {
				try {
					xaConnection.close();
				} finally {
					xaConnection = null;
				}
			}
		}
	}

	public TransactionResource initTransactionResource() throws Exception {
		return new TransactionResource() {
			public void begin() throws Exception {
				// begin turns off auto-commit. commit and rollback turn it back on, so after a
				// successful end the connection is back in the auto-commit mode used outside
				// transactions.
				getJDBCConnection().setAutoCommit(false);
			}

			public boolean commit() throws Exception {
				Connection con = getJDBCConnection();
				con.commit();
				con.setAutoCommit(true);
				return true;
			}

			public boolean rollback() throws Exception {
				Connection con = getJDBCConnection();
				con.rollback();
				con.setAutoCommit(true);
				return true;
			}
		};
	}

	public XAResource initXAResource() throws Exception {
		// Returns null for non-XA configurations.
		if (!factory.isXAConnection(configuration)) {
			return null;
		}
		// Called for its side effect: it makes sure xaConnection is set before its XAResource is
		// read.
		getJDBCConnection();
		return xaConnection.getXAResource();
	}
}
