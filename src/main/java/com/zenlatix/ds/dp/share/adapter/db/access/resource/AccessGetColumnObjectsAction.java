/*
 * Supplies a fixed catalogue of native column type names, each paired with a java.sql.Types code,
 * without querying the database.
 */
package com.zenlatix.ds.dp.share.adapter.db.access.resource;

import com.zenlatix.ds.dp.share.adapter.db.operation.ColumnObject;
import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultGetColumnObjectsAction;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public class AccessGetColumnObjectsAction extends DefaultGetColumnObjectsAction {

	/**
	 * The connection, resource and configuration arguments are not used. Every call builds the
	 * same 17 entries in the same order through the inherited createColumn.
	 */
	public ColumnObject[] run(Connection con, DBResourceImpl resource, ResourceConfiguration conf) throws Exception {
		List<ColumnObject> columnList = new ArrayList<ColumnObject>();

		// Several native names share one JDBC type: GUID and LONGCHAR both map to LONGVARCHAR, so
		// both are handled as LONGVARCHAR.
		columnList.add(createColumn("GUID",         Types.LONGVARCHAR));
		columnList.add(createColumn("BIT",          Types.BIT));
		// BYTE maps to TINYINT, which is the one type that AccessIsBatchSupportedForAction
		// excludes from batching.
		columnList.add(createColumn("BYTE",         Types.TINYINT));
		columnList.add(createColumn("LONGBINARY",   Types.LONGVARBINARY));
		columnList.add(createColumn("VARBINARY",    Types.VARBINARY));
		columnList.add(createColumn("BINARY",       Types.BINARY));

		columnList.add(createColumn("LONGCHAR",     Types.LONGVARCHAR));
		columnList.add(createColumn("CHAR",         Types.CHAR));
		// CURRENCY is exposed as NUMERIC, and COUNTER as INTEGER, the same code as the INTEGER
		// entry.
		columnList.add(createColumn("CURRENCY",     Types.NUMERIC));
		columnList.add(createColumn("INTEGER",      Types.INTEGER));
		columnList.add(createColumn("COUNTER",      Types.INTEGER));
		columnList.add(createColumn("SMALLINT",     Types.SMALLINT));
		columnList.add(createColumn("REAL",         Types.REAL));
		columnList.add(createColumn("DOUBLE",       Types.DOUBLE));
		columnList.add(createColumn("DATETIME",     Types.TIMESTAMP));
		columnList.add(createColumn("VARCHAR",      Types.VARCHAR));

		columnList.add(createColumn("DECIMAL", Types.DECIMAL));

		return columnList.toArray(new ColumnObject[0]);
	}

}
