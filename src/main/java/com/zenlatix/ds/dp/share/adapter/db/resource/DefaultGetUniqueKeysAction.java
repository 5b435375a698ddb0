/*
 * Reads the column names of a table's unique indexes from JDBC metadata, using the factory's
 * schema action to split off the schema.
 */
package com.zenlatix.ds.dp.share.adapter.db.resource;

import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/** 一意な索引の列の名前を DatabaseMetaData#getIndexInfo から読みます。 */
public class DefaultGetUniqueKeysAction implements Actions.GetKeys {

	public String[] run(Connection con, DBResourceImpl resource, ResourceConfiguration conf, String tableName) throws Exception {
		// The schema comes from whatever GetSchema action the factory holds, so replacing that
		// action changes this lookup. tableName must be non-null because the next line calls
		// indexOf on it.
		String schema = resource.getFactory().getGetSchemaAction().run(con, resource, conf, tableName);
		// This follows the same first-dot rule as the default schema action: "SALES.ORDERS"
		// queries table ORDERS in schema SALES.
		String table = tableName.indexOf('.') > 0 ? tableName.substring(tableName.indexOf('.') + 1) : tableName;
		List<String> list = new ArrayList<String>();
		// unique=true limits the result to unique indexes, and approximate=false asks for exact
		// results.
		ResultSet rs = con.getMetaData().getIndexInfo(null, schema, table, true, false);
		try {
			while (rs.next()) {
				String name = rs.getString("COLUMN_NAME");
				// JDBC reports statistic rows with a null COLUMN_NAME, and these are skipped. A
				// column that appears in two unique indexes is listed once, in first-seen order.
				if (name != null && !list.contains(name)) {
					list.add(name);
				}
			}
		} finally {
			rs.close();
		}
		return list.toArray(new String[0]);
	}
}
