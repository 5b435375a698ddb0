/*
 * Reads a procedure's parameters from getProcedureColumns, in the driver's row order. Each row
 * becomes a DBProcedureParameter with its name, column type, JDBC type and type name. Catalog,
 * schema and column-name pattern come from overridable hooks that default to null, null and "%".
 */
package com.zenlatix.ds.dp.share.adapter.db.resource;

import com.zenlatix.ds.dp.share.adapter.db.sql.DBProcedureParameter;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * プロシージャの引数を DatabaseMetaData#getProcedureColumns から、宣言順に読みます。
 */
public class DefaultGetProcedureParametersAction implements Actions.GetProcedureParameters {

	public DBProcedureParameter[] run(Connection con, DBResourceImpl resource, ResourceConfiguration conf,
			String procedureName) throws Exception {
		return createProcedureParameters(con.getMetaData(), procedureName);
	}

	protected DBProcedureParameter[] createProcedureParameters(DatabaseMetaData md, String procedureName) throws SQLException {
		// procedureName is passed as a JDBC pattern, so any "_" or "%" in it acts as a wildcard.
		ResultSet rs = md.getProcedureColumns(getCatalog(md), getSchema(md), procedureName, getColumnNamePattern(md));
		try {
			// Every row is read before the finally block closes the result set; the close also
			// runs if reading throws.
			return createProcedureParameters(rs);
		} finally {
			rs.close();
		}
	}

	protected DBProcedureParameter[] createProcedureParameters(ResultSet rs) throws SQLException {
		List<DBProcedureParameter> list = new ArrayList<DBProcedureParameter>();
		while (rs.next()) {
			int columnType = rs.getInt("COLUMN_TYPE");
			// Rows of kind procedureColumnResult describe result-set columns, not parameters, so
			// they are skipped. Every other kind, return values included, is kept.
			if (columnType == DatabaseMetaData.procedureColumnResult) {
				continue;
			}
			list.add(new DBProcedureParameter(rs.getString("COLUMN_NAME"), columnType, rs.getInt("DATA_TYPE"),
					rs.getString("TYPE_NAME")));
		}
		return list.toArray(new DBProcedureParameter[0]);
	}

	protected String getCatalog(DatabaseMetaData md) throws SQLException {
		return null;
	}

	protected String getSchema(DatabaseMetaData md) throws SQLException {
		return null;
	}

	/**
	 * "%" matches every column of the procedure.
	 */
	protected String getColumnNamePattern(DatabaseMetaData md) throws SQLException {
		return "%";
	}
}
