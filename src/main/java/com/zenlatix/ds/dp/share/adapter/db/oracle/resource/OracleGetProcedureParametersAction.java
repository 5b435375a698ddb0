/*
 * Resolves stored-procedure parameter metadata for Oracle, then rewrites some of the reported
 * types. `splitName` turns a bare, dotted or double-quoted name into a package part and a
 * procedure part. `createProcedureParameters` passes those parts to
 * `DatabaseMetaData.getProcedureColumns`, with the package in the catalog position and the
 * connection's user name as the schema. `run` takes the parent's result and sends it through
 * `adjustTypes` before returning it.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultGetProcedureParametersAction;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBProcedureParameter;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class OracleGetProcedureParametersAction extends
		DefaultGetProcedureParametersAction {

	public DBProcedureParameter[] run(Connection con, DBResourceImpl resource,
			ResourceConfiguration conf, String procedureName)
			throws Exception {
		// `adjustTypes` changes the parent's parameter objects in place and returns the same
		// array.
		return adjustTypes(super.run(con, resource, conf, procedureName));
	}
	/**
	 * With dot true any dot past the first character counts; with dot false the name must be
	 * wrapped in double quotes, so "A.B" or "B" quoted passes but A.B bare does not.
	 */
	private boolean hasPackage(String procedureName, boolean dot) {
		if (dot) {
			return procedureName.indexOf(".") > 0;
		} else {
			// The length check stops a lone `"` from counting as both the opening and the closing
			// quote.
			return procedureName.length() > 1 && procedureName.startsWith("\"") && procedureName.endsWith("\"");
		}
	}
	private boolean differs(int index, int len) {
		return index != len;
	}
	/**
	 * Returns `{package, procedure}` and leaves the package as an empty string when there is no
	 * prefix. For example, `EXAMPLE.BASE64_DECODE` gives `{"EXAMPLE", "BASE64_DECODE"}`.
	 */
	private String[] splitName(String procedureName) {
		String pkg = "";
		if (procedureName.startsWith("\"")) {
			char[] chars = procedureName.toCharArray();
			int index = 0;
			boolean exists = false;
			for (char ch : chars) {
				// `index > 0` skips the opening quote at position 0, so the loop stops at the
				// first closing quote and `index` holds its position.
				if (ch == '\"' && index > 0) {
					// `exists` is true only when something follows the closing quote. For
					// `"EXAMPLE"."BASE64_DECODE"` the closing quote is at 8 and the length is 25,
					// so `exists` is true. A single quoted name such as `"X"` leaves it false.
					if (differs(index + 1, procedureName.length())) {
						exists = true;
					}
					break;
				}
				index ++;
			}
			if (exists) {
				pkg = procedureName.substring(1, index);
				// The dot is searched from the closing quote onward. If there is no dot, `indexOf`
				// gives -1 and the substring starts at 0, so the whole string is kept.
				procedureName = procedureName.substring(procedureName.indexOf('.', index) + 1);
				if (hasPackage(procedureName, false)) {
					procedureName = procedureName.substring(1, procedureName.length() -1);
				}
			} else {
				// A single quoted name only loses its quotes: `"BASE64_DECODE"` becomes
				// `BASE64_DECODE`, and the package stays empty.
				if (hasPackage(procedureName, false)) {
					procedureName = procedureName.substring(1, procedureName.length() - 1);
				}
			}
		} else {
			// A bare name is split at its first dot; a leading dot does not count, because the
			// test is `> 0`. A name with no dot passes through unchanged.
			if (hasPackage(procedureName, true)) {
				int index = procedureName.indexOf(".");
				// split
				pkg = procedureName.substring(0, index);
				procedureName = procedureName.substring(index + 1);
				if (hasPackage(procedureName, false)) {
					procedureName = procedureName.substring(1, procedureName.length() - 1);
				}
			}
		}
		return new String[] { pkg, procedureName };
	}
	protected DBProcedureParameter[] createProcedureParameters(DatabaseMetaData md, String procedureName) throws SQLException {
		/*
		 * 1. EXAMPLE.BASE64_DECODE
		 * 2. "EXAMPLE"."BASE64_DECODE"
		 * 3. "EXAMPLE"."PKG"."BASE64_DECODE"
		 */
		String[] name = splitName(procedureName);
		String pkg = name[0];
		procedureName = name[1];
		if (Res.boot().isDebugEnabled()) {
			Res.boot().debug("** package=[" + pkg + "], procedure=[" + procedureName + "]");
		}
		String schema = getSchema(md);
		String columnNamePattern = getColumnNamePattern(md);
		ResultSet rs = null;
		try {
			// Under JDBC rules, an empty catalog string matches only entries that have no catalog.
			// So a name without a package part is looked up among procedures with no package.
			rs = md.getProcedureColumns(pkg, schema, procedureName, columnNamePattern);
			// The parent's `ResultSet` overload builds the array; the `finally` block closes the
			// result set even if that call throws.
			return createProcedureParameters(rs);
		} finally {
			if (rs != null) {
				rs.close();
			}
		}
	}
	/**
	 * Only the first branch that matches applies to each parameter. FLOAT with `Types.OTHER`
	 * becomes NUMBER/DECIMAL and does not then fall into the later NUMBER/DECIMAL-to-VARCHAR
	 * branch on the same pass.
	 */
	private DBProcedureParameter[] adjustTypes(DBProcedureParameter[] parameters) {
		for (DBProcedureParameter parameter : parameters) {
			if (parameter.getTypeName().equals("FLOAT") && parameter.getDataType() == Types.OTHER) {
				parameter.setTypeName("NUMBER");
				parameter.setDataType(Types.DECIMAL);
			} else if (parameter.getTypeName().equals("REAL")) {
				parameter.setDataType(Types.DOUBLE);
			} else if (parameter.getTypeName().equals("BLOB")) {
				parameter.setDataType(Types.BLOB);
			} else if (parameter.getTypeName().equals("CLOB")) {
				parameter.setDataType(Types.CLOB);
			} else if (parameter.getTypeName().equals("TIMESTAMP")) {
				parameter.setDataType(Types.TIMESTAMP);
			} else if (parameter.getTypeName().equals("NUMBER") && parameter.getDataType() == Types.DECIMAL) {
				parameter.setDataType(Types.VARCHAR);
			}
		}
		return parameters;
	}
	/**
	 * returns a <code>null</code> value always.
	 */
	protected String getCatalog(DatabaseMetaData md) throws SQLException {
		return null;
	}
	/**
	 * returns a UserName of database.
	 */
	protected String getSchema(DatabaseMetaData md) throws SQLException {
		return md.getUserName();
	}
	/**
	 * `%` matches every column name, so all parameters of the procedure are returned.
	 */
	protected String getColumnNamePattern(DatabaseMetaData md) throws SQLException {
		return "%";
	}

}
