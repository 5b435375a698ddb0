/*
 * Declares what an operation needs from a database resource: its connection factory,
 * configuration, context and credentials, plus a method that opens a connection and may throw any
 * exception.
 */
package com.zenlatix.ds.dp.share.adapter.db.sql;

import com.zenlatix.ds.dp.share.adapter.db.resource.JDBCConnectionResourceFactory;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceContext;

/**
 * データベース接続リソースです。オペレーションはこれを通して接続を得ます。
 */
public interface DBResource {

	public JDBCConnectionResourceFactory getFactory();

	public ResourceConfiguration getConfiguration();

	public ResourceContext getContext();

	public String getUser();

	public String getPassword();

	public DBConnection getConnection() throws Exception;
}
