/*
 * Reads a table's primary key column names via getPrimaryKeys. The schema comes from the factory's
 * GetSchema action.
 */
package com.zenlatix.ds.dp.share.adapter.db.resource;

import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/** 主キー列の名前を DatabaseMetaData#getPrimaryKeys から読みます。 */
public class DefaultGetPrimaryKeysAction implements Actions.GetKeys {

	public String[] run(Connection con, DBResourceImpl resource, ResourceConfiguration conf, String tableName) throws Exception {
		String schema = resource.getFactory().getGetSchemaAction().run(con, resource, conf, tableName);
		// Same prefix rule as for foreign keys: "sales.orders" becomes "orders", and a name with
		// no dot, or with a dot at position 0, stays whole.
		String table = tableName.indexOf('.') > 0 ? tableName.substring(tableName.indexOf('.') + 1) : tableName;
		List<String> list = new ArrayList<String>();
		ResultSet rs = con.getMetaData().getPrimaryKeys(null, schema, table);
		try {
			while (rs.next()) {
				list.add(rs.getString("COLUMN_NAME"));
			}
		} finally {
			rs.close();
		}
		// Names come in the order the driver returns its rows.
		return list.toArray(new String[0]);
	}
}
