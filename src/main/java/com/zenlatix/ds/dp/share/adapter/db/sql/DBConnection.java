/*
 * Wraps a resource's JDBC connection with the factory's actions. Statements get the configured
 * fetch size, names pass through the escape actions, and table structure is read through the
 * structure-query action. No method here closes the underlying connection.
 */
package com.zenlatix.ds.dp.share.adapter.db.sql;

import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.JDBCConnectionResourceFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

/**
 * リソースの JDBC 接続に、ファクトリのアクション（エスケープ、フェッチサイズ、型変換）を組み合わせた
 * 接続です。close しても下の接続は閉じません（リソースが持ち続けます）。
 */
public class DBConnection {

	private final DBResourceImpl resource;

	private final Connection connection;

	public DBConnection(DBResourceImpl resource, Connection connection) {
		this.resource = resource;
		this.connection = connection;
	}

	public Connection getConnection() {
		return connection;
	}

	public DBResourceImpl getResource() {
		return resource;
	}

	private JDBCConnectionResourceFactory factory() {
		return resource.getFactory();
	}

	public DBStatement createStatement() throws Exception {
		Statement st = connection.createStatement();
		// A fetch size of 0 or less leaves the driver's default in place.
		int fetchSize = factory().getGetFetchSizeAction().run(resource);
		if (fetchSize > 0) {
			st.setFetchSize(fetchSize);
		}
		return new DBStatement(this, st);
	}

	public DBStatement prepareStatement(String sql) throws Exception {
		PreparedStatement ps = connection.prepareStatement(sql);
		int fetchSize = factory().getGetFetchSizeAction().run(resource);
		if (fetchSize > 0) {
			ps.setFetchSize(fetchSize);
		}
		return new DBStatement(this, ps);
	}

	public String escapeTableName(String tableName) throws Exception {
		return factory().getEscapeTableNameAction().escape(tableName);
	}

	public String escapeTableColumnName(String columnName) throws Exception {
		return factory().getEscapeTableColumnNameAction().run(columnName);
	}

	/**
	 * 問い合わせを実行せずに、テーブルの列の構造（名前、JDBC 型）を返します。
	 */
	public ResultSetMetaData getTableStructure(String escapedTableName, Statement[] holder) throws Exception {
		// The SQL embeds the name as given, so pass a name that has already gone through
		// escapeTableName. The default query's WHERE 1 = 0 returns no rows.
		String sql = factory().getGetTableStructureQueryAction().run(escapedTableName);
		Statement st = connection.createStatement();
		// holder[0] receives the open Statement so the caller can close it after reading the
		// metadata. holder needs at least one slot.
		holder[0] = st;
		return st.executeQuery(sql).getMetaData();
	}
}
