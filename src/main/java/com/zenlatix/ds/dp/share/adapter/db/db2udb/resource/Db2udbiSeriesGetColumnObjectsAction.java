/*
 * Returns a fixed list of iSeries column types, each mapped to a JDBC type code, without using the
 * connection, resource or configuration. Several native names share one code: NUMERIC and DECIMAL
 * map to DECIMAL, FLOAT and REAL map to REAL, DBCLOB maps to CLOB, GRAPHIC maps to CHAR, and VAR
 * GRAPHIC and LONG VAR GRAPHIC both map to VARCHAR. The list keeps insertion order.
 */
package com.zenlatix.ds.dp.share.adapter.db.db2udb.resource;

import com.zenlatix.ds.dp.share.adapter.db.base.DBAdapterUtility;
import com.zenlatix.ds.dp.share.adapter.db.operation.ColumnObject;
import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultGetColumnObjectsAction;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public class Db2udbiSeriesGetColumnObjectsAction
		extends DefaultGetColumnObjectsAction {

	@Override
	public ColumnObject[] run(Connection con, DBResourceImpl dbResource, ResourceConfiguration config) throws Exception {
		List<ColumnObject> columnList = new ArrayList<ColumnObject>();
		columnList.add(createColumn("CLOB", Types.CLOB));
		columnList.add(createColumn("LONG VARCHAR", Types.LONGVARCHAR));
		columnList.add(createColumn("CHAR", Types.CHAR));
		columnList.add(createColumn("NUMERIC", Types.DECIMAL));
		columnList.add(createColumn("DECIMAL", Types.DECIMAL));		
		columnList.add(createColumn("INTEGER", Types.INTEGER));
		columnList.add(createColumn("SMALLINT",Types.SMALLINT));
		columnList.add(createColumn("FLOAT",Types.REAL));
		columnList.add(createColumn("REAL", Types.REAL));
		columnList.add(createColumn("DOUBLE", Types.DOUBLE));

		columnList.add(createColumn("DATE", Types.DATE));
		columnList.add(createColumn("TIME", Types.TIME));
		columnList.add(createColumn("TIMESTAMP", Types.TIMESTAMP));

		columnList.add(createColumn("VARCHAR", Types.VARCHAR));
		columnList.add(createColumn("BIGINT", Types.BIGINT));
		columnList.add(createColumn("DBCLOB", Types.CLOB));
		columnList.add(createColumn("GRAPHIC", Types.CHAR));
		columnList.add(createColumn("VAR GRAPHIC", Types.VARCHAR));
		columnList.add(createColumn("LONG VAR GRAPHIC", Types.VARCHAR));
		
		// The resulting array holds 19 entries, in the order they were added.
		return columnList.toArray(new ColumnObject[0]);
	}

	/**
	 * Sets only the display name, derived from the native name and JDBC type, and the JDBC type
	 * code; subclasses can override it to change how entries are built.
	 */
	protected ColumnObject createColumn(String nativeName, int jdbcType) {
		String displayName = DBAdapterUtility.createDisplayName(nativeName, jdbcType);
		ColumnObject column = new ColumnObject();
		column.setName(displayName);
		column.setJDBCType(jdbcType);
		return column;
	}
	
}
