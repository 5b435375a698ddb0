/*
 * Declares one nested single-method interface per database operation used by compatible
 * connections. ActionHolder stores one implementation of each, and implementations get the holder,
 * configuration and connection they need as call arguments instead of keeping them.
 */
package com.zenlatix.ds.dp.share.adapter.db.compat;

import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

/**
 * 互換（旧形式）データベース接続のアクションの型です。値は文字列でやりとりします。
 */
public interface Actions {

	public interface GetDriverName {
		public String run(ActionHolder holder, ResourceConfiguration conf) throws Exception;
	}

	public interface GetToConnectionURL {
		public String run(ActionHolder holder, ResourceConfiguration conf) throws Exception;
	}

	/**
	 * Returns the names of the tables and views in scope; DefaultGetTableNames returns an empty
	 * array when its limit is zero.
	 */
	public interface GetTableNames {
		public String[] run(ActionHolder holder, ResourceConfiguration conf, Connection con) throws Exception;
	}

	public interface GetDatabaseCatalog {
		public String run(ActionHolder holder, ResourceConfiguration conf, Connection con) throws Exception;
	}

	/**
	 * tableName may be null; DefaultGetTableNames asks for the schema with null when listing all
	 * tables.
	 */
	public interface GetSchema {
		public String run(ActionHolder holder, ResourceConfiguration conf, Connection con, String tableName) throws Exception;
	}

	/**
	 * The key, index and constraint lookups take the table name first, while GetForeignKeys,
	 * GetAllRelatedTableNames and GetSchema take it last. Implementations must follow the order
	 * declared for each.
	 */
	public interface GetPrimaryKeys {
		public PrimaryKeys run(String tableName, ActionHolder holder, ResourceConfiguration conf, Connection con) throws Exception;
	}

	public interface GetUniqueKeys {
		public UniqueKeys run(String tableName, ActionHolder holder, ResourceConfiguration conf, Connection con) throws Exception;
	}

	public interface GetNormalIndices {
		public NormalIndices run(String tableName, ActionHolder holder, ResourceConfiguration conf, Connection con) throws Exception;
	}

	public interface GetCheckConstraints {
		public CheckConstraints run(String tableName, ActionHolder holder, ResourceConfiguration conf, Connection con) throws Exception;
	}

	public interface GetForeignKeys {
		public ForeignKeys run(ActionHolder holder, ResourceConfiguration conf, Connection con, String tableName) throws Exception;
	}

	public interface GetAllRelatedTableNames {
		public String[] run(ActionHolder holder, ResourceConfiguration conf, Connection con, String tableName) throws Exception;
	}

	/**
	 * Called once per cell. columnNumber is the 1-based JDBC column index passed straight to the
	 * ResultSet getters in DefaultGetResultValue, and a null return stands for SQL NULL there.
	 */
	public interface GetResultValue {
		public String run(ResultSet rs, ResultSetMetaData rsmd, long rowNumber, int columnNumber, int columnType,
				String columnTypeName, int scale, long columnLength, int columnNullability, ActionHolder holder,
				ResourceConfiguration conf, Connection con) throws Exception;
	}

	public interface GetResultSQLType {
		public String run(int type, ResultSetMetaData metadata, int index, ActionHolder holder, Connection con) throws Exception;
	}

	/**
	 * Writing counterpart of GetResultValue: the value arrives in its string form and is bound at
	 * index on pstmt, with rownumber identifying the row being written.
	 */
	public interface SetPreparedStatementParam {
		public void run(PreparedStatement pstmt, long rownumber, int index, int columnType, String columnTypeName,
				String value, long columnLength) throws Exception;
	}

	public interface UppercaseTableNameIfNecessaryAction {
		public String run(String tableName) throws Exception;
	}

	/**
	 * In DefaultGetJoinModel, bothJoin true selects the inner join form and false the outer join
	 * form.
	 */
	public interface GetJoinModel {
		public JoinModel run(ActionHolder holder, String tableName, String fromColumnName, String toColumnName,
				boolean bothJoin) throws Exception;
	}

	public interface IsBatchSupportedFor {
		public boolean run(int columnType, String columnTypeName) throws Exception;
	}

	/**
	 * DefaultGetBatchSize ignores all four arguments and returns a count fixed when it was built.
	 */
	public interface GetBatchSize {
		public int run(ActionHolder holder, ResourceConfiguration conf, Connection con, DataProcessingModuleContext context) throws Exception;
	}

	/**
	 * CheckConnectionAvailabilityByExecutingStatement reports an unusable connection by letting
	 * the query's exception propagate.
	 */
	public interface CheckAvailability {
		public boolean run(ActionHolder holder, ResourceConfiguration conf, Connection con) throws Exception;
	}

	public interface GetDatabaseMajorVersionAction {
		public String run(ActionHolder holder, Connection con) throws Exception;
	}

	/**
	 * Reads a row identifier from the current row of result.
	 */
	public interface GetRowID {
		public String run(ResultSet result, ActionHolder holder, Connection con) throws Exception;
	}

	/** テーブル作成の SQL を、列名と JDBC 型と長さから作ります。 */
	public interface GetCreateTableSQLGenerator {
		/**
		 * The arrays are parallel: index i of each describes the same column, and both shown
		 * generators read them up to columnNames.length.
		 */
		public String run(String tableName, String[] columnNames, int[] sqlTypes, int[] lengths) throws Exception;
	}
}
