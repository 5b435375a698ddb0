/*
 * Lists the stored procedure names visible to the connected user, capped by a limit held in the
 * base class. createProcedureNames asks the metadata for procedures using the overridable catalog,
 * schema and name pattern. It then formats each row as a name or catalog.name, quoting any part
 * that contains a dot.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultGetProcedureNamesAction;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class OracleGetProcedureNamesAction extends DefaultGetProcedureNamesAction {

	private static final String PROCEDURE_NAME_COLUMN = "PROCEDURE_NAME";
	private static final String PROCEDURE_CAT_COLUMN = "PROCEDURE_CAT";

	public OracleGetProcedureNamesAction(int proceduresLimit) {
		super(proceduresLimit);
	}

	protected String[] createProcedureNames(DatabaseMetaData dmd) throws SQLException {

		String catalog;
		String schemaPattern;
		String procedureNamePattern;
		String tempProcedureNamePattern;
		final int proceduresLimit = getProceduresLimit();

		// A limit of 0 returns an empty array without querying the metadata.
		if (proceduresLimit == 0) {
			return new String[0];
		}

		catalog = getCatalog(dmd);
		schemaPattern = getSchema(dmd);
		tempProcedureNamePattern = getProcedureNamePattern(dmd);
		procedureNamePattern = tempProcedureNamePattern;


		ResultSet rs = null;
		List list = new ArrayList();
		int count = 0;
		String tempCatalog;
		String tempProcedureName;

		try {
			rs = dmd.getProcedures(catalog, schemaPattern, procedureNamePattern);

			// A negative limit means no cap, and a positive limit stops at that count; for
			// example, a limit of 2 with five procedures yields two names.
			while (rs.next() && (count < proceduresLimit || proceduresLimit <= 0)) {
				tempCatalog = rs.getString(PROCEDURE_CAT_COLUMN);
				tempProcedureName = rs.getString(PROCEDURE_NAME_COLUMN);

				if (tempCatalog == null) {
					list.add(quoteIfDotted(tempProcedureName));
				} else {
					// For example, catalog "PKG" and procedure "P.X" give PKG."P.X", and a null
					// catalog gives the procedure name alone.
					list.add(quoteIfDotted(tempCatalog) + "." + quoteIfDotted(tempProcedureName));
				}

				count++;
			}

		} finally {

			if (rs != null) {
				rs.close();
			}
		}

		return (String[]) list.toArray(new String[0]);

	}

	private String quoteIfDotted(String name) {
		final String DOT = ".";
		if (name.indexOf(DOT) < 0) {
			return name;
		}
		return new StringBuilder().append("\"").append(name).append("\"").toString();
	}

	protected String getCatalog(DatabaseMetaData dmd) throws SQLException {
		// no catalog filter is applied
		return null;
	}

	/**
	 * The schema filter is the connected user name, so only that user's procedures are listed.
	 */
	protected String getSchema(DatabaseMetaData dmd) throws SQLException {
		return dmd.getUserName();
	}

	/**
	 * In the metadata LIKE pattern, "%" matches every procedure name.
	 */
	protected String getProcedureNamePattern(DatabaseMetaData dmd) throws SQLException {
		return "%";
	}
}
