/*
 * Collects the strategy interfaces that a database resource factory can swap. Each nested type has
 * a single job, such as obtaining a driver or connection, reading catalog metadata, escaping
 * names, sizing fetches and batches, or converting values to and from JDBC. Nested interfaces of
 * an interface are implicitly public and static, so implementations refer to them as Actions.X.
 * DBResourceFactoryImpl holds instances of most of them, and for binding and reading values it
 * keeps one instance per JDBC type code.
 */
package com.zenlatix.ds.dp.share.adapter.db.resource;

import com.zenlatix.ds.common.dbmodel.ForeignKeys;
import com.zenlatix.ds.dp.share.adapter.db.operation.ColumnObject;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBConnection;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBExecutedValue;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBProcedureParameter;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBTableName;
import com.zenlatix.ds.dp.share.adapter.db.sql.JoinModel;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceContext;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

import javax.sql.XAConnection;

/**
 * データベース接続ファクトリが差し替え可能なアクションの型です。各データベース向けの実装は
 * Default*Action を継承するか、これらを実装します。
 */
public interface Actions {

	/**
	 * The first three strategies produce connections and receive the resource factory in use
	 * rather than a DBResourceImpl.
	 */
	public interface GetDriver {
		public Driver run(ResourceConfiguration conf, ResourceContext context, JDBCConnectionResourceFactory factory) throws Exception;
	}

	public interface ToConnectionURL {
		public String run(ResourceConfiguration conf, ResourceContext context, JDBCConnectionResourceFactory factory) throws Exception;
	}

	public interface GetXAConnection {
		public XAConnection run(ResourceConfiguration conf, ResourceContext context, XAConnectionResourceFactory factory) throws Exception;
	}

	public interface GetDatabaseCatalog {
		public String run(Connection con, DBResourceImpl resource, ResourceConfiguration conf) throws Exception;
	}

	public interface GetSchema {
		public String run(Connection con, DBResourceImpl resource, ResourceConfiguration conf, String tableName) throws Exception;
	}

	public interface GetTableNames {
		public DBTableName[] run(Connection con, DBResourceImpl resource, ResourceConfiguration conf) throws Exception;
	}

	public interface GetProcedureNames {
		public String[] run(Connection con, DBResourceImpl resource, ResourceConfiguration conf) throws Exception;
	}

	public interface GetProcedureParameters {
		public DBProcedureParameter[] run(Connection con, DBResourceImpl resource, ResourceConfiguration conf, String procedureName) throws Exception;
	}

	public interface GetJoinModel {
		public JoinModel run(DBResourceImpl res, String tab1, String tab2, String col, boolean left) throws Exception;
	}

	public interface UppercaseTableNameIfNecessary {
		public String run(String tableName) throws Exception;
	}

	/**
	 * CheckConnAvailabilityByExecStatement implements this by returning true or throwing, never by
	 * returning false.
	 */
	public interface CheckAvailability {
		public boolean run(Connection con, DBResourceImpl resource) throws Exception;
	}

	public interface GetColumnObjects {
		public ColumnObject[] run(Connection con, DBResourceImpl resource, ResourceConfiguration conf) throws Exception;
	}

	/**
	 * column is a 1-based ResultSetMetaData index. PutTableDataOperationFactory.columnTypes calls
	 * it that way and uses the result as a java.sql.Types code.
	 */
	public interface GetResultColumnJDBCType {
		public int run(ResultSetMetaData md, int column, DBResourceImpl resource) throws Exception;
	}

	/**
	 * Chosen per JDBC type from the factory's map, so one implementation serves one type code. The
	 * returned DBExecutedValue carries the same four values that DBExecutedValueFactory.create
	 * takes.
	 */
	public interface SetPreparedStatementParam {
		public DBExecutedValue run(PreparedStatement statement, int index, int sqlIndex, int jdbcType, Object value, DBResourceImpl res) throws Exception;
	}

	public interface GetResultValue {
		public Object run(ResultSet rs, ResultSetMetaData rsmd, int rowID, int sqlIndex, int jdbcType, String nativeType,
				int precision, int scale, int nullable, DBResourceImpl res) throws Exception;
	}

	/**
	 * Implementations must supply both overloads; the second also receives a type name.
	 */
	public interface GetCallableOutputValue {
		public Object run(int idx, int index, int type, CallableStatement call) throws Exception;

		public Object run(int idx, int index, int type, String typeName, CallableStatement call) throws Exception;
	}

	/**
	 * Serves both primary and unique keys; the factory keeps a separate instance for each.
	 */
	public interface GetKeys {
		public String[] run(Connection con, DBResourceImpl resource, ResourceConfiguration conf, String tableName) throws Exception;
	}

	public interface GetForeignKeys {
		public ForeignKeys run(Connection con, DBResourceImpl resource, ResourceConfiguration conf, String tableName) throws Exception;
	}

	/**
	 * Unlike the single-method strategies, this one bundles three operations that must agree:
	 * escaping a name, recognizing an escaped name, and stripping the escape.
	 */
	public interface EscapeTableName {
		public String escape(String tableName) throws Exception;

		public boolean isTableNameEscaped(String tableName);

		public String removeEscapeString(String tableName);
	}

	public interface EscapeTableColumnName {
		public String run(String columnName) throws Exception;
	}

	public interface GetFetchSize {
		public int run(DBResourceImpl resource) throws Exception;
	}

	/**
	 * Receives the data size along with the resource, so the batch size can depend on how much is
	 * being written.
	 */
	public interface GetBatchSize {
		public int run(int dataSize, DBResourceImpl resource) throws Exception;
	}

	public interface IsBatchSupportedFor {
		public boolean run(int jdbcType, DBResourceImpl resource) throws Exception;
	}

	public interface ToCallableOutputDSTypes {
		public int[] run(DBProcedureParameter[] parameters);
	}

	/**
	 * The factory uses this interface twice, once for procedure input values and once for output
	 * values.
	 */
	public interface CreateProcedureValues {
		public int[] run(DBProcedureParameter[] parameters);
	}

	public interface GetTableStructureQuery {
		public String run(String tableName) throws Exception;
	}

	public interface GetDatabaseCodepage {
		public String run(DBConnection conn) throws Exception;
	}

	/**
	 * Receives the same DBExecutedValue type that SetPreparedStatementParam returns.
	 */
	public interface DoAfterExecuted {
		public void run(DBExecutedValue value) throws Exception;
	}
}
