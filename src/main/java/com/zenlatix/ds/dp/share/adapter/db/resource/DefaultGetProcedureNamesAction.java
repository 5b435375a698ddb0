/*
 * Lists procedure names from getProcedures, capped by a limit set at construction. The catalog,
 * schema and name-pattern hooks default to null, null and "%", so every visible procedure matches
 * unless a subclass narrows the search.
 */
package com.zenlatix.ds.dp.share.adapter.db.resource;

import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * プロシージャ名の一覧です。limit が 0 なら空、負なら無制限です。
 */
public class DefaultGetProcedureNamesAction implements Actions.GetProcedureNames {

	private final int proceduresLimit;

	public DefaultGetProcedureNamesAction(int proceduresLimit) {
		this.proceduresLimit = proceduresLimit;
	}

	protected int getProceduresLimit() {
		return proceduresLimit;
	}

	public String[] run(Connection con, DBResourceImpl resource, ResourceConfiguration conf) throws Exception {
		return createProcedureNames(con.getMetaData());
	}

	protected String[] createProcedureNames(DatabaseMetaData dmd) throws SQLException {
		final int limit = getProceduresLimit();
		// Returns before querying the metadata at all.
		if (limit == 0) {
			return new String[0];
		}
		List<String> list = new ArrayList<String>();
		ResultSet rs = dmd.getProcedures(getCatalog(dmd), getSchema(dmd), getProcedureNamePattern(dmd));
		try {
			// next() runs before the limit check. With limit 2, the third next() still runs and
			// then the loop stops, so two names are added. A negative limit reads every row.
			while (rs.next() && (list.size() < limit || limit < 0)) {
				list.add(rs.getString("PROCEDURE_NAME"));
			}
		} finally {
			rs.close();
		}
		return list.toArray(new String[0]);
	}

	/**
	 * Null here, so the catalog does not narrow the search.
	 */
	protected String getCatalog(DatabaseMetaData dmd) throws SQLException {
		return null;
	}

	protected String getSchema(DatabaseMetaData dmd) throws SQLException {
		return null;
	}

	protected String getProcedureNamePattern(DatabaseMetaData dmd) throws SQLException {
		return "%";
	}
}
