/*
 * Base factory for JDBC database resources. createConnection combines a URL from the
 * ToConnectionURL action, a driver from the GetDriver action or DriverManager, and the user and
 * password from the configuration. Subclasses must install the URL action before any connection is
 * opened, while the driver action is optional. testConnection builds a DBResourceImpl, gets its
 * JDBC connection, runs the availability check and destroys the resource. The nested parameter and
 * handler classes put that test behind a button on the configuration screen.
 */
package com.zenlatix.ds.dp.share.adapter.db.resource;

import com.zenlatix.ds.common.dp.action.DialogResponse;
import com.zenlatix.ds.common.dp.constraint.ActionConstraint;
import com.zenlatix.ds.dp.spi.ActionParameter;
import com.zenlatix.ds.dp.spi.Configuration.Value;
import com.zenlatix.ds.dp.spi.Configurator;
import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;
import com.zenlatix.ds.dp.spi.ParameterActionHandler;
import com.zenlatix.ds.dp.spi.ParameterActionResponse;
import com.zenlatix.ds.dp.spi.ParameterObject;
import com.zenlatix.ds.dp.spi.Resource;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceConfigurator;
import com.zenlatix.ds.dp.spi.ResourceContext;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import javax.sql.XAConnection;

/**
 * JDBC ドライバで接続するデータベース接続リソースのファクトリです。ドライバと URL はアクション
 * （setGetDriverAction, setToConnectionURLAction）で、データベースごとに与えます。
 */
public abstract class JDBCConnectionResourceFactory extends DBResourceFactoryImpl {

	/**
	 * Optional. When it is null, createConnection falls back to DriverManager.
	 */
	private Actions.GetDriver getDriverAction;

	/**
	 * Must be set before createConnection runs. Its URL also selects the driver when no driver
	 * action is set.
	 */
	private Actions.ToConnectionURL toConnectionURLAction;

	public JDBCConnectionResourceFactory(DataProcessingModuleContext context) throws Exception {
		super(context);
	}

	public Actions.GetDriver getGetDriverAction() {
		return getDriverAction;
	}

	public void setGetDriverAction(Actions.GetDriver action) {
		this.getDriverAction = action;
	}

	public Actions.ToConnectionURL getToConnectionURLAction() {
		return toConnectionURLAction;
	}

	public void setToConnectionURLAction(Actions.ToConnectionURL action) {
		this.toConnectionURLAction = action;
	}

	public Resource createResource(ResourceConfiguration conf, ResourceContext context) throws Exception {
		return new DBResourceImpl(this, conf, context);
	}

	/** 設定の USER です。 */
	public static String getUser(ResourceConfiguration conf) {
		return conf.getValue("USER").toString("");
	}

	/** 設定の PASSWORD です。暗号化されていれば復号します。 */
	public static String getPassword(ResourceConfiguration conf) {
		Value value = conf.getValue("PASSWORD");
		// Encrypted values go through decryptPassword, and other values are read as stored.
		return value.isEncrypted() ? value.decryptPassword() : value.toString("");
	}

	/**
	 * 設定に従って新しい接続を開きます。ドライバのアクションがなければ DriverManager で探します。
	 */
	protected Connection createConnection(ResourceConfiguration conf, ResourceContext context) throws Exception {
		String url = getToConnectionURLAction().run(conf, context, this);
		Properties info = new Properties();
		// The driver receives the credentials as the standard "user" and "password" connection
		// properties.
		info.setProperty("user", getUser(conf));
		info.setProperty("password", getPassword(conf));
		// DriverManager.getDriver throws SQLException when no registered driver accepts the URL.
		Driver driver = (getDriverAction != null) ? getDriverAction.run(conf, context, this) : DriverManager.getDriver(url);
		// The check avoids building the message when debug logging is off. Only the URL and the
		// driver class name are logged.
		if (context.log().isDebugEnabled()) {
			context.log().debug("connect: url=[" + url + "], driver=[" + driver.getClass().getName() + "]");
		}
		Connection con = driver.connect(url, info);
		// Driver.connect returns null for a URL the driver does not handle. Turning that into a
		// SQLException means callers never receive a null connection.
		if (con == null) {
			throw new SQLException("The driver " + driver.getClass().getName() + " does not accept the URL: " + url);
		}
		return con;
	}

	/** この設定の接続が XA 接続（createXAConnection で開く）なら true です。 */
	public boolean isXAConnection(ResourceConfiguration conf) {
		return false;
	}

	/** XA 接続を開きます。XA 接続を持たないファクトリでは使えません。 */
	public XAConnection createXAConnection(ResourceConfiguration conf, ResourceContext context) throws Exception {
		throw new UnsupportedOperationException(getClass().getName() + " has no XA connections.");
	}

	/**
	 * 接続を開き、確認用アクションがあれば実行して、閉じます。失敗すれば例外になります。
	 */
	public void testConnection(ResourceConfiguration conf, ResourceContext context) throws Exception {
		// A fresh resource is built from the given configuration.
		DBResourceImpl resource = (DBResourceImpl) createResource(conf, context);
		try {
			Connection con = resource.getJDBCConnection();
			// Without an availability action, obtaining the connection is the whole test.
			if (getCheckAvailabilityAction() != null) {
				getCheckAvailabilityAction().run(con, resource);
			}
		} finally {
			// destroy runs in finally, so the resource is released even when getting the
			// connection or the check throws, and the exception still reaches the caller.
			resource.destroy();
		}
	}

	/**
	 * The handler must be registered under this same key. The ODBC factory uses CONNECT_TEST for
	 * both.
	 */
	public ConnectTestActionParameter createConnectTestActionParameter(String key) {
		ActionConstraint constraint = new ActionConstraint();
		constraint.setLabel("Connection test");
		constraint.setShortcut("t");
		constraint.setRequired(false);
		constraint.setButtonType(ActionConstraint.TYPE_BUTTON);
		return new ConnectTestActionParameter(key, constraint);
	}

	/** 接続テストのボタンです。 */
	public static class ConnectTestActionParameter extends ActionParameter {

		private static final long serialVersionUID = 1L;

		public ConnectTestActionParameter(String key, ActionConstraint constraint) {
			super(key, constraint);
		}
	}

	/**
	 * 接続テストを実行し、結果をダイアログで返します。設定は画面で編集中のもの（構成子の設定）を使います。
	 */
	public static class ConnectTestActionHandler implements ParameterActionHandler {

		private final JDBCConnectionResourceFactory factory;

		private final ResourceConfiguration conf;

		private final ResourceContext context;

		public ConnectTestActionHandler(JDBCConnectionResourceFactory factory, ResourceConfiguration conf, ResourceContext context) {
			this.factory = factory;
			this.conf = conf;
			this.context = context;
		}

		public ParameterActionResponse actionPerformed(Object arg, ParameterObject parameter, Configurator configurator) throws Exception {
			ResourceConfiguration current = conf;
			ResourceContext ctx = context;
			// The configurator's live configuration and context replace the ones captured at
			// construction, so unsaved edits on the screen are what gets tested. Any other
			// configurator falls back to the captured pair.
			if (configurator instanceof ResourceConfigurator) {
				current = ((ResourceConfigurator) configurator).getConfiguration();
				ctx = ((ResourceConfigurator) configurator).getContext();
			}
			ParameterActionResponse response = new ParameterActionResponse();
			DialogResponse dialog;
			try {
				factory.testConnection(current, ctx);
				dialog = new DialogResponse(0);
				dialog.setTitle("Connection test");
				dialog.setMessage("Connection succeeded.");
			} catch (Exception e) {
				ctx.log().warn("Connection test failed.", e);
				dialog = new DialogResponse(1);
				dialog.setTitle("Connection test");
				dialog.setMessage("Connection failed: " + e.getMessage());
				dialog.setThrowable(e);
			}
			response.setActionResponse(dialog);
			return response;
		}
	}
}
