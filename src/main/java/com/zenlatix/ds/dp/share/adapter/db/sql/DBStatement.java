/*
 * Runs plain or prepared SQL on a connection and binds each parameter through a factory action
 * chosen by JDBC type. A parameter action may return a value; these values are queued and handed
 * to the after-execution action once a prepared query or update finishes, whether it succeeds or
 * throws. The parameter and no-argument execute methods cast the statement to PreparedStatement,
 * so they need one.
 */
package com.zenlatix.ds.dp.share.adapter.db.sql;

import com.zenlatix.ds.dp.share.adapter.db.resource.Actions;
import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;

import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * 文の実行です。PreparedStatement の場合、パラメータはファクトリの JDBC 型ごとのアクションで設定し、
 * 実行後に後始末アクションを呼びます。
 */
public class DBStatement {

	private final DBConnection connection;

	private final Statement statement;

	/**
	 * Values returned by parameter actions, held until the next prepared execution and cleared
	 * after it.
	 */
	private final List<DBExecutedValue> executedValues = new ArrayList<DBExecutedValue>();

	DBStatement(DBConnection connection, Statement statement) {
		this.connection = connection;
		this.statement = statement;
	}

	public Statement getStatement() {
		return statement;
	}

	/**
	 * 1 始まりの位置 sqlIndex に、JDBC 型 jdbcType の値を設定します。
	 */
	public void setParameter(int index, int sqlIndex, int jdbcType, Object value) throws Exception {
		DBResourceImpl res = connection.getResource();
		Actions.SetPreparedStatementParam action = res.getFactory().getSetPreparedStatementParamAction(jdbcType);
		DBExecutedValue v = action.run((PreparedStatement) statement, index, sqlIndex, jdbcType, value, res);
		// Null results are not queued, so the after-execution action only sees values that a
		// parameter action actually returned.
		if (v != null) {
			executedValues.add(v);
		}
	}

	public DBResult executeQuery(String sql) throws Exception {
		return new DBResult(connection.getResource(), statement.executeQuery(sql));
	}

	public DBResult executeQuery() throws Exception {
		try {
			return new DBResult(connection.getResource(), ((PreparedStatement) statement).executeQuery());
		} finally {
			afterExecuted();
		}
	}

	public int executeUpdate(String sql) throws Exception {
		return statement.executeUpdate(sql);
	}

	public int executeUpdate() throws Exception {
		try {
			return ((PreparedStatement) statement).executeUpdate();
		} finally {
			afterExecuted();
		}
	}

	public void clearParameters() throws Exception {
		if (!connection.getResource().isClearParametersDisabled()) {
			((PreparedStatement) statement).clearParameters();
		}
	}

	private void afterExecuted() throws Exception {
		Actions.DoAfterExecuted after = connection.getResource().getFactory().getDoAfterExecutedAction();
		for (DBExecutedValue v : executedValues) {
			after.run(v);
		}
		executedValues.clear();
	}

	public void close() throws Exception {
		statement.close();
	}
}
