/*
 * Returns the fixed set of Oracle column types this adapter offers, pairing each Oracle type name
 * with the JDBC type it maps to. The connection, resource and configuration are not consulted.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.resource;

import com.zenlatix.ds.dp.share.adapter.db.operation.ColumnObject;
import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultGetColumnObjectsAction;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public class OracleGetColumnObjectsAction extends DefaultGetColumnObjectsAction {

	private ColumnObject[] columns = null;

	public ColumnObject[] run(Connection con, DBResourceImpl re, ResourceConfiguration conf) throws Exception {
		List list = new ArrayList();

		list.add(createColumn("CHAR", Types.CHAR));

		list.add(createColumn("VARCHAR2", Types.VARCHAR));
		list.add(createColumn("LONG", Types.LONGVARCHAR));
		// NUMBER is listed six times, once for each numeric JDBC type from DECIMAL to DOUBLE, so
		// several JDBC types share one Oracle name.
		list.add(createColumn("NUMBER", Types.DECIMAL));
		list.add(createColumn("NUMBER", Types.SMALLINT));
		list.add(createColumn("NUMBER", Types.INTEGER));
		list.add(createColumn("NUMBER", Types.BIGINT));
		list.add(createColumn("NUMBER", Types.REAL));
		list.add(createColumn("NUMBER", Types.DOUBLE));

		list.add(createColumn("RAW", Types.VARBINARY));
		list.add(createColumn("LONG RAW", Types.LONGVARBINARY, "LONGRAW"));

		// DATE and TIMESTAMP both map to Types.TIMESTAMP.
		list.add(createColumn("DATE", Types.TIMESTAMP));
		list.add(createColumn("TIMESTAMP", Types.TIMESTAMP));
		list.add(createColumn("BLOB", Types.BLOB));
		list.add(createColumn("CLOB", Types.CLOB));

		// The 15 entries are copied into a new array, which is also kept in the columns field and
		// replaced on each call.
		columns = (ColumnObject[]) list.toArray(new ColumnObject[0]);

		return columns;
	}
}
