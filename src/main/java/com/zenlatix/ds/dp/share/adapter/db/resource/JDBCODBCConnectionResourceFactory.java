/*
 * Sets up the ODBC bridge connection factory. The constructor installs the ODBC driver and URL
 * actions, and createResourceConfigurator builds the settings screen. The screen shows DSN, USER
 * and PASSWORD, then whatever setupParameter adds, and then the connection-test button.
 */
package com.zenlatix.ds.dp.share.adapter.db.resource;

import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.dp.share.adapter.db.resource.constraint.PasswordConstraint;
import com.zenlatix.ds.dp.share.adapter.db.resource.constraint.UserConstraint;
import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceConfigurator;
import com.zenlatix.ds.dp.spi.ResourceContext;

/**
 * ODBC データソース（DSN）に JDBC-ODBC ブリッジで接続するリソースのファクトリです。
 * 共通の設定（DSN, DATABASE_NAME, USER, PASSWORD, 接続テスト）のあとに setupParameter で
 * データベースごとの設定を足します。
 */
public abstract class JDBCODBCConnectionResourceFactory extends JDBCConnectionResourceFactory {

	public static final String KEY_DSN = "DSN";

	public static final String KEY_DATABASE_NAME = "DATABASE_NAME";

	public JDBCODBCConnectionResourceFactory(DataProcessingModuleContext context) throws Exception {
		super(context);
		// Creating the driver action loads the bridge driver now, so a missing driver class makes
		// this constructor throw.
		setGetDriverAction(new DefaultOdbcGetDriverAction(context));
		setToConnectionURLAction(new DefaultOdbcToConnectionURLAction());
	}

	public ResourceConfigurator createResourceConfigurator(ResourceConfiguration conf, ResourceContext context) throws Exception {
		ResourceConfigurator configurator = new ResourceConfigurator(conf, context);
		Fillin dsn = new Fillin();
		dsn.setLabel("DSN");
		dsn.setShortcut("d");
		// Only DSN is required, since USER and PASSWORD are created with required set to false.
		dsn.setRequired(true);
		UserConstraint user = new UserConstraint(false);
		user.setLabel("User");
		user.setShortcut("u");
		PasswordConstraint password = new PasswordConstraint(false);
		password.setLabel("Password");
		password.setShortcut("p");
		configurator.addSimpleParameter(KEY_DSN, dsn);
		configurator.addSimpleParameter("USER", user);
		configurator.addSimpleParameter("PASSWORD", password);
		// Subclass fields go between the credentials and the test button. DATABASE_NAME, which the
		// URL action reads, is not added here, so a subclass adds it if needed.
		setupParameter(configurator);
		configurator.addActionParameter(createConnectTestActionParameter("CONNECT_TEST"));
		// The handler uses the same key as the button. It keeps conf and context only as a
		// fallback for when the configurator is not a ResourceConfigurator.
		configurator.setActionHandler("CONNECT_TEST", new ConnectTestActionHandler(this, conf, context));
		return configurator;
	}

	protected abstract void setupParameter(ResourceConfigurator configurator);
}
